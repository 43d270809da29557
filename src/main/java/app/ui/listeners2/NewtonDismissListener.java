/*
 * Dialog button handler for review-order callback alerts that only dismisses the dialog; the
 * constructor argument is not kept.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

public class NewtonDismissListener implements DialogInterface.OnClickListener {

    public NewtonDismissListener(ReviewOrderCallback reviewOrderCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
