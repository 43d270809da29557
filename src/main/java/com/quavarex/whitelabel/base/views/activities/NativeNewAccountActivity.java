/*
 * Runs the native sign-up screen: onCreate builds the form from remote config values, fills an
 * email spinner from device accounts when GET_ACCOUNTS is granted, and wires listeners that
 * validate the fields and submit them. createAccount sends the registration through a Retrofit
 * callback, and the PIN confirmation and resend steps run as AsyncTasks that call the shared
 * QuavaRexAPIHandler. A pending sign-up saved in that handler's SharedPreferences is restored on
 * start, locking the form and showing the PIN field. progressDialog and resendCountdown are fields
 * shared by the submit path, the two tasks and the countdown runnable.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.transition.Explode;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.widget.LoginButton;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Referral;
import com.quavarex.whitelabel.base.models.events.UserInfoApiEvent;
import com.quavarex.whitelabel.base.models.network.AccountRegistrationBody;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.SocialAuthManager;
import com.quavarex.whitelabel.commons.api.UserInterface;
import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler;

import app.analytics.AnalyticsHub;
import app.ui.listeners.AccountPermissionClickListener;
import app.ui.listeners.AccountCreateClickListener;
import app.ui.listeners.AccountNoClickListener;
import app.ui.listeners.FinishClickListener;
import app.ui.listeners.AccountFocusListener;
import app.ui.listeners.AccountFocusOutListener;
import app.ui.listeners.AccountFocusChangeListener;
import app.ui.listeners.SubmitNewAccountClickListener;
import app.ui.listeners.RequestConfirmationClickListener;
import app.ui.listeners.ClearNewAccountClickListener;
import app.ui.listeners.AccountCreateCallback;
import app.ui.listeners.ResendCountdownRunnable;
import app.adapters.IsdCodeAdapter;
import app.adapters.EmailSpinnerAdapter;
import app.util.AppUtils;
import app.util.ApiClient;
import app.util.EventBusHolder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit.RestAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NativeNewAccountActivity extends SocialAuthManager implements AdapterView.OnItemSelectedListener {
    public static final String TAG = AppUtils.createLogTag(NativeNewAccountActivity.class),
            STATE_CREATED_PENDING_ACTIVATION = "created_pending_activation";

    /**
     * Views marked with BindView are assigned by ButterKnife.bind in onCreate, so none of them can
     * be used before that call.
     */
    @BindView(R.id.name) public EditText _nameField;
    @BindView(R.id.email_address) public EditText _emailAddressField;
    @BindView(R.id.mobile_number) public EditText _mobilePhoneField;
    @BindView(R.id.password) public EditText _passwordField;

    @BindView(R.id.confirmation_pin) public EditText _confirmatonPINField;

    @BindView(R.id.btn_create) public Button _nextButton;
    @BindView(R.id.btn_resend_pin) public Button _resendConfirmationButton;

    @BindView(R.id.btn_clear) public Button _clearButton;
    @BindView(R.id.isd_codes) public Spinner _isdCodesView;
    @BindView(R.id.emails) public Spinner _possibleEmailsView;

    @BindView(R.id.input_lay_password) public TextInputLayout _inputLayPassword;
    @BindView(R.id.input_lay_mobile) public TextInputLayout _inputLayMobile;
    @BindView(R.id.input_lay_name) public TextInputLayout _inputLayName;
    @BindView(R.id.email_address_lay) public TextInputLayout _inputLayEmail;

    @BindView(R.id.header) public TextView _headerView;
    @BindView(R.id.social_login_txt) public TextView _socialLoginTextView;
    @BindView(R.id.account_instructions) public TextView _accountInstructions;

    /**
     * True when the email spinner replaces the email text field, which happens when at least one
     * device account looks like an email address.
     */
    public boolean emailChoicesShown;
    public FirebaseRemoteConfig remoteConfig;
    public ProgressDialog progressDialog;

    /**
     * Seconds left before a PIN can be requested again; set by startResendCountdown.
     */
    public int resendCountdown;

    @Override
    public void attachBaseContext(Context base) {
        // The locale is applied first and the result is then wrapped for Calligraphy fonts, so
        // both affect every resource lookup in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(BaseApplication.localeManager.applyLocale(base)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so the transitions are set
        // up ahead of super.onCreate and the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setAllowEnterTransitionOverlap(true);
            getWindow().setExitTransition(new Explode());
            getWindow().setEnterTransition(new Explode());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_new_account);
        ButterKnife.bind(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // The shared handler is set up here because applyPendingAccountState reads its preferences
        // later in this method.
        QuavaRexAPIHandler.INSTANCE.init(getApplicationContext());
        _isdCodesView = (Spinner) findViewById(R.id.isd_codes);
        _possibleEmailsView = (Spinner) findViewById(R.id.emails);

        _isdCodesView.setOnItemSelectedListener(this);
        _headerView.setText(remoteConfig.getString("lbl_signup_hdr"));
        _socialLoginTextView.setText(remoteConfig.getString("lbl_social_signup_hdr"));

        // When social login is disabled, the social buttons, their label and the separator are
        // hidden together, and the Google and Facebook flows are never initialised.
        if (!remoteConfig.getBoolean("enable_social_login")) {
            findViewById(R.id.social_login_lay).setVisibility(View.GONE);
            _socialLoginTextView.setVisibility(View.GONE);
            findViewById(R.id.separator_layout).setVisibility(View.GONE);
        } else {
            initGoogleLogin(findViewById(R.id.google_sign_in));
            setupFacebookLogin((LoginButton) findViewById(R.id.fb_login));
        }

        String[] isds = getResources().getStringArray(R.array.isd_codes);
        _isdCodesView.setAdapter(new IsdCodeAdapter(this, R.layout.spinner_isd_codes, isds, getLayoutInflater()));
        String defaultISD = remoteConfig.getString("biz_isd_code");
        // Finds the index of the first ISD entry that contains the configured code. If nothing
        // matches, selection ends up equal to the array length and the spinner keeps its default
        // item.
        int selection = 0;
        for (String isd : isds) {
            if (isd.contains(defaultISD)) {
                break;
            }
            selection++;
        }
        if (selection < isds.length) {
            _isdCodesView.setSelection(selection);
        }
        // This has to run before applyPendingAccountState, because that method reads
        // emailChoicesShown to decide whether to select an email in the spinner.
        setupEmailChoices(getPossibleEmails(true));

        findViewById(R.id.signin_lnk).setOnClickListener(new FinishClickListener(this));

        if (remoteConfig.getBoolean("signup_show_name_field")) {
            _nameField.setHint(remoteConfig.getString("dflt_name_placeholder"));
            _nameField.setVisibility(View.VISIBLE);
        }

        // Android N and later take an explicit HTML mode, while older versions only have the
        // one-argument fromHtml. LinkMovementMethod below makes links in the instructions
        // tappable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            _accountInstructions.setText(Html.fromHtml(getString(R.string.new_account_instructions, remoteConfig.getString("biz_id")), Html.FROM_HTML_MODE_COMPACT));
        } else {
            _accountInstructions.setText(Html.fromHtml(getString(R.string.new_account_instructions, remoteConfig.getString("biz_id"))));
        }
        _accountInstructions.setMovementMethod(LinkMovementMethod.getInstance());

        // Restores a sign-up that is waiting for its PIN before the listeners are attached, so the
        // restored text does not pass through the focus listeners.
        applyPendingAccountState();
        _mobilePhoneField.setOnFocusChangeListener(new AccountFocusListener(this));
        _nameField.setOnFocusChangeListener(new AccountFocusOutListener(this));
        _passwordField.setOnFocusChangeListener(new AccountFocusChangeListener(this));
        _passwordField.setHint("Password");
        _nextButton.setOnClickListener(new SubmitNewAccountClickListener(this));
        _resendConfirmationButton.setOnClickListener(new RequestConfirmationClickListener(this));
        _clearButton.setOnClickListener(new ClearNewAccountClickListener(this));
        // Registered here and unregistered in onDestroy, so Otto only delivers events while the
        // activity exists.
        EventBusHolder.bus.register(this);

        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Sign-up"));
    }

    /**
     * Fails only when the trimmed name is blank and remote config marks the name as required.
     * Otherwise it clears any earlier error and returns true.
     */
    public boolean validateName() {
        String name = _nameField.getText().toString().trim();
        if (AppUtils.isEmptyOrBlank(name, true) && remoteConfig.getBoolean("signup_name_required")) {
            _inputLayName.setError(getString(R.string.new_account_name_reqiured));
            return false;
        } else {
            _inputLayName.setError(null);
        }
        return true;
    }

    public boolean validatePassword() {
        // The length is measured after trimming, so "abc12 " counts as 5 characters and is
        // rejected, while any 6 characters pass.
        String password = _passwordField.getText().toString().trim();
        if (password.length() < 6) {
            _inputLayPassword.setError(getString(R.string.new_account_password_required));
            return false;
        } else {
            _inputLayPassword.setError(null);
        }
        return true;
    }

    /**
     * Only shows or clears the error on the mobile layout and returns nothing, so callers cannot
     * use it to block submission.
     */
    public final void validateMobileNumber() {
        String mobileNumber = buildMobileNumber();
        if (!AppUtils.isValidPhone(mobileNumber)) {
            _inputLayMobile.setError(getString(R.string.err_mobile_number));
        } else {
            _inputLayMobile.setError(null);
        }
    }

    public String getSignupName() {
        // Returns an empty string when the name field is hidden, which means the PIN tasks never
        // send text the user could not see.
        return remoteConfig.getBoolean("signup_show_name_field") ? _nameField.getText().toString() : "";
    }

    public final void applyPendingAccountState() {
        SharedPreferences sPrefs = QuavaRexAPIHandler.INSTANCE.preferences;
        // The state is restored only when the saved state equals STATE_CREATED_PENDING_ACTIVATION
        // and no login_type is stored. The saved email, mobile, password and name are then put
        // back into the fields.
        if (sPrefs.contains("newAccountState") && !sPrefs.contains("login_type") && sPrefs.getString("newAccountState", "").equals(STATE_CREATED_PENDING_ACTIVATION)) {
            _emailAddressField.setText(sPrefs.getString("newAccountState.email", ""));
            _mobilePhoneField.setText(sPrefs.getString("newAccountState.mobileNumber", ""));
            _passwordField.setText(sPrefs.getString("newAccountState.pass", ""));
            _nameField.setText(sPrefs.getString("newAccountState.name", ""));

            // Locks the form and hides the password and ISD inputs, then shows the PIN field and
            // resend button, leaving PIN confirmation as the only step.
            _emailAddressField.setEnabled(false);
            _inputLayMobile.setEnabled(false);
            _inputLayPassword.setEnabled(false);
            _inputLayName.setEnabled(false);

            _inputLayPassword.setVisibility(View.GONE);
            _possibleEmailsView.setEnabled(false);
            _isdCodesView.setVisibility(View.GONE);
            _inputLayMobile.setEnabled(false);

            _confirmatonPINField.setVisibility(View.VISIBLE);
            _confirmatonPINField.requestFocus();
            _resendConfirmationButton.setVisibility(View.VISIBLE);

            // Selects the saved email in the spinner by its position in a fresh account list. If
            // the email is absent, i reaches the list size and the current selection stays.
            if (emailChoicesShown) {
                String email = sPrefs.getString("newAccountState.email", "");
                int i = 0;
                List<String> choices = getPossibleEmails(true);
                for (String choice : choices) {
                    if (email.equals(choice)) {
                        break;
                    }
                    i++;
                }
                if (i < choices.size()) {
                    _possibleEmailsView.setSelection(i);
                }
            }
        }
    }

    /**
     * A number starting with "+" is returned as typed, without trimming. Otherwise the text before
     * the first comma of the selected ISD item is prefixed to the trimmed number, so an item
     * "+44,UK" with " 7700900123" gives "+447700900123".
     */
    public final String buildMobileNumber() {
        String phone = _mobilePhoneField.getText().toString();
        if (phone.startsWith("+")) {
            return phone;
        }
        return _isdCodesView.getSelectedItem().toString().split(",")[0] + _mobilePhoneField.getText().toString().trim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed here with no other effect.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Compares the row id of the selected item with the spinner's view id, and revalidates
        // only when the mobile field has non-blank text. This listener is also attached to the
        // email spinner in setupEmailChoices.
        if (id == R.id.isd_codes) {
            if (_mobilePhoneField.getText().toString().trim().length() != 0) {
                validateMobileNumber();
            }
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * A null or empty list falls back to the editable email text field. Otherwise the spinner is
     * shown and the text field is hidden and disabled, and emailChoicesShown records which of the
     * two is active.
     */
    public final void setupEmailChoices(List<String> emails) {
        if (emails != null && emails.size() > 0) {
            emailChoicesShown = true;
            _possibleEmailsView.setVisibility(View.VISIBLE);
            _emailAddressField.setVisibility(View.GONE);
            _emailAddressField.setEnabled(false);
            _possibleEmailsView.setOnItemSelectedListener(this);
            _possibleEmailsView.setAdapter(new EmailSpinnerAdapter(this, R.layout.spinner_emails, emails.toArray(new String[emails.size()]), getLayoutInflater()));
        } else {
            _possibleEmailsView.setVisibility(View.GONE);
            _emailAddressField.setVisibility(View.VISIBLE);
            _emailAddressField.setEnabled(true);
            emailChoicesShown = false;
        }
    }

    /**
     * With firstTime set and GET_ACCOUNTS not granted, this returns an empty list after showing
     * the rationale dialog or requesting the permission. The answer arrives later in
     * onRequestPermissionsResult.
     */
    public final List<String> getPossibleEmails(boolean firstTime) {
        List<String> accounts = new ArrayList<>();
        if (firstTime && ContextCompat.checkSelfPermission(this,
                Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            // Should we show an explanation?
            Log.w(TAG, "Need permission: get_accounts");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.GET_ACCOUNTS)) {
                // Show an explanation to the user.
                Log.w(TAG, "Showing explanation");
                AppUtils.showAlertDialog(this, getString(R.string.permission_required_alert_title), getString(R.string.new_account_screen_access_email_permission), getString(R.string.accept_alert_action_title), new AccountPermissionClickListener(this), null, null);
            } else {
                // No explanation needed, we can request the permission.
                Log.w(TAG, "Requesting permission...");
                // The request code 102 must match the case in onRequestPermissionsResult, or the
                // result is ignored.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        102);
            }
        } else {
            // Keeps only account names that match the platform email pattern, skipping duplicates
            // while keeping the order AccountManager returns. With firstTime false, the permission
            // check is skipped and this branch runs directly.
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] possibleAccounts = AccountManager.get(this).getAccounts();
            for (Account possibleAccount : possibleAccounts) {
                if (emailPattern.matcher(possibleAccount.name).matches() && !accounts.contains(possibleAccount.name)) {
                    accounts.add(possibleAccount.name);
                }
            }
        }
        return accounts;
    }

    /**
     * Returns false without any network call when the email is null or malformed, and puts the
     * error and focus on the email field. Returning true only means the request was queued.
     */
    public final boolean createAccount(final String email, String mobileNumber, String pass, final String name) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _inputLayEmail.setError(getString(R.string.new_account_screen_enter_valid_email_id));
            _emailAddressField.requestFocus();
            return false;
        }
        // The dialog is indeterminate and cannot be cancelled. It is stored in the field so that
        // later steps in the flow can dismiss it.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.new_account_screen_creating_account), true, false);
        _inputLayEmail.setError(null);
        Context c = getApplicationContext();
        RestAdapter restAdapter = ApiClient.getRestAdapter();
        String authKey = AppUtils.getAuthHeader(getApplicationContext(), false);
        UserInterface api = restAdapter.create(UserInterface.class);
        // A referral saved earlier in referral.ser is attached to the registration body when one
        // exists. Otherwise the body is built with a null referral.
        Referral previousReferral = AppUtils.readObjectFromFile(c, "referral.ser", Referral.class);
        // The Retrofit call with a callback runs asynchronously. AccountCreateCallback receives
        // all four values, so it can act on them once the server responds.
        api.create(authKey, mobileNumber, email, pass, name, "app_android", previousReferral != null ? new AccountRegistrationBody(previousReferral) : new AccountRegistrationBody((Referral) null), new AccountCreateCallback(this, email, mobileNumber, pass, name));
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 102: {
                // An empty grantResults array, as when the request is interrupted, is handled like
                // a denial and shows the alert with accept and cancel actions.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The email spinner is rebuilt now that the permission is granted.
                    setupEmailChoices(getPossibleEmails(true));

                } else {

                    AppUtils.showAlertDialog(this, getString(R.string.permission_required_alert_title), getString(R.string.new_account_screen_access_email_permission), getString(R.string.accept_alert_action_title), new AccountCreateClickListener(this), getString(R.string.cancel_alert_action_title), new AccountNoClickListener(this));

                }
                return;
            }
        }
    }

    /**
     * Runs with the PIN as its first parameter; with no parameters, params[0] throws.
     */
    public class ConfirmSignupTask extends AsyncTask<String, Void, QuavaRexAPIHandler.LoginResult2> {

        @Override
        public QuavaRexAPIHandler.LoginResult2 doInBackground(String... params) {
            String confirmationPin = params[0];
            QuavaRexAPIHandler handler = QuavaRexAPIHandler.INSTANCE;
            handler.init(getApplicationContext());
            // Sends the PIN together with getSignupName(), which is read from this thread.
            return handler.validateNewUserPin(1, confirmationPin, getSignupName(), "");
        }

        @Override
        public void onPostExecute(QuavaRexAPIHandler.LoginResult2 result) {
            // The resend countdown restarts before the result is checked, so it restarts whether
            // or not the PIN is accepted.
            startResendCountdown(60);
            // Dismisses the dialog only while the activity is not finishing, so a closing window
            // is not touched.
            if (progressDialog != null && !isFinishing()) {
                progressDialog.dismiss();
            }
            // On success, LoginActivity is started and both the parent activity, if any, and this
            // activity are finished. On failure, the user stays here with a toast.
            if (result.success) {
                Intent i = new Intent(NativeNewAccountActivity.this, LoginActivity.class);
                startActivity(i);
                logAccountEvent("signup-complete", _emailAddressField.getText().toString());
                if (getParent() != null) {
                    getParent().finish();
                }
                finish();
            } else {

                Toast.makeText(NativeNewAccountActivity.this, R.string.new_account_could_not_validate_confirmation_code, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Disables the resend button and labels it with the seconds, for example "(60 s)", then posts
     * ResendCountdownRunnable to run one second later. The Handler is created on the calling
     * thread's looper.
     */
    public void startResendCountdown(int seconds) {
        resendCountdown = seconds;
        _resendConfirmationButton.setEnabled(false);
        String buttonText = getString(R.string.new_account_resend_confirmation_code) + "(" + String.valueOf(seconds) + " s)";
        _resendConfirmationButton.setText(buttonText);
        new Handler().postDelayed(new ResendCountdownRunnable(this), 1000);
    }

    public final void logAccountEvent(String accountEvent, String email) {
        AnalyticsHub.track(accountEvent, AppUtils.mapOf("username", email));
    }

    /**
     * Calls the same endpoint as ConfirmSignupTask, but with a null PIN.
     */
    public class ResendOtpTask extends AsyncTask<String, Void, QuavaRexAPIHandler.LoginResult2> {

        @Override
        public QuavaRexAPIHandler.LoginResult2 doInBackground(String... params) {
            QuavaRexAPIHandler handler = QuavaRexAPIHandler.INSTANCE;
            handler.init(getApplicationContext());
            return handler.validateNewUserPin(1, null, getSignupName(), "");
        }

        @Override
        public void onPostExecute(QuavaRexAPIHandler.LoginResult2 result) {
            // The countdown, the analytics event and the "sent again" toast all happen regardless
            // of what the result contains.
            startResendCountdown(60);
            if (progressDialog != null && !isFinishing()) {
                progressDialog.dismiss();
            }
            logAccountEvent("resend-otp", _emailAddressField.getText().toString());
            Toast.makeText(NativeNewAccountActivity.this, R.string.new_account_otp_sent_again, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    @Subscribe
    public void onUserBizInfoFetch(UserInfoApiEvent userInfoApiEvent) {
        super.onUserBizInfoFetch(userInfoApiEvent);
    }
}
