/*
 * Binds the navigation drawer, tab host, toolbar and account header views of CustomTabBarView from
 * a root view, and clears them on unbind. Each lookup is required, so a missing id or a view of
 * the wrong type throws during construction. The drawer header decides between a login prompt
 * (_askLogin with _login and _signUp) and the signed-in details (_userDetails with the name and
 * phone texts). These are separate fields, and the code that toggles them is outside this binder.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class CustomTabBarView_ViewBinding implements Unbinder {
    private CustomTabBarView target;

    public CustomTabBarView_ViewBinding(CustomTabBarView target, View source) {
        this.target = target;

        target._drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field '_drawerLayout'", DrawerLayout.class);
        target._drawerList = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field '_drawerList'", ListView.class);
        // The drawer container is kept as a plain View, so no type check is made for it.
        target._drawerListContainerView = Utils.findRequiredView(source, R.id.left_drawer_container, "field '_drawerListContainerView'");
        target._usernameTxt = Utils.findRequiredViewAsType(source, R.id.user_name, "field '_usernameTxt'", TextView.class);
        target._userPhoneTxt = Utils.findRequiredViewAsType(source, R.id.user_phone, "field '_userPhoneTxt'", TextView.class);
        // Looked up by the framework id android.R.id.tabhost rather than an app id, so the layout
        // must give the TabHost that id.
        target._tabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field '_tabHost'", TabHost.class);
        target._toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field '_toolbar'", Toolbar.class);
        target._askLogin = Utils.findRequiredViewAsType(source, R.id.drawermenu_ask_login, "field '_askLogin'", RelativeLayout.class);
        target._userDetails = Utils.findRequiredViewAsType(source, R.id.drawer_menu_user_details, "field '_userDetails'", RelativeLayout.class);
        target._login = Utils.findRequiredViewAsType(source, R.id.login, "field '_login'", TextView.class);
        target._signUp = Utils.findRequiredViewAsType(source, R.id.signup, "field '_signUp'", TextView.class);
        target._drawerHeader = Utils.findRequiredViewAsType(source, R.id.drawer_layout_user_account_head, "field '_drawerHeader'", RelativeLayout.class);
        target._appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field '_appVersion'", TextView.class);
        // This view is required during binding but is only held in a local variable, so the layout
        // must still contain drawer_header_ask_login_msg even though no field receives it.
        TextView askForLoginMsg = Utils.findRequiredViewAsType(source, R.id.drawer_header_ask_login_msg, "field '_askForLoginMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        CustomTabBarView target = this.target;
        // Unbind works once: target is nulled first, so a repeated call throws instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the thirteen fields that the constructor assigned.
        target._drawerLayout = null;
        target._drawerList = null;
        target._drawerListContainerView = null;
        target._usernameTxt = null;
        target._userPhoneTxt = null;
        target._tabHost = null;
        target._toolbar = null;
        target._askLogin = null;
        target._userDetails = null;
        target._login = null;
        target._signUp = null;
        target._drawerHeader = null;
        target._appVersion = null;
    }
}
