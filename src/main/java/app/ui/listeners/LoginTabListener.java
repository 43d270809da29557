/*
 * Restyles tab labels in the V3 login screen as the selection changes. The selected tab's label
 * gets the selected colour and the bold font, and the deselected tab's label gets the unselected
 * colour and the medium font. Reselecting a tab changes nothing.
 */
package app.ui.listeners;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import app.util.AppLogger;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LoginTabListener implements TabLayout.OnTabSelectedListener {
    public final LoginActivityV3 activity;

    public LoginTabListener(LoginActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Only tabs with a custom view are styled; the cast expects that view to be a TextView,
        // and the null check skips tabs without one.
        TextView tabTxt = (TextView) tab.getCustomView();
        if (tabTxt != null) {
            AppLogger.setTextColor(activity, R.color.tab_un_selected_text_clr, tabTxt);
            tabTxt.setTypeface(TypefaceUtils.load(activity.getAssets(), "PrimaryFontMedium.otf"), Typeface.NORMAL);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView tabTxt = (TextView) tab.getCustomView();
        if (tabTxt != null) {
            AppLogger.setTextColor(activity, R.color.tab_selected_text_clr, tabTxt);
            // The font is loaded from assets on every selection change.
            tabTxt.setTypeface(TypefaceUtils.load(activity.getAssets(), "PrimaryFontBold.otf"), Typeface.NORMAL);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
