/*
 * Opens the forgot-password screen from the login screen and passes along any phone number already
 * typed in.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.ForgotPassword;
import com.quavarex.whitelabel.base.views.activities.LoginActivity;

public class ForgotPasswordListener implements View.OnClickListener {
    public final LoginActivity activity;

    public ForgotPasswordListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, ForgotPassword.class);
        // The "PHONE" extra is added only for non-empty input, so an empty field leaves the intent
        // without it.
        if (activity.phoneNumberInput.getText().toString().length() > 0) {
            i.putExtra("PHONE", activity.phoneNumberInput.getText().toString());
        }
        activity.startActivity(i);
        // Custom open and close animations replace the default transition.
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
}
