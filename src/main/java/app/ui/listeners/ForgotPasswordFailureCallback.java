/*
 * Retrofit callback for the first forgot-password step; it works on the screen reached through
 * handler.forgotPassword. A failure shows a fixed not-registered alert whose OK button clears the
 * mobile error. A reply with status "success" switches the screen into reset mode. The message of
 * any non-null reply is then shown.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.GenericResponse;

import app.util.AppUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordFailureCallback implements Callback {
    public final ForgotPasswordClickListener handler;

    public ForgotPasswordFailureCallback(ForgotPasswordClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void failure(RetrofitError error) {
        // Every failure gets the same not-registered message; the error's details are not read.
        handler.forgotPassword.showProgress(false);
        AppUtils.showAlertDialog(
                this.handler.forgotPassword,
                null,
                this.handler.forgotPassword.getString(R.string.forgot_password_user_not_registered),
                this.handler.forgotPassword.getString(R.string.accept_alert_action_title),
                new ClearMobileErrorListener(ForgotPasswordFailureCallback.this), null, null, new boolean[0]);
    }

    @Override
    public void success(Object o, Response response) {

        GenericResponse authToken = (GenericResponse) o;
        // No UI is touched once the screen is finishing; a null body is also ignored, and the
        // progress indicator stays as it was.
        if (!this.handler.forgotPassword.isFinishing()) {
            if (authToken != null) {
                handler.forgotPassword.showProgress(false);
                // Case-sensitive: "success" switches modes, but "Success" only shows the message.
                if (authToken.status.equals("success")) {
                    this.handler.forgotPassword._btnSubmit.setTag("reset");
                    this.handler.forgotPassword._btnSubmit
                            .setText(this.handler.forgotPassword.getString(R.string.forgot_password_screen_reset_password_button_title));
                    this.handler.forgotPassword._edtMobileNumLay.setError(null);

                    // Show other fields...
                    this.handler.forgotPassword._edtTokenLay.setVisibility(View.VISIBLE);
                    this.handler.forgotPassword._edtPwdLay.setVisibility(View.VISIBLE);
                    this.handler.forgotPassword._edtCnfPwdLay.setVisibility(View.VISIBLE);
                    this.handler.forgotPassword._haveToken.setVisibility(View.GONE);

                }
                handler.forgotPassword.showAlert(authToken.message);
            }

        }
    }
}
