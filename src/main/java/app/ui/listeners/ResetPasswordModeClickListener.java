/*
 * Switches the forgot-password screen into reset mode by hand. The submit button is tagged "reset"
 * and relabelled, the token and both password fields appear, and the clicked view is hidden.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.ForgotPassword;

public class ResetPasswordModeClickListener implements View.OnClickListener {

    public final ForgotPassword activity;

    public ResetPasswordModeClickListener(ForgotPassword password) {
        this.activity = password;
    }

    @Override
    public void onClick(View view) {
        // The "reset" tag is the same one ForgotPasswordFailureCallback sets after a successful
        // request.
        activity._btnSubmit.setTag("reset");
        activity._btnSubmit.setText(activity.getString(R.string.forgot_password_screen_reset_password_button_title));
        activity._edtTokenLay.setVisibility(View.VISIBLE);
        activity._edtPwdLay.setVisibility(View.VISIBLE);
        activity._edtCnfPwdLay.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
    }
}
