/*
 * Switches the pay screen's tab host by reading a button's label at click time. A label equal to
 * the history text, ignoring case and surrounding spaces, opens Feed_tab; otherwise a label
 * containing the lowercase word order opens Order_tab; any other label changes nothing. The
 * checked button is fixed at construction and may differ from the clicked view.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.NativePayTabView;

public class TabSwitchListener implements View.OnClickListener {

    private final NativePayTabView payTabView;
    private final Button tabButton;

    public TabSwitchListener(NativePayTabView payTabView, Button tabButton) {
        this.payTabView = payTabView;
        this.tabButton = tabButton;
    }

    @Override
    public void onClick(View view) {
        // The button's label decides which tab is opened
        if (tabButton.getText()
                .toString()
                .trim()
                .equalsIgnoreCase(payTabView.getString(R.string.lbl_bttn_history))) {
            ((TabHost) payTabView.activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(
                    "Feed_tab");
        } else if (tabButton.getText().toString().trim().contains("order")) {
            ((TabHost) payTabView.activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(
                    "Order_tab");
        }
    }
}
