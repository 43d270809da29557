/*
 * Lists the business's supported languages and saves the chosen one through the shared locale
 * manager. The list first comes from a BizInfo read from "biz_info.ser". If that is missing or has
 * no languages, a category fetch is started, and the list is filled when the FetchCategoriesEvent
 * arrives on the event bus, or a connection-error panel is shown. The bottom bar's click listener
 * receives this activity and uses saveLanguageAndRestart to store and apply the choice. The
 * activity stays on the bus from onCreate to onDestroy.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.events.FetchCategoriesEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.adapters.SelectLanguageAdapter;
import com.quavarex.whitelabel.commons.BaseApplication;

import com.squareup.otto.Subscribe;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.ui.listeners.LanguageSelectClickListener;
import app.util.AppUtils;
import app.util.EventBusHolder;
import common.app.base.utils.LocaleManager;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectLanguageActivity extends AppCompatActivity implements SelectLanguageAdapter.LanguageSelectListener {

    public static final String TAG = AppUtils.createLogTag(SelectLanguageActivity.class);

    @BindView(R.id.select_lang_recycler_view)
    public RecyclerView _recyclerView;
    @BindView(R.id.select_lang_bottom_bar)
    public LinearLayout _bottomBarLinearLayout;
    @BindView(R.id.error_linear_layout)
    public LinearLayout _errLayout;
    @BindView(R.id.error_no_data)
    public ImageView _errNoData;
    @BindView(R.id.error_no_network)
    public ImageView _errNoNetwork;
    @BindView(R.id.error_text)
    public TextView _errText;
    @BindView(R.id.error_text_sub)
    public TextView _errTextSub;
    @BindView(R.id.linear_layout)
    public LinearLayout _linearLayout;

    public SelectLanguageAdapter adapter;
    public FirebaseRemoteConfig prefs;
    public SharedPreferences sharedPrefs;
    /**
     * Taken from the "restart_app" extra. It stays false when there are no extras, and getBoolean
     * also returns false when the key is absent.
     */
    public boolean restartApp = false;

    @Override
    public void attachBaseContext(Context base) {
        Context ctx = BaseApplication.localeManager.wrapContext(base);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ctx));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        // Binding must come before any use of the underscore view fields, which stay null until
        // this call.
        ButterKnife.bind(this);

        // Registration happens before the fetch below is started, so a result posted to the bus
        // has a subscriber waiting for it.
        EventBusHolder.bus.register(this);

        prefs = FirebaseRemoteConfig.getInstance();

        Bundle bundle = getIntent().getExtras();

        if(bundle != null){
            restartApp = bundle.getBoolean("restart_app");
        }

        BizInfo bizInfo = AppUtils.readObjectFromFile(getApplicationContext(),"biz_info.ser",BizInfo.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        _recyclerView.setLayoutManager(layoutManager);

        adapter = new SelectLanguageAdapter(this);
        _recyclerView.setAdapter(adapter);
        adapter.listener = this;
        if(bizInfo != null && bizInfo.supportedLanguages != null){
            String[] languages = bizInfo.supportedLanguages;
            ArrayList<String> languagesList = new ArrayList<>(Arrays.asList(languages));
            // The bottom bar is made visible only when a language list is available, so the user
            // cannot confirm a choice while the list is empty.
            _bottomBarLinearLayout.setVisibility(View.VISIBLE);

            adapter.languages = languagesList;
            adapter.notifyDataSetChanged();

        } else {
            OrderingApiService.fetchCategories(AppUtils.getAuthHeader(this, false), "no-cache", 1);
        }

        _bottomBarLinearLayout.setOnClickListener(new LanguageSelectClickListener(this));
    }

    @Override
    public void onLanguageSelected(String language) {
        return;
    }


    public final boolean saveLanguageAndRestart(String language, boolean restartApp) {

        LocaleManager localeManager = BaseApplication.localeManager;
        // commit() writes synchronously, so the chosen language is stored before the locale
        // changes and before the process may end below.
        localeManager.prefs.edit().putString("selected_lang", language).commit();

        localeManager.setLocale(SelectLanguageActivity.this, language);
        if (restartApp) {
            // System.exit ends the whole process, so the return below is reached only when
            // restartApp is false. In that case the method returns true.
            System.exit(0);
        }
        return true;
    }

    @Subscribe
    public void onCategoriesFetched(FetchCategoriesEvent categoriesEvent) {

        BizInfo bizInfo = categoriesEvent.bizInfo;
        // The event result replaces whatever list the adapter already has and hides the error
        // panel, in case an earlier failure had shown it.
        if (bizInfo != null && bizInfo.supportedLanguages != null) {
            // A null bizInfo or a null supportedLanguages list is treated as an error.
            String[] languages = bizInfo.supportedLanguages;
            ArrayList<String> languagesList = new ArrayList<>(Arrays.asList(languages));
            adapter.languages = languagesList;
            adapter.notifyDataSetChanged();
            _bottomBarLinearLayout.setVisibility(View.VISIBLE);
            _errLayout.setVisibility(View.GONE);
            _linearLayout.setVisibility(View.VISIBLE);


        } else {
            // Any failure shows the no-network icon and the connection messages. The no-data icon
            // is hidden, so this panel never reports an empty result.
            _linearLayout.setVisibility(View.GONE);
            _errLayout.setVisibility(View.VISIBLE);
            _errNoData.setVisibility(View.GONE);
            _errNoNetwork.setVisibility(View.VISIBLE);
            _errText.setText(getString(R.string.connection_error_unable_to_connect));
            _errTextSub.setText(getString(R.string.connection_error_please_check_connection));

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }
}
