/*
 * Dismisses the notice dialog when its button is pressed, with no other effect.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class PreProcessDismissListener implements DialogInterface.OnClickListener {
    public PreProcessDismissListener(PreProcessOrderCallback preProcessOrderCallback) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
