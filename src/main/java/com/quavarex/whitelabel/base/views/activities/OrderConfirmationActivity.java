/*
 * Shows an order confirmation message, can hide the time label, and closes through its done
 * button. ButterKnife binds the views in onCreate, the intent extras fill them, and a screen-view
 * event is reported to analytics. The activity listens for unauthorized-user events on the shared
 * bus only while it is resumed.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.analytics.AnalyticsHub;
import app.ui.listeners.OrderConfirmationCloseListener;
import app.util.AppUtils;
import app.util.AppLogger;
import app.util.EventBusHolder;
import com.squareup.otto.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OrderConfirmationActivity extends Activity {

    public static final String TAG = AppUtils.createLogTag(OrderConfirmationActivity.class);
    /**
     * These fields are assigned by OrderConfirmationActivity_ViewBinding when ButterKnife.bind
     * runs.
     */
    @BindView(R.id.confirmation_txt)
    public TextView _confirmationMsgTxt;
    @BindView(R.id.bttn_done)
    public Button _doneBttn;
    @BindView(R.id.time_txt)
    public TextView _timeTxtLbl;
    public boolean resumed;

    @Override
    public void attachBaseContext(Context newBase ) {
        Context context = BaseApplication.localeManager.wrapContext(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        ButterKnife.bind(this);

        // The message is rendered as HTML. The hide flag defaults to false, so the time label
        // stays visible unless the caller passes true.
        String confirmationMsg = getIntent().getStringExtra("orderConfirmationMsg");
        boolean hide_time_txt =  getIntent().getBooleanExtra("order_conf_hide_time_txt", false);

        _confirmationMsgTxt.setText(Html.fromHtml(confirmationMsg));
        // Closing is handed to a listener object that receives this activity.
        _doneBttn.setOnClickListener(new OrderConfirmationCloseListener(this));
        if(hide_time_txt){
            _timeTxtLbl.setVisibility(View.GONE);
        }

        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Order confirmation"));
    }

    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent e) {
        AppLogger.builder("onUserUnauthorized: isUserUnauthorized ").append(e.userUnauthorized).toString();
        // The dialog can appear only while the activity is resumed, because both the bus
        // registration and the flag follow onResume and onPause.
        if (e.userUnauthorized && resumed) {
            AppUtils.showSessionExpiredDialog(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        EventBusHolder.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        EventBusHolder.bus.unregister(this);
    }
}
