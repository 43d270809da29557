/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed; the login
 * fragment passed to it is not kept.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.LoginFragment;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(LoginFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
