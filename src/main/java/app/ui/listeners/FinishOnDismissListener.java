/*
 * Finishes the item options activity whenever the dialog it is attached to is dismissed, whether
 * by a button, a back press or a direct dismiss call.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    public final ItemOptionsActivity activity;

    public FinishOnDismissListener(ItemOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
