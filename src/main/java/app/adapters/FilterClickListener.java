/*
 * Toggles a filter option's selected flag on each tap and mirrors it in the row by showing one of
 * filterSelected or filterUnSelected and hiding the other.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.models.network.FilterOptionResponse;
import com.quavarex.whitelabel.base.views.adapters.FilterAdapter;

public class FilterClickListener implements View.OnClickListener {
    public final FilterOptionResponse response;
    public final FilterAdapter.ViewHolderList list;
    public FilterClickListener(FilterAdapter adpter, FilterOptionResponse response, FilterAdapter.ViewHolderList list) {
        this.response = response;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // The response is changed in place, so any list holding the same object sees the new flag.
        if(response.isSelected()) {
            response.setSelected(false);
            list.filterSelected.setVisibility(View.GONE);
            list.filterUnSelected.setVisibility(View.VISIBLE);
        }else{
            response.setSelected(true);
            list.filterSelected.setVisibility(View.VISIBLE);
            list.filterUnSelected.setVisibility(View.GONE);
        }
    }
}
