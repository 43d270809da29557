/*
 * Dismisses its dialog on click, and nothing else happens.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class SocialAuthDismissListener implements DialogInterface.OnClickListener {
    public SocialAuthDismissListener(SocialAuthRegCallback authRegCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
