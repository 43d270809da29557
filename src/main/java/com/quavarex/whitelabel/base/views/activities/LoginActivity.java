/*
 * Runs the login screen. onCreate builds the form from remote-config labels and flags, wires the
 * ISD-code spinner, the phone and password fields, and the social, signup and forgot-password
 * controls, then registers on the shared event bus until onDestroy. The static onLoginResult takes
 * a finished login attempt: it closes the progress dialog, records preferences and analytics,
 * shows an alert for failed manual logins and posts a LoginEvent. onLoginDone here and
 * MainActivity.handleLoginEvent react to that event by leaving their screens when the login
 * succeeded.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.base.models.events.UserInfoApiEvent;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.SocialAuthManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;
import app.analytics.AnalyticsHub;
import app.ui.listeners.LoginButtonListener;
import app.ui.listeners.LoginSubmitListener;
import app.ui.listeners.ForgotPasswordListener;
import app.ui.listeners.LoginDismissListener;
import app.adapters.IsdCodeAdapter;
import app.util.AppUtils;
import app.util.EventBusHolder;
import app.util.PasswordChangeTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends SocialAuthManager implements AdapterView.OnItemSelectedListener {


    public static final String TAG = AppUtils.createLogTag(LoginActivity.class);

    public EditText phoneNumberInput;
    public EditText passwordInput;
    public Spinner isdCodeSpinner;
    public TextInputLayout emailInputLayout, passwordInputLayout;

    public TextView headerText;
    public TextView socialLoginText;
    public TextView signupLink;
    public TextView instructionsText;

    public ProgressDialog progressDialog;

    public SharedPreferences prefs;
    public String savedUsername, savedPassword;
    public FirebaseRemoteConfig appConfig;

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and Calligraphy wraps the result, so font injection
        // sits outermost; this must happen before super.attachBaseContext.
        Context context = BaseApplication.localeManager.wrapContext(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_login);

        appConfig = FirebaseRemoteConfig.getInstance();
        isdCodeSpinner = findViewById(R.id.isd_codes);
        signupLink = findViewById(R.id.signup_lnk);

        emailInputLayout = findViewById(R.id.txt_input_email);
        passwordInputLayout = findViewById(R.id.txt_input_password);

        headerText = findViewById(R.id.header);
        socialLoginText = findViewById(R.id.social_login_txt);
        instructionsText = findViewById(R.id.login_instructions);

        // Header and social-section labels come from remote config rather than string resources.
        headerText.setText(appConfig.getString("lbl_login_hdr"));
        socialLoginText.setText(appConfig.getString("lbl_social_signup_hdr"));


        // With social login turned off the section, its label and the separator are all hidden,
        // and the Google and Facebook buttons are never initialised.
        if (!appConfig.getBoolean("enable_social_login")) {
            findViewById(R.id.social_login_lay).setVisibility(View.GONE);
            socialLoginText.setVisibility(View.GONE);
            findViewById(R.id.separator_layout).setVisibility(View.GONE);

        } else {
            initGoogleLogin(findViewById(R.id.google_sign_in));
            setupFacebookLogin(findViewById(R.id.fb_login));
        }

        SharedPreferences appPreferences = getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);

        // A stored newAccountState sends the user straight into the new-account flow with no scene
        // transition, while this screen stays underneath.
        if (appPreferences.contains("newAccountState")) {
            openNewAccount(true);
        }

        // The signup link is shown and wired only when the caller passes show_signup=true; absent,
        // the extra defaults to false.
        boolean showSignup = getIntent().getBooleanExtra("show_signup", false);

        if (showSignup) {
            signupLink.setVisibility(View.VISIBLE);
            signupLink.setOnClickListener(new LoginButtonListener(this));
        }

        isdCodeSpinner.setOnItemSelectedListener(this);
        String[] isdCodes = getResources().getStringArray(R.array.isd_codes);
        IsdCodeAdapter isdCodeAdapter = new IsdCodeAdapter(this, R.layout.spinner_isd_codes, isdCodes, getLayoutInflater());
        isdCodeSpinner.setAdapter(isdCodeAdapter);


        // Picks the first ISD entry that contains the business code. If none matches, the first
        // entry is selected.
        String bizIsdCode = appConfig.getString("biz_isd_code");
        int index = 0;
        for (String isdCode : isdCodes) {
            if (isdCode.contains(bizIsdCode)) break;
            index++;
        }
        if (index == isdCodes.length) index = 0;
        isdCodeSpinner.setSelection(index);


        phoneNumberInput = findViewById(R.id.phone_number);
        passwordInput = findViewById(R.id.password);
        Button loginButton = findViewById(R.id.btn_login);

        passwordInput.setHint(getString(R.string.user_password_textfield_placeholder_text));

        loginButton.setOnClickListener(new LoginSubmitListener(this));

        findViewById(R.id.btn_forgot_password).setOnClickListener(new ForgotPasswordListener(this));

        // API 24 and above use the flags overload of fromHtml; older platforms only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            instructionsText.setText(Html.fromHtml(getString(R.string.new_account_instructions, appConfig.getString("biz_id")), Html.FROM_HTML_MODE_COMPACT));
        } else {
            instructionsText.setText(Html.fromHtml(getString(R.string.new_account_instructions, appConfig.getString("biz_id"))));
        }

        // Without LinkMovementMethod the links in the HTML instructions would render but not
        // respond to taps.
        instructionsText.setMovementMethod(LinkMovementMethod.getInstance());

        // Registration is paired with the unregister in onDestroy, so bus events reach this
        // activity only while it exists.
        EventBusHolder.bus.register(this);


        // frm_screen is null when the launching intent did not supply it.
        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Login", "frm_screen", getIntent().getStringExtra("frm_screen")));

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    /**
     * Takes the text before the first comma of the selected ISD entry and appends the trimmed
     * phone input; "+91,India" with " 12345 " gives "+9112345". It expects the spinner to have a
     * selected item.
     */
    public final String getFullPhoneNumber() {
        String selectedItem = isdCodeSpinner.getSelectedItem().toString();
        String isdCode = selectedItem.split(",")[0];
        return isdCode + phoneNumberInput.getText().toString().trim();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // Changing the ISD code re-validates a phone number already typed, so its error tracks the
        // new prefix; an empty field leaves any error as it is.
        if (phoneNumberInput.getText().toString().trim().length() != 0) {
            if (!AppUtils.isValidPhone(getFullPhoneNumber())) {
                emailInputLayout.setError(getString(R.string.err_mobile_number));
                emailInputLayout.requestFocus();
            } else {
                emailInputLayout.setError(null);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public final void openNewAccount(boolean noAnimation) {
        Intent intent = new Intent(this, NativeNewAccountActivity.class);
        // The scene transition is used only on Lollipop and above when animation is not
        // suppressed; otherwise, including when noAnimation is true, the activity starts with the
        // custom open/close animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !noAnimation) {
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(LoginActivity.this).toBundle();
            startActivity(intent, bundle);
        } else {
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        }
    }

    @Subscribe
    public void onLoginDone(LoginEvent loginEvent) {
        // status message is built but not used
        new StringBuilder("Login event callback. Login status:: ").append(loginEvent.loginDone).toString();

        // Failed login events are ignored here; the failure alert is raised in onLoginResult.
        if (loginEvent.loginDone) {

            AppUtils.hideKeyboard(this);

            // With skip_login on, finishing simply returns to the previous screen; otherwise the
            // tab screen is opened before this one finishes.
            if (appConfig.getBoolean("skip_login")) {
                finish();
            } else {
                startActivity(new Intent(this, CustomTabBarView.class));
                finish();
            }
        }

    }


    @Override
    @Subscribe
    public void onUserBizInfoFetch(UserInfoApiEvent fetchEvent) {
        super.onUserBizInfoFetch(fetchEvent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so no items are added here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static so it can report a result for any LoginActivity instance; it touches the dialog and
     * the alert only while that activity is not finishing.
     */
    public static void onLoginResult(LoginActivity context, boolean success, boolean securityQues, boolean auto_login, String username) {
        if (!context.isFinishing() )
        {
            if (context.progressDialog!=null) {
                context.progressDialog.dismiss();
            }
        }

        if (success) {

            SharedPreferences sharedPref = context.getSharedPreferences(
                    AppConstants.TAG, Context.MODE_PRIVATE);

            // On success the next launch opens on the Pay tab and the forced-online flag is
            // cleared; apply updates the in-memory preferences before the event below is posted.
            SharedPreferences.Editor sharedPrefUpdater = sharedPref.edit();
            sharedPrefUpdater.putString("launchedTab", "Pay_tab");
            sharedPrefUpdater.remove("nextLoginForceOnline");
            sharedPrefUpdater.apply();


            AnalyticsHub.track("login-success", AppUtils.mapOf(
                    "screen_name", "Login",
                    "username", username,
                    "login_type", auto_login ? "auto_login" : "Manual"
            ));

        } else {
            AnalyticsHub.track("login-failed", AppUtils.mapOf(
                    "screen_name", "Login",
                    "username", username,
                    "login_type", auto_login ? "auto_login" : "Manual"
            ));

            // Auto-login failures are silent; only a manual attempt on a live activity gets a
            // non-cancelable alert.
            if (!auto_login && !context.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.login_screen_login_failed))
                        .setCancelable(false)
                        .setPositiveButton(context.getResources().
                                getString(R.string.dismiss_alert_action_title), new LoginDismissListener(context));
                AlertDialog alert = builder.create();
                alert.show();
            }


        }

        // The event is posted for both outcomes and carries the auto-login flag, so subscribers
        // can tell success from failure and manual from automatic.
        LoginEvent loginEvent = new LoginEvent(success);
        loginEvent.autoLogin = auto_login;
        loginEvent.className = PasswordChangeTask.class.getName();
        EventBusHolder.bus.post(loginEvent);
    }

}
