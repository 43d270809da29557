/*
 * Switches the activity's tab host to the tab tagged Rewards_tab; the tab host is looked up by the
 * android.R.id.tabhost id on every click.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.TabHost;

import com.quavarex.whitelabel.base.views.fragments.NativePayTabView;

public class RewardsTabClickListener implements View.OnClickListener {

    private final NativePayTabView payTabView;

    public RewardsTabClickListener(NativePayTabView payTabView) {
        this.payTabView = payTabView;
    }

    @Override
    public void onClick(View view) {
        ((TabHost) payTabView.activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(
                "Rewards_tab");
    }
}
