/*
 * Cancel handler that finishes the item options activity when its dialog is cancelled, for example
 * by the back key or an outside touch.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;

public class ItemOptionsCancelListener implements DialogInterface.OnCancelListener{


    private final ItemOptionsActivity activity;

    public ItemOptionsCancelListener(ItemOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
