/*
 * Makes the settings name field editable on tap. It sets a person-name input type, focuses and
 * enables the field, and moves the cursor to the end. It then opens the soft keyboard and shows
 * the profile save bar.
 */
package app.ui.listeners2;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

public class SettingsNameEditListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsNameEditListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment._name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        fragment._name.requestFocus();
        fragment._name.setEnabled(true);
        // Setting the selection to the text length puts the cursor after the last character, for
        // example position 8 for an 8-letter name.
        fragment._name.setSelection(fragment._name.getText().length());
        final InputMethodManager imm = (InputMethodManager) SettingsFragment.getHostActivity(fragment).getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this an implicit keyboard request, which the system may decline.
        imm.showSoftInput(fragment._name, InputMethodManager.SHOW_IMPLICIT);
        fragment._profileSaveLay.setVisibility(View.VISIBLE);
    }
}
