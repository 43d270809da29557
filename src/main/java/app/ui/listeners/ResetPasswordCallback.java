/*
 * Retrofit callback for the password-reset request; it works on the screen reached through
 * handler.forgotPassword. A failure shows an alert with the best message found in the error body.
 * A success records an analytics event and shows the server's message in an alert whose button,
 * ForgotPasswordResultListener, decides whether to close the screen.
 */
package app.ui.listeners;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.GenericResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResetPasswordCallback implements Callback<GenericResponse> {

    public final ForgotPasswordClickListener handler;

    public ResetPasswordCallback(ForgotPasswordClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void failure(RetrofitError error) {

        handler.forgotPassword.showProgress(false);

        // Default text, kept when the error body has neither message nor errorMessage.
        String message = handler.forgotPassword.getString(R.string.forgot_password_unable_to_reset_password);

        try {
            GenericResponse errMessage = (GenericResponse) error.getBodyAs(GenericResponse.class);
            // message wins over errorMessage; if reading the body throws, the catch below keeps
            // the default.
            if (errMessage.message != null) {
                message = errMessage.message;
            } else if (errMessage.errorMessage != null) {
                message = errMessage.errorMessage;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.showAlertDialog(handler.forgotPassword,
                null,
                message,
                handler.forgotPassword.getResources().getString(R.string.dismiss_alert_action_title),
                new DismissResetFailureListener(ResetPasswordCallback.this),
                null,
                null,
                new boolean[0]);

    }

    @Override
    public void success(GenericResponse genericResponse, Response response) {
        GenericResponse resp = genericResponse;


        // Tracked before the finishing check, so the event is recorded even when no alert is
        // shown.
        AnalyticsHub.track("password-reset");

        if (handler.forgotPassword.isFinishing())
            return;

        // A null body leaves the progress indicator and the alert untouched.
        if (resp != null) {
            handler.forgotPassword.showProgress(false);

            AppUtils.showAlertDialog(handler.forgotPassword,
                    null,
                    resp.message,
                    handler.forgotPassword.getResources().getString(R.string.dismiss_alert_action_title),
                    new ForgotPasswordResultListener(ResetPasswordCallback.this, resp),
                    null,
                    null,
                    new boolean[]{false});


        }


    }
}
