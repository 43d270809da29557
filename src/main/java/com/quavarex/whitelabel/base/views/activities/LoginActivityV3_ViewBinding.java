/*
 * Fills LoginActivityV3's two view fields from the inflated layout, failing if either view is
 * missing or has the wrong type. unbind clears them again and throws on a second call, because
 * target is already null by then.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class LoginActivityV3_ViewBinding implements Unbinder {
  public LoginActivityV3 target;

  public LoginActivityV3_ViewBinding(LoginActivityV3 target, View source) {
    this.target = target;

    target._tabs = Utils.findRequiredViewAsType(source, R.id.signup_tabs, "field '_tabs'", TabLayout.class);
    target._pager = Utils.findRequiredViewAsType(source, R.id.signup_pager, "field '_pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LoginActivityV3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._tabs = null;
    target._pager = null;
  }
}
