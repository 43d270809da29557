/*
 * Builds the login screen: binds views through ButterKnife, shows or hides social login from the
 * Remote Config flag enable_social_login, preselects the ISD code from biz_isd_code and wires the
 * login and forgot-password buttons to listeners that receive this fragment. Results come back
 * through the static handleLoginResult. It records analytics, updates shared preferences, may show
 * a failure alert and posts a LoginEvent on the shared Otto bus. The fragment is subscribed to
 * that bus from onCreateView to onDestroy, and onLoginDone finishes the host activity once a
 * successful event arrives.
 */
package com.quavarex.whitelabel.base.views.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.widget.LoginButton;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.base.views.activities.LoginActivity;
import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.SocialAuthManager;

import com.squareup.otto.Subscribe;
import app.analytics.AnalyticsHub;
import app.adapters.IsdCodeAdapter;
import app.ui.listeners2.DismissClickListener;
import app.ui.listeners2.ForgotPasswordClickListener;
import app.ui.listeners2.LoginClickListener;
import app.util.AppUtils;
import app.util.EventBusHolder;
import app.util.PasswordChangeTask;

/**
 * Fields are public because LoginClickListener, ForgotPasswordClickListener and the static
 * handleLoginResult reach them from outside; username, password and progressDialog are not
 * assigned inside this class.
 */
