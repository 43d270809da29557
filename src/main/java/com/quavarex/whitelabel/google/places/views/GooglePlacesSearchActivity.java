/*
 * Hosts the place search screen as a tabbed pager that cannot be swiped. It binds the back button
 * and reads the saved business info. It then picks one tab (location search) or two tabs (location
 * and store search), based on that info and a remote config theme value. Finally it links the tab
 * strip to the pager, so tab titles come from a string array.
 */
package com.quavarex.whitelabel.google.places.views;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.views.fragments.GooglePlacesLocationSearchFragment;
import com.quavarex.whitelabel.base.views.fragments.GooglePlacesStoreSearchFragment;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.NonSwipeableViewPager;

import app.places.listeners.SearchClickListener;
import app.util.AppUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GooglePlacesSearchActivity extends AppCompatActivity {

    @BindView(R.id.place_back_image_view)
    public ImageView _backButton;

    static {
        AppUtils.createLogTag(GooglePlacesSearchActivity.class);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and the font wrapper wraps its result, so both take
        // effect on the base context.
        Context context = BaseApplication.localeManager.wrap(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_search);
        // Binding must follow setContentView, because it looks the back button up in the inflated
        // layout.
        ButterKnife.bind(this);
        _backButton.setOnClickListener(new SearchClickListener(this));
        // If this yields null, the single-tab pager is used.
        BizInfo bizInfo = AppUtils.readObjectFromFile(this, "biz_info.ser", BizInfo.class);
        FirebaseRemoteConfig appConfig = FirebaseRemoteConfig.getInstance();

        NonSwipeableViewPager vPager = findViewById(R.id.place_pager);

        long appTheme = appConfig.getLong("app_theme");
        // Two tabs appear only when pickup is enabled and the remote app_theme value is 3; for
        // example, theme 2 with pickup on still gets one tab.
        if (bizInfo != null && bizInfo.pickupEnabled && appTheme == 3L) {
            vPager.setAdapter(new TwoTabPagerAdapter(getSupportFragmentManager()));
            // When the app is already initialised, the pager opens on the store search tab at
            // index 1.
            if (BaseApplication.initialised.get()) {
                vPager.setCurrentItem(1);
            }
        } else {
            vPager.setAdapter(new SingleTabPagerAdapter(getSupportFragmentManager()));
        }

        TabLayout tabLayout = findViewById(R.id.place_tabs);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.md_black_1000));
        // Called after the adapter is set, so the tabs are built from its page titles.
        tabLayout.setupWithViewPager(vPager);
    }

    /**
     * Exposes only the location search page; the adapter calls getItem to get a new fragment
     * whenever it needs to create that page.
     */
    private class SingleTabPagerAdapter extends FragmentStatePagerAdapter {
        public SingleTabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            String[] tabs = GooglePlacesSearchActivity.this.getResources().getStringArray(R.array.google_place_tabs);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new GooglePlacesLocationSearchFragment();
            }

            return null;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up by position, so the string array needs at least as many entries
            // as getCount.
            return GooglePlacesSearchActivity.this.getResources().getStringArray(R.array.google_place_tabs)[position];
        }
    }

    /**
     * Position 0 is location search and 1 is store search; this order must match the title array.
     */
    private class TwoTabPagerAdapter extends FragmentStatePagerAdapter {
        public TwoTabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            String[] tabs = GooglePlacesSearchActivity.this.getResources().getStringArray(R.array.google_place_tabs);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new GooglePlacesLocationSearchFragment();
                case 1:
                    return new GooglePlacesStoreSearchFragment();
            }

            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return GooglePlacesSearchActivity.this.getResources().getStringArray(R.array.google_place_tabs)[position];
        }
    }
}
