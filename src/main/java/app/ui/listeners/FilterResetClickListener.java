/*
 * Click handler that resets filtering and sorting. It posts a reset event for the current category
 * on the event bus, then clears the activity's filter and sort selections and reloads its options.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.models.events.FilterAndSortResetEvent;
import com.quavarex.whitelabel.base.views.activities.FilterAndSortActivity;

import app.util.EventBusHolder;

public class FilterResetClickListener implements View.OnClickListener {

    public final FilterAndSortActivity activity;

    public FilterResetClickListener(FilterAndSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FilterAndSortResetEvent resetEvent = new FilterAndSortResetEvent();
        resetEvent.reset = true;
        // The event names the category being reset, and getCategory must return non-null here, or
        // reading id throws.
        resetEvent.categoryId = FilterAndSortActivity.getCategory(this.activity).id;
        EventBusHolder.bus.post(resetEvent);
        FilterAndSortActivity.clearFilterSelections(this.activity);
        FilterAndSortActivity.clearSortSelections(this.activity);
        FilterAndSortActivity.reloadOptions(this.activity);
    }

}
