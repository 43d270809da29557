/*
 * Dialog button handler on sign-up that dismisses the dialog, reloads the candidate emails through
 * loadEmails, and shows them for the user to pick from.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.SignUpFragment;

import java.util.List;

public class SignUpAccountsDialogListener implements DialogInterface.OnClickListener {
  public final SignUpFragment fragment;

  public SignUpAccountsDialogListener(SignUpFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    // refetch contact info when accepted
    List<String> possibleEmails = SignUpFragment.loadEmails(fragment, false);
    // The list is passed on exactly as loadEmails returns it, with no filtering here.
    SignUpFragment.showEmailChoices(fragment, possibleEmails);
  }
}
