/*
 * Cancel handler for the login prompt raised by ReviewOrderClickListener; it only dismisses that
 * prompt.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

public class PromptCancelListener implements DialogInterface.OnClickListener {
    public PromptCancelListener(ReviewOrderClickListener reviewOrderClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
