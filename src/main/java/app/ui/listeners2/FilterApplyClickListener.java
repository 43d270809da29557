/*
 * Applies the filter screen's choices. It collects the option responses from the adapter's models
 * and counts how many are selected. If at least one is, it posts a FilterEvent on the event bus
 * and finishes the host activity. The event carries the category, the full model list and the sort
 * options. If none is selected, it shows a short toast and the screen stays open.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.FilterModel;
import com.quavarex.whitelabel.base.models.events.FilterEvent;
import com.quavarex.whitelabel.base.models.network.FilterOptionResponse;
import com.quavarex.whitelabel.base.views.fragments.FilterFragment;

import java.util.ArrayList;
import java.util.List;

import app.util.EventBusHolder;

public class FilterApplyClickListener implements View.OnClickListener {
    public final FilterFragment fragment;

    public FilterApplyClickListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while the fragment has no adapter.
        if (FilterFragment.adapterOf(fragment) != null) {
            ArrayList<FilterModel> filterOptionModel = FilterFragment.adapterOf(fragment).models;
            List<FilterOptionResponse> selectedFilters = new ArrayList<>();
            // Models without an option response are skipped, so they never count as selected.
            for (int i = 0; i < filterOptionModel.size(); i++) {
                FilterOptionResponse optionResponse = filterOptionModel.get(i).getFilterOptionResponse();
                if (optionResponse != null)
                    selectedFilters.add(optionResponse);
            }

            // Example: three responses with two selected give selected = 2 and the event is
            // posted; with zero selected the toast is shown instead.
            int selected = 0;
            for (int i = 0; i < selectedFilters.size(); i++) {
                if (selectedFilters.get(i).isSelected()) {
                    selected++;
                }
            }

            if (selected > 0) {
                final FilterEvent filterEvent = new FilterEvent();
                filterEvent.categoryId = FilterFragment.categoryIdOf(fragment);
                // The event carries every model, selected or not, so receivers see unselected
                // options too.
                filterEvent.filterModelList = filterOptionModel;
                filterEvent.sortModelArrayList = FilterFragment.sortOptionsOf(fragment);
                EventBusHolder.bus.post(filterEvent);
                FilterFragment.activityOf(fragment).finish();
            } else {
                Toast.makeText(FilterFragment.activityOf(fragment), fragment.getString(R.string.filter_sort_screen_no_filters_added), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
