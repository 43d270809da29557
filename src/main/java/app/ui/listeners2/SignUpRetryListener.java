/*
 * Dialog button handler for the sign-up screen that closes the dialog and then reopens the email
 * choices, reloading the emails with the flag set to true.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.SignUpFragment;

public class SignUpRetryListener implements DialogInterface.OnClickListener {

    public final SignUpFragment fragment;

    public SignUpRetryListener(SignUpFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SignUpFragment.showEmailChoices(fragment, SignUpFragment.loadEmails(fragment, true));
    }
}
