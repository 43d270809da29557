/*
 * Focus listener that asks the new-account activity to validate the mobile number whenever the
 * watched view loses focus; gaining focus is ignored.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;

public class AccountFocusListener implements View.OnFocusChangeListener {

    public final NativeNewAccountActivity activity;

    public AccountFocusListener(NativeNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            this.activity.validateMobileNumber();
        }
    }
}
