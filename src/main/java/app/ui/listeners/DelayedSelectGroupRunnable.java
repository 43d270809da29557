/*
 * Delayed half of DelayedSelectGroupDialogListener: when run, it selects the group at the parent's
 * index in the parent activity's options list.
 */
package app.ui.listeners;

import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;

public class DelayedSelectGroupRunnable implements Runnable {
    public final DelayedSelectGroupDialogListener parent;

    public DelayedSelectGroupRunnable(DelayedSelectGroupDialogListener parent) {
        super();

        this.parent = parent;
    }

    @Override
    public void run() {
        ItemOptionsActivity.getOptionsList(this.parent.activity).setSelectedGroup(this.parent.index);
    }
}
