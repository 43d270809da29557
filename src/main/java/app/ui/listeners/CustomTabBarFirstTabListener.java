/*
 * Click handler that opens the login screen through CustomTabBarView with argument 1; the
 * second-tab handler passes 2 instead.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

public class CustomTabBarFirstTabListener implements View.OnClickListener{

    private final CustomTabBarView view;

    public CustomTabBarFirstTabListener(CustomTabBarView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        CustomTabBarView.openLoginScreen(view, 1);
    }
}
