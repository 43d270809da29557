/*
 * Dismisses the dialog when its button is pressed, with no further action.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class SocialAuthCancelListener implements DialogInterface.OnClickListener {
    public SocialAuthCancelListener(SocialAuthRegCallback authRegCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
