/*
 * Click handler that simply finishes the filter-and-sort activity, posting no event and clearing
 * no selections, unlike FilterResetClickListener.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.FilterAndSortActivity;

public class FilterFinishClickListener implements View.OnClickListener {

    public final FilterAndSortActivity activity;

    public FilterFinishClickListener(FilterAndSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
