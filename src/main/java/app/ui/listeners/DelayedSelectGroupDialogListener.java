/*
 * Dialog button listener that dismisses the dialog and, 500 ms later, selects the stored option
 * group. The selection is done by a DelayedSelectGroupRunnable, which reads the activity and index
 * back from this listener.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.os.Handler;

import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;

public class DelayedSelectGroupDialogListener implements DialogInterface.OnClickListener{
    public final ItemOptionsActivity activity;
    public final int index;

    public DelayedSelectGroupDialogListener(ItemOptionsActivity activity, int index) {
        super();

        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        new Handler().postDelayed(new DelayedSelectGroupRunnable(this), 500L);
    }
}
