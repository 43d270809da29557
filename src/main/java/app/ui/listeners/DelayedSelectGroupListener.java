/*
 * Dialog button listener paired with DelayedSelectGroupListenerRunnable: a click dismisses the
 * dialog and posts the group selection to run 500 ms later.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.os.Handler;

import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;

public class DelayedSelectGroupListener implements DialogInterface.OnClickListener {
    public final ItemOptionsActivity activity;
    public final int index;

    public DelayedSelectGroupListener(ItemOptionsActivity activity, int index) {
        super();

        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The no-argument Handler posts to the looper of the thread handling the click.
        new Handler().postDelayed(new DelayedSelectGroupListenerRunnable(this), 500L);
    }
}
