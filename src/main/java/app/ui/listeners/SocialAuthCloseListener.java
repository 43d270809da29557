/*
 * Closes the dialog it is attached to on click and has no other effect.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class SocialAuthCloseListener implements DialogInterface.OnClickListener {
    public SocialAuthCloseListener(SocialAuthRegCallback authRegCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
