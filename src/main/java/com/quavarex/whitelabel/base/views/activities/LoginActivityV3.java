/*
 * Hosts the sign-in and sign-up pages in a ViewPager linked to a TabLayout. onCreate binds the
 * views with ButterKnife, reads the show_signup and tab_to_open extras, builds the pager through
 * initViewPager and then registers on the event bus until onDestroy. Permission results for
 * request 102 are forwarded to the adapter's current fragment.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.UserInfoApiEvent;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.SocialAuthManager;

import com.squareup.otto.Subscribe;
import app.ui.listeners.LoginTabListener;
import app.adapters.LoginSignupPagerAdapter;
import app.util.AppUtils;
import app.util.EventBusHolder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LoginActivityV3 extends SocialAuthManager {


    @BindView(R.id.signup_tabs)
    public TabLayout _tabs;
    @BindView(R.id.signup_pager)
    public ViewPager _pager;


    public static final String TAG = AppUtils.createLogTag(LoginActivityV3.class);
    public LoginSignupPagerAdapter pagerAdapter;
    public boolean showSignup;

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = BaseApplication.localeManager.wrapContext(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }



    /**
     * Tab numbering is 1-based while pages are 0-based, so tab_to_open 1 shows page 0 and any
     * other value shows page 1.
     */
    public final void initViewPager(int selectedTabIndex) {


        // tab 1 opens page 0, any other tab opens page 1
        int IndexToSelect = selectedTabIndex == 1
                ? 0
                : 1;


        // start message is built but not used
        new StringBuilder(" initViewPager start with index ").append(IndexToSelect).toString();


        // showSignup is passed to the adapter, so it must be read from the intent before this
        // method runs.
        pagerAdapter = new LoginSignupPagerAdapter(getSupportFragmentManager(), showSignup);
        _pager.setAdapter(pagerAdapter);
        _pager.setCurrentItem(IndexToSelect);

        // Converts a 4dp page gap into pixels for the current screen density.
        int pageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        _pager.setPageMargin(pageSpacing);
        // setupWithViewPager creates one tab per adapter page, which the loop below then dresses
        // with custom views.
        _tabs.setupWithViewPager(_pager);

        for (int i = 0; i < _tabs.getTabCount(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            TextView textView = (TextView) inflater.inflate(R.layout.tab_singin, null);

            TabLayout.Tab tabAt = _tabs.getTabAt(i);
            tabAt.setCustomView(textView);


            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            textView.setAllCaps(true);

            // Only the first two tabs receive titles; any further tab keeps an empty custom view.
            if (i == 0)
                textView.setText(getResources().getString(R.string.sign_in_button_title));
            else if (i == 1)
                textView.setText(getResources().getString(R.string.sign_up_button_title));


            // Only the tab opened at start gets the selected colour and bold font; later changes
            // of selection go through LoginTabListener.
            if (IndexToSelect == i) {
                textView.setTextColor(getResources().getColor(R.color.tab_selected_text_clr));
                textView.setTypeface(TypefaceUtils.load(getAssets(), "PrimaryFontBold.otf"), Typeface.NORMAL);
            }

        }

        _tabs.addOnTabSelectedListener(new LoginTabListener(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_v3);
        // Binding must come before initViewPager, which dereferences _tabs and _pager.
        ButterKnife.bind(this);

        showSignup = getIntent().getBooleanExtra("show_signup", false);

        int tab_to_open = getIntent().getIntExtra("tab_to_open", 1);

        if (tab_to_open == 1) {

            initViewPager(1);
        } else {
            initViewPager(2);
        }


        EventBusHolder.bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // callback message is built but not used
        new StringBuilder("Request permission called back for code:: ").append(requestCode).toString();


        // Code 102 is passed on to whichever fragment the adapter reports as current; other codes
        // are dropped.
        if (requestCode == 102) {

            pagerAdapter.currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }


    @Override
    @Subscribe
    public void onUserBizInfoFetch(UserInfoApiEvent fetchEvent) {
        super.onUserBizInfoFetch(fetchEvent);
    }

}
