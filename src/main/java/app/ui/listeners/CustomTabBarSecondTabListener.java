/*
 * Click handler that opens the login screen through CustomTabBarView with argument 2, matching the
 * first-tab handler, which passes 1.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

public class CustomTabBarSecondTabListener implements View.OnClickListener {

    private final CustomTabBarView view;

    public CustomTabBarSecondTabListener(CustomTabBarView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        CustomTabBarView.openLoginScreen(view, 2);
    }
}
