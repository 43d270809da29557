/*
 * Focus listener for the new-account screen that runs the activity's password validation each time
 * the watched view loses focus.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;

public class AccountFocusChangeListener implements View.OnFocusChangeListener {

    public final NativeNewAccountActivity activity;

    public AccountFocusChangeListener(NativeNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing, so validation waits until the user leaves the field.
        if (!hasFocus) {
            this.activity.validatePassword();
        }
    }

}
