/*
 * Starts the ForgotPassword activity from the login screen, passing the typed mobile number as the
 * PHONE extra when the field is non-empty, then applies the app's open and close transition.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.ForgotPassword;
import com.quavarex.whitelabel.base.views.fragments.LoginFragment;

public class ForgotPasswordClickListener implements View.OnClickListener {

    public final LoginFragment fragment;

    public ForgotPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    // To open forgot password activity
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.activity, ForgotPassword.class);
        if(fragment._mobileNumber.getText().toString().length() > 0) {
            intent.putExtra("PHONE", fragment._mobileNumber.getText().toString());
        }
        fragment.startActivity(intent);
        // Must follow startActivity so that this custom animation replaces the default one for the
        // transition.
        fragment.activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
}
