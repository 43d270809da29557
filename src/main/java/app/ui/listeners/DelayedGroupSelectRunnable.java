/*
 * When run, selects the option group at the stored index in the item options activity's options
 * list, so the selection can be posted to run later.
 */
package app.ui.listeners;

import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;

public class DelayedGroupSelectRunnable implements Runnable {
    public final ItemOptionsActivity activity;
    public final int index;

    public DelayedGroupSelectRunnable(ItemOptionsActivity activity, int index) {
        super();

        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        ItemOptionsActivity.getOptionsList(this.activity).setSelectedGroup(this.index);
    }
}
