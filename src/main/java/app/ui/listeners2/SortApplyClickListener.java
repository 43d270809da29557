/*
 * Applies the chosen sort from the sort screen. When at least one sort model is marked sorted, it
 * posts a SortEvent on the shared event bus and finishes the host activity; otherwise it shows a
 * toast.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.SortModel;
import com.quavarex.whitelabel.base.models.events.SortEvent;
import com.quavarex.whitelabel.base.views.fragments.SortFragment;

import java.util.ArrayList;

import app.util.EventBusHolder;

public class SortApplyClickListener implements View.OnClickListener {

    public final SortFragment fragment;

    public SortApplyClickListener(SortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // With no adapter, the click does nothing.
        if (SortFragment.getAdapter(fragment) != null) {
            ArrayList<SortModel> sortModels = SortFragment.getAdapter(fragment).sortModels;
            int count = 0;
            for (int i = 0; i < sortModels.size(); i++) {
                if (sortModels.get(i).isSorted())
                    count++;
            }
            if (count > 0) {
                SortEvent sortEvent = new SortEvent();
                sortEvent.categoryId = SortFragment.getCategoryId(fragment);
                // The whole model list is sent, not just the sorted entries, together with the
                // category and the filter models.
                sortEvent.sortBy = sortModels;
                sortEvent.filterAdapterModelArrayList = SortFragment.getFilterModels(fragment);
                EventBusHolder.bus.post(sortEvent);
                SortFragment.getHostActivity(fragment).finish();
            } else {
                // For example, three models with none marked sorted give a count of 0 and only
                // this toast, and the screen stays open.
                Toast.makeText(SortFragment.getHostActivity(fragment), R.string.filter_sort_screen_no_sort_added, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
