/*
 * Dialog key listener that forwards a released Back key to the item options activity's
 * onBackPressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;

public class BackKeyDialogListener implements DialogInterface.OnKeyListener {
    public final ItemOptionsActivity activity;

    public BackKeyDialogListener(ItemOptionsActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.activity.onBackPressed();
            // Returning false in both branches leaves the key event unconsumed, so the dialog's
            // own key handling still sees it.
            return false;
        }

        return false;
    }
}
