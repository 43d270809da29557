/*
 * Filters the POD list as the search text changes. A non-empty query replaces the adapter's items
 * with the filtered list and scrolls to the top, while an empty or null query is handed to
 * resetFilter.
 */
package app.ui.listeners;

import android.support.v7.widget.SearchView;

import com.quavarex.whitelabel.base.views.activities.PODSearchActivity;

public class PodSearchQueryListener implements SearchView.OnQueryTextListener {

    private final PODSearchActivity activity;

    public PodSearchQueryListener(PODSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView, because filtering has already run on
        // each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        PODSearchActivity.setSearchQuery(activity, query);
        if (PODSearchActivity.getSearchQuery(activity) != null && PODSearchActivity.getSearchQuery(activity).length() > 0) {
            PODSearchActivity.getAdapter(activity).updateItems(PODSearchActivity.filterList(activity, PODSearchActivity.getSearchQuery(activity)));
            // Scrolling to 0 keeps the first filtered item in view after the list changes.
            PODSearchActivity.getRecyclerView(activity).scrollToPosition(0);
        } else {
            PODSearchActivity.resetFilter(activity);
        }
        return true;
    }
}
