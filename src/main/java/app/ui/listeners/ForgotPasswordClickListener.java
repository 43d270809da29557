/*
 * Runs both steps of password recovery from one click listener, choosing the step by the clicked
 * view's tag. The "otp" tag requests a token for the entered phone number, and the "reset" tag
 * submits the new password together with that token. Each step first checks
 * ForgotPassword.isInputValid for the same tag and shows the activity's progress indicator. It
 * then sends a ForgotPwdGenerateTokenReq with biz_id from the activity's localizer and the phone
 * number. Results go to ForgotPasswordFailureCallback and ResetPasswordCallback, both built with
 * this listener. A view with any other tag does nothing.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import com.quavarex.whitelabel.base.models.network.ForgotPwdGenerateTokenReq;
import com.quavarex.whitelabel.base.views.activities.ForgotPassword;
import com.quavarex.whitelabel.commons.api.ForgotPasswordInterface;

import app.util.ApiClient;
import app.util.AppUtils;
import retrofit.RestAdapter;

public class ForgotPasswordClickListener implements View.OnClickListener {

    public final ForgotPassword forgotPassword;
    public ForgotPasswordClickListener(ForgotPassword forgotPassword) {

        this.forgotPassword = forgotPassword;
    }

    @Override
    public void onClick(View view) {
        if(view.getTag().equals("otp")) {
            if(ForgotPassword.isInputValid(forgotPassword, view.getTag())) {
                forgotPassword.showProgress(true);
                Context context = forgotPassword.getApplicationContext();
                ForgotPasswordInterface service = ApiClient.getRestAdapter().create(ForgotPasswordInterface.class);
                ForgotPwdGenerateTokenReq forgotPwdGenerateTokenReq = new ForgotPwdGenerateTokenReq();
                forgotPwdGenerateTokenReq.biz_id = ForgotPassword.getLocalizer(forgotPassword).get("biz_id");
                forgotPwdGenerateTokenReq.phone = ForgotPassword.getPhoneNumber(forgotPassword);
                // The token request sets only biz_id and phone; the password and token fields of
                // the request stay unset.
                service.generateToken(AppUtils.getAuthHeader(forgotPassword.getApplicationContext(), false), forgotPwdGenerateTokenReq, new ForgotPasswordFailureCallback(this));
            }
        } else if(view.getTag().equals("reset")) {
            if (ForgotPassword.isInputValid(forgotPassword, view.getTag())) {
                forgotPassword.showProgress(true);
                RestAdapter restAdapter = ApiClient.getRestAdapter();
                Context context = forgotPassword.getApplicationContext();
                String authHeader = AppUtils.getAuthHeader(context, false);
                ForgotPasswordInterface service = restAdapter.create(ForgotPasswordInterface.class);
                ForgotPwdGenerateTokenReq req2 = new ForgotPwdGenerateTokenReq();
                req2.biz_id = ForgotPassword.getLocalizer(forgotPassword).get("biz_id");
                req2.phone = ForgotPassword.getPhoneNumber(forgotPassword);
                // Both new-password fields are filled from the same _edtPwd input, and token is
                // the text currently in _edtToken.
                req2.new_password1 = forgotPassword._edtPwd.getText().toString();
                req2.new_password2 = forgotPassword._edtPwd.getText().toString();
                req2.token = forgotPassword._edtToken.getText().toString();
                service.resetPwd(authHeader, req2, new ResetPasswordCallback(this));
            }
        }
    }
}
