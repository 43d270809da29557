/*
 * Makes the settings email field editable on tap. It sets an email input type, focuses and enables
 * the field, and moves the cursor to the end. It then opens the soft keyboard and shows the
 * profile save bar.
 */
package app.ui.listeners2;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

public class SettingsEmailEditListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsEmailEditListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment._email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        fragment._email.requestFocus();
        fragment._email.setEnabled(true);
        // Setting the selection to the text length puts the cursor after the last character, for
        // example position 15 for a 15-character address.
        fragment._email.setSelection(fragment._email.getText().length());
        final InputMethodManager imm = (InputMethodManager) SettingsFragment.getHostActivity(fragment).getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this an implicit keyboard request, which the system may decline.
        imm.showSoftInput(fragment._email, InputMethodManager.SHOW_IMPLICIT);
        fragment._profileSaveLay.setVisibility(View.VISIBLE);
    }
}
