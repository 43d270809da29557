/*
 * Delayed half of DelayedSelectGroupListener: when run, it selects the group at the parent's index
 * in the parent activity's options list.
 */
package app.ui.listeners;

import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;

public class DelayedSelectGroupListenerRunnable implements Runnable {
    public final DelayedSelectGroupListener parent;

    public DelayedSelectGroupListenerRunnable(DelayedSelectGroupListener parent) {
        super();

        this.parent = parent;
    }

    @Override
    public void run() {
        ItemOptionsActivity.getOptionsList(this.parent.activity).setSelectedGroup(this.parent.index);
    }
}
