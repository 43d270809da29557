/*
 * Click handler that closes the FilterAndSortActivity it was built with by calling finish(),
 * returning to the previous screen.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.FilterAndSortActivity;

public class FinishActivityClickListener implements View.OnClickListener {
    public final FilterAndSortActivity activity;

    public FinishActivityClickListener(FilterAndSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