public class LoginFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    public static final String TAG = AppUtils.createLogTag(LoginActivity.class);

    @BindView(R.id.login_btn)
    public TextView _loginButton;
    @BindView(R.id.login_isd_codes)
    public Spinner _isdCodesView;
    @BindView(R.id.login_lay_mobile_number)
    public TextInputLayout _mobileNumInputLay;
    @BindView(R.id.singup_mobile_number)
    public TextInputEditText _mobileNumber;
    @BindView(R.id.login_txt_input_password)
    public TextInputLayout _passwordInputLay;
    @BindView(R.id.login_password)
    public TextInputEditText _passwordEdt;
    @BindView(R.id.login_forgot_password)
    public TextView _forgotPwd;
    @BindView(R.id.google_sign_in)
    public RelativeLayout _googleLogin;
    @BindView(R.id.txt_or)
    public TextView _separator;
    @BindView(R.id.login_fb_lay)
    public RelativeLayout _fbLoginLay;
    @BindView(R.id.fb_login)
    public LoginButton _fbLogin;
    @BindView(R.id.login_instructions)
    public TextView _loginInstructions;


    public AppCompatActivity activity;
    public SharedPreferences prefs;
    public ProgressDialog progressDialog;
    public String username;
    public String password;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other Context fails this cast with
        // ClassCastException when the fragment attaches.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // Must run before any @BindView field is used below, since until then they are all null.
        ButterKnife.bind(this, view);

        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

        if (!config.getBoolean("enable_social_login")) {
            _fbLoginLay.setVisibility(View.GONE);
            _googleLogin.setVisibility(View.GONE);
            _separator.setVisibility(View.GONE);
        } else {
            // Only reached when social login is enabled, and then the host must also implement
            // SocialAuthManager or this cast throws.
            SocialAuthManager authManager = (SocialAuthManager) activity;
            authManager.setupFacebookLogin(_fbLogin);
            authManager.initGoogleLogin(_googleLogin);
        }

        SharedPreferences prefs = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        // A stored newAccountState key moves a LoginActivityV3 host's pager to page index 2; any
        // other host ignores the key.
        if (prefs.contains("newAccountState") && activity instanceof LoginActivityV3) {
            ((LoginActivityV3) activity)._pager.setCurrentItem(2);
        }

        //--------------------------Set Isd codes
        _isdCodesView.setOnItemSelectedListener(this);
        String[] isdCodes = getResources().getStringArray(R.array.isd_codes);

        IsdCodeAdapter adapter = new IsdCodeAdapter(activity, R.layout.spinner_isd_codes, isdCodes, inflater);
        _isdCodesView.setAdapter(adapter);
        String isd_id = config.getString("biz_isd_code");
        int selected = 0;
        // Leaves selected at the index of the first entry containing the business ISD code. With
        // no match it falls back to the first item.
        for (String id : isdCodes) {
            // Matching uses contains, so the first entry whose text includes the code wins, even
            // if a later entry matches it more closely.
            if (id.contains(isd_id)) {
                break;
            }
            selected++;
        }
        if (selected == isdCodes.length) {
            selected = 0;
        }
        _isdCodesView.setSelection(selected);

        _loginButton.setOnClickListener(new LoginClickListener(this));
        _forgotPwd.setOnClickListener(new ForgotPasswordClickListener(this));

        // Pairs with the unregister in onDestroy; onLoginDone only receives events posted in
        // between.
        EventBusHolder.bus.register(this);

        // frm_screen comes from the launching intent and is null when that extra was not sent.
        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Login", "frm_screen", activity.getIntent().getStringExtra("frm_screen")));

        // The two-argument Html.fromHtml exists only from API 24 (N); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            _loginInstructions.setText(Html.fromHtml(getString(R.string.new_account_instructions, config.getString("biz_id")), Html.FROM_HTML_MODE_COMPACT));
        } else {
            _loginInstructions.setText(Html.fromHtml(getString(R.string.new_account_instructions, config.getString("biz_id"))));
        }

        // Without LinkMovementMethod, links inside the HTML instructions are displayed but do not
        // respond to taps.
        _loginInstructions.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String mobileNumber = _mobileNumber.getText().toString().trim();

        // An empty field is left alone, so picking a code before typing shows no error; otherwise
        // the full number, code included, is checked and the error is set or cleared.
        if (mobileNumber.length() != 0) {

            if (!AppUtils.isValidPhone(getFullMobileNumber())) {
                _mobileNumInputLay.setError(getString(R.string.err_mobile_number));
                _mobileNumInputLay.requestFocus();
            } else {
                _mobileNumInputLay.setError(null);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public final String getFullMobileNumber() {
        // The prefix is whatever precedes the first comma in the selected item's text, or the
        // whole text if it has no comma; it is joined to the trimmed number with nothing between,
        // so prefix p and input " 98765 " give p followed by 98765.
        String isd_code = _isdCodesView.getSelectedItem().toString();
        String[] split = isd_code.split(",");

        return split[0] + _mobileNumber.getText().toString().trim();

    }

    @Subscribe
    public void onLoginDone(LoginEvent event) {
        // Failed events are ignored here, leaving the screen open for another attempt.
        if (event.loginDone) {
            AppUtils.hideKeyboard(activity);
            activity.finish();
        }
    }

    public static void handleLoginResult(LoginFragment thisFrag, boolean success, boolean showProgress, boolean autoLogin, String username) {

        // The dialog is dismissed only if one was created and the activity is not finishing, since
        // a finishing activity's window may already be gone.
        if (!thisFrag.activity.isFinishing() && thisFrag.progressDialog != null) {
            thisFrag.progressDialog.dismiss();
        }

        String loginType;

        if (success) {

            // On success the next launch opens on Pay_tab and nextLoginForceOnline is cleared;
            // apply writes in the background.
            SharedPreferences.Editor editor = thisFrag.activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE).edit();
            editor.putString("launchedTab", "Pay_tab");
            editor.remove("nextLoginForceOnline");
            editor.apply();

            // autoLogin false gives Manual and true gives auto_login; the failure branch uses the
            // same mapping.
            loginType = !autoLogin ? "Manual" : "auto_login";

            AnalyticsHub.track("login-success", AppUtils.mapOf("screen_name", "Login", "username", username, "login_type", loginType));

        } else {
            loginType = !autoLogin ? "Manual" : "auto_login";
            AnalyticsHub.track("login-failed", AppUtils.mapOf("screen_name", "Login", "username", username, "login_type", loginType));
            // Only manual logins show the failure alert; it cannot be cancelled with back, so the
            // user has to press the dismiss action.
            if (!autoLogin) {

                if (!thisFrag.activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(thisFrag.activity);
                    builder.setMessage(thisFrag.getString(R.string.login_screen_login_failed))
                            .setCancelable(false)
                            .setPositiveButton(thisFrag.getResources().getString(R.string.dismiss_alert_action_title), new DismissClickListener(thisFrag));

                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        }

        if (showProgress) {
            AppUtils.logout(BaseApplication.appContext);
        }
        // Posted in every case; while this fragment is registered, a successful event reaches
        // onLoginDone and closes the activity. className tags the event with PasswordChangeTask's
        // class name.
        LoginEvent event = new LoginEvent(success);
        event.autoLogin = autoLogin;
        event.className = PasswordChangeTask.class.getName();
        EventBusHolder.bus.post(event);
    }
}
