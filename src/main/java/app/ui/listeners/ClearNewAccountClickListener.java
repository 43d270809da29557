/*
 * Resets the sign-up form to its first step. It deletes the stored new-account state from shared
 * preferences, blanks the inputs, re-enables them and hides the PIN, resend and clear controls.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;
import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler;

public class ClearNewAccountClickListener implements View.OnClickListener {
    public final NativeNewAccountActivity activity;

    public ClearNewAccountClickListener(NativeNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = QuavaRexAPIHandler.INSTANCE.preferences.edit();
        editor.remove("newAccountState");
        editor.remove("newAccountState.email");
        editor.remove("newAccountState.mobileNumber");
        editor.remove("newAccountState.pass");
        // commit() writes synchronously, so the keys are gone before any later read of
        // newAccountState, such as the one in SubmitNewAccountClickListener.
        editor.commit();

        activity._emailAddressField.setText("");
        activity._mobilePhoneField.setText("");
        activity._passwordField.setText("");
        activity._confirmatonPINField.setText("");

        // Email is enabled on the field itself, while mobile and password are enabled through
        // their input layouts.
        activity._emailAddressField.setEnabled(true);
        activity._inputLayMobile.setEnabled(true);
        activity._inputLayPassword.setEnabled(true);
        activity._confirmatonPINField.setVisibility(View.GONE);
        activity._resendConfirmationButton.setVisibility(View.GONE);
        activity._clearButton.setVisibility(View.GONE);
        activity._mobilePhoneField.requestFocus();
    }
}
