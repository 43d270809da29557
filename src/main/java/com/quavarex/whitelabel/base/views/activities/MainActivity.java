/*
 * Start screen offering login and new-account entry points; clicks go to listener classes. Each
 * onResume re-reads the saved new-account state to choose which login control is visible. The
 * activity stays on the event bus from onCreate to onDestroy and finishes itself once a successful
 * LoginEvent arrives.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;

import com.squareup.otto.Subscribe;
import app.ui.listeners.MainActivityClickListener;
import app.ui.listeners.MainActivityAltClickListener;
import app.ui.listeners.MainNewAccountClickListener;
import app.util.AppUtils;
import app.util.EventBusHolder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This activity shows two buttons- login and new account.
 */
public class MainActivity extends Activity {

    private static final String TAG = AppUtils.createLogTag(MainActivity.class);

    public Button loginButton, newAccountButton;
    public TextView loginSmall;

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale wrapper goes on first and Calligraphy wraps the result, before the base
        // context is attached.
        Context context = BaseApplication.localeManager.wrapContext(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        loginButton = findViewById(R.id.login_button);
        newAccountButton = findViewById(R.id.new_account_button);
        loginSmall = findViewById(R.id.login_small);

        loginButton.setOnClickListener(new MainActivityClickListener(this));
        loginSmall.setOnClickListener(new MainActivityAltClickListener(this));

        newAccountButton.setOnClickListener(new MainNewAccountClickListener(this));

        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        EventBusHolder.bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mode 0 is MODE_PRIVATE, the same file LoginActivity reads, so both screens see the same
        // newAccountState flag.
        SharedPreferences appPreferences = getSharedPreferences(AppConstants.TAG, 0);

        // Checked in onResume rather than onCreate so the buttons update when the user returns
        // from the new-account or login screens.
        if (appPreferences.contains("newAccountState")) {
            newAccountButton.setText(R.string.login_screen_enter_validation_code);
            loginButton.setVisibility(View.GONE);
            loginSmall.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            loginSmall.setVisibility(View.GONE);
        }
    }


    public final void openLoginActivity() {
        // The intent is built from the application context and uses the same open/close animations
        // as LoginActivity.openNewAccount.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    @Subscribe
    public void handleLoginEvent(LoginEvent loginEvent) {
        // Failed login events leave this screen open.
        if (loginEvent.loginDone) {
            finish();
        }
    }
}
