/*
 * Runs the sign-up screen. It gathers a mobile number with an ISD code, an email address, a name
 * and a password, checks them, and sends a registration request with an optional stored referral.
 * The email comes either from a spinner of device accounts (this needs GET_ACCOUNTS) or from a
 * free-text field. When shared preferences hold an unfinished sign-up, it refills the form, locks
 * the fields and posts the OTP verification step. onAttach must run before onCreateView, and
 * onCreateView must bind the views and load the remote config before any validation helper is
 * called. Static helpers give collaborator objects built with this fragment access to its state.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Referral;
import com.quavarex.whitelabel.base.models.network.AccountRegistrationBody;
import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;
import com.quavarex.whitelabel.commons.SocialAuthManager;
import com.quavarex.whitelabel.commons.api.UserInterface;
import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler;

import app.analytics.AnalyticsHub;
import app.adapters.IsdCodeAdapter;
import app.adapters.EmailSpinnerAdapter;
import app.ui.listeners2.SignUpAccountsDialogListener;
import app.ui.listeners2.SignUpAccountsPermissionListener;
import app.ui.listeners2.SignUpFocusListener;
import app.ui.listeners2.SignUpNameFocusListener;
import app.ui.listeners2.SignUpEmailFocusListener;
import app.ui.listeners2.SignUpClickListener;
import app.ui.listeners2.DismissDialogClickListener;
import app.ui.listeners2.OtpVerificationStarter;
import app.ui.listeners2.SignUpResponseCallback;
import app.ui.listeners2.SignUpRetryListener;
import app.util.AppUtils;
import app.util.ApiClient;
import app.util.EventBusHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit.RestAdapter;

/**
 * The fragment is the item-selected listener for the email spinner; initEmailChoices attaches it.
 */
public class SignUpFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    public static final String TAG = AppUtils.createLogTag(SignUpFragment.class);

    /**
     * ButterKnife fills these fields in onCreateView through SignUpFragment_ViewBinding. They are
     * null before that and again after unbind.
     */
    @BindView(R.id.fb_login) public LoginButton _fbLogin;
    @BindView(R.id.singup_btn) public TextView _singUp;
    @BindView(R.id.signup_isd_codes) public Spinner _isdCodesView;
    @BindView(R.id.signup_input_lay_mobile) public TextInputLayout _mobileNumInputLay;
    @BindView(R.id.signup_mobile_number) public TextInputEditText _mobilePhoneField;
    @BindView(R.id.signup_email_address_lay) public TextInputLayout _singUpEmailLay;
    @BindView(R.id.signup_email_address) public TextInputEditText _emailAddressField;
    @BindView(R.id.signup_emails) public Spinner _possibleEmailsView;
    @BindView(R.id.signup_input_lay_name) public TextInputLayout _nameLay;
    @BindView(R.id.signup_name) public TextInputEditText _name;
    @BindView(R.id.signup_input_lay_password) public TextInputLayout _passwordLay;
    @BindView(R.id.signup_password) public TextInputEditText _passwordField;
    @BindView(R.id.signup_confirmation_pin) public TextInputEditText _confirmPin;
    @BindView(R.id.confirm_pin_lay) public TextInputLayout _confirmPinLay;
    @BindView(R.id.fb_login_lay) public RelativeLayout _fbLoginLay;
    @BindView(R.id.singin_or_txt) public TextView _separator;
    @BindView(R.id.account_instructions) public TextView _accountInstructions;
    @BindView(R.id.google_sign_in) public RelativeLayout _googleSignIn;

    /**
     * True only while the device-account spinner replaces the email text field.
     * checkPendingActivation reads it to decide which widget selectedEmail comes from.
     */
    public boolean hasEmailChoices;
    /**
     * Computed once in onCreateView. While it is true, loadPossibleEmails returns null, so the
     * free-text email field is shown.
     */
    public boolean hasPendingAccount;
    /**
     * Stays empty until checkPendingActivation fills it, just before it posts the OTP step.
     */
    public String selectedEmail = "";
    /**
     * Created in createAccount and handed out through getProgressDialog. This class never
     * dismisses it.
     */
    public ProgressDialog progressDialog;
    public AppCompatActivity activity;
    /**
     * Assigned in onCreateView. validateName and getEnteredName dereference it, so they need the
     * view to be created first.
     */
    public FirebaseRemoteConfig settings;

    public static AppCompatActivity getHostActivity(SignUpFragment fragment) {
        return fragment.activity;
    }

    public static void checkMobileNumber(SignUpFragment fragment) {
        fragment.validateMobileNumber();
    }

    public static ProgressDialog getProgressDialog(SignUpFragment fragment) {
        return fragment.progressDialog;
    }

    public static void recheckPendingActivation(SignUpFragment fragment) {
        fragment.checkPendingActivation();
    }

    public static FirebaseRemoteConfig getSettings(SignUpFragment fragment) {
        return fragment.settings;
    }

    /**
     * Flags the name only when the trimmed text is blank and the config says a name is required.
     * For example, "  " with signup_name_required true sets the error and returns false. With the
     * flag false it clears the error and returns true, even for a blank name.
     */
    public static boolean validateName(SignUpFragment fragment) {
        String name = fragment._name.getText().toString().trim();
        boolean valid = true;
        if (AppUtils.isEmptyOrBlank(name, true) && fragment.settings.getBoolean("signup_name_required")) {
            fragment._nameLay.setError(fragment.getString(R.string.new_account_name_reqiured));
            valid = false;
        } else {
            fragment._nameLay.setError(null);
        }
        return valid;
    }

    /**
     * Needs at least 6 characters after trimming. "abc12 " trims to 5 and fails; "abcdef" passes
     * and clears the error.
     */
    public static boolean validatePassword(SignUpFragment fragment) {
        boolean valid;
        if (fragment._passwordField.getText().toString().trim().length() < 6) {
            fragment._passwordLay.setError(fragment.getString(R.string.new_account_password_required));
            valid = false;
        } else {
            fragment._passwordLay.setError(null);
            valid = true;
        }
        return valid;
    }

    public static String getMobileNumber(SignUpFragment fragment) {
        return fragment.getFullMobileNumber();
    }

    public static boolean hasEmailChoices(SignUpFragment fragment) {
        return fragment.hasEmailChoices;
    }

    // The name field only counts when the config shows it
    public static String getEnteredName(SignUpFragment fragment) {
        return fragment.settings.getBoolean("signup_show_name_field") ? fragment._name.getText().toString().trim() : "";
    }

    public static String getSelectedEmail(SignUpFragment fragment) {
        return fragment.selectedEmail;
    }

    /**
     * Can return null when an unfinished sign-up exists, and can open a permission prompt as a
     * side effect.
     */
    public static List loadEmails(SignUpFragment fragment, boolean autoAskPermission) {
        return fragment.loadPossibleEmails(autoAskPermission);
    }

    public static void showEmailChoices(SignUpFragment fragment, List emails) {
        fragment.initEmailChoices(emails);
    }

    /**
     * Returns false only when the email is missing or malformed. True means the request was sent,
     * not that the account exists.
     */
    public static boolean startAccountCreation(SignUpFragment fragment, String emailAddress, String pass,
                                               String mobileNumber, String name) {
        return fragment.createAccount(emailAddress, pass, mobileNumber, name);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an AppCompatActivity.
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);

        ButterKnife.bind(this, view);

        settings = FirebaseRemoteConfig.getInstance();


        // The API handler is initialised before its preferences are read on the next line.
        QuavaRexAPIHandler.INSTANCE.init(activity.getApplicationContext());
        SharedPreferences preferences = QuavaRexAPIHandler.INSTANCE.preferences;
        // An unfinished sign-up is a saved newAccountState with no login_type key.
        hasPendingAccount = preferences.contains("newAccountState") && !preferences.contains("login_type");

        // Toggle Social Login
        if (!settings.getBoolean("enable_social_login")){
            _googleSignIn.setVisibility(View.GONE);
            _fbLoginLay.setVisibility(View.GONE);
            _separator.setVisibility(View.GONE);
        }else {
            // With social login enabled, the host activity must also implement SocialAuthManager,
            // or this cast throws.
            SocialAuthManager manager = (SocialAuthManager) activity;
            manager.setupFacebookLogin(_fbLogin);
            manager.initGoogleLogin(_googleSignIn);
        }


        final String[] isdCodes = getResources().getStringArray(R.array.isd_codes);
        _isdCodesView.setAdapter(new IsdCodeAdapter(activity,  R.layout.spinner_isd_codes, isdCodes, inflater));

        final String ISD_CODE = settings.getString("biz_isd_code");

        // Picks the first ISD entry that contains the configured code. With entries
        // {"+1,US","+91,IN"} and "+91", the loop stops at index 1. With no match, index ends equal
        // to the array length and the selection falls back to 0.
        int index = 0;
        for (int i = 0, length = isdCodes.length; i < length; i++) {
            if (isdCodes[i].contains(ISD_CODE)){
                break;
            }
            index ++;
        }

        _isdCodesView.setSelection(index < isdCodes.length ? index : 0);


        // Called with autoAskPermission true, so it may start a GET_ACCOUNTS request with code
        // 102, the code that onRequestPermissionsResult handles.
        initEmailChoices(loadPossibleEmails(true));

        // The Html.fromHtml overload that takes flags exists only from API 24. Older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            _accountInstructions.setText( Html.fromHtml( getString(R.string.new_account_instructions, settings.getString("biz_id")) , Html.FROM_HTML_MODE_COMPACT));
        }else {
            _accountInstructions.setText( Html.fromHtml( getString(R.string.new_account_instructions, settings.getString("biz_id")) ));
        }
        // LinkMovementMethod makes the links in the instruction HTML respond to taps.
        _accountInstructions.setMovementMethod(LinkMovementMethod.getInstance());

        // Paired with the unregister in onDestroy.
        EventBusHolder.bus.register(this);

        if (settings.getBoolean("signup_show_name_field")){
            _nameLay.setVisibility(View.VISIBLE);
            _name.setHint(settings.getString("dflt_name_placeholder"));
        }

        // Runs after the email choices and the name field are set up, because it reads
        // hasEmailChoices and writes into those fields.
        checkPendingActivation();

        _mobilePhoneField.setOnFocusChangeListener(new SignUpFocusListener(this));
        _name.setOnFocusChangeListener(new SignUpNameFocusListener(this));
        _passwordField.setOnFocusChangeListener(new SignUpEmailFocusListener(this));
        _singUp.setOnClickListener(new SignUpClickListener(this));

        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Sign-up"));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The number is checked again only when it is non-empty, so an untouched field gets no
        // error just because a selection fired.
        if ( id == R.id.signup_isd_codes){
            if (_mobilePhoneField.getText().toString().trim().length() != 0){
                validateMobileNumber();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Returns nothing. The outcome is visible only as the error on the mobile layout, set or
     * cleared.
     */
    public final void validateMobileNumber(){
        String phone = getFullMobileNumber();

        if (!AppUtils.isValidPhone(phone)){
            _mobileNumInputLay.setError(getString(R.string.err_mobile_number));
        }else {
            _mobileNumInputLay.setError(null);
        }
    }

    /**
     * Acts whenever newAccountState exists without login_type. Only the
     * STATE_CREATED_PENDING_ACTIVATION value refills and locks the form. Any such state still
     * picks selectedEmail and posts the OTP starter, unless the email alert returns early.
     */
    public final void checkPendingActivation(){
        SharedPreferences prefs = QuavaRexAPIHandler.INSTANCE.preferences;

        // the debug message is built but not logged
        new StringBuilder(" checkForCreatedPendingActivation : ").append(prefs.getAll().toString()).toString();


        if ( prefs.contains("newAccountState") && !prefs.contains("login_type")){

            if ( prefs.getString("newAccountState","").equals(NativeNewAccountActivity.STATE_CREATED_PENDING_ACTIVATION)){
                _emailAddressField.setText(prefs.getString("newAccountState.email",""));
                _mobilePhoneField.setText(prefs.getString("newAccountState.mobileNumber", ""));
                _passwordField.setText(prefs.getString("newAccountState.pass", ""));
                _name.setText(prefs.getString("newAccountState.name", ""));


                // The restored fields are locked and the password row is hidden, so the form shows
                // the saved values as they are.
                _emailAddressField.setEnabled(false);

                _mobileNumInputLay.setEnabled(false);
                _passwordLay.setEnabled(false);
                _nameLay.setEnabled(false);
                _passwordLay.setVisibility(View.GONE);
                _possibleEmailsView.setEnabled(false);

                _isdCodesView.setVisibility(View.GONE);


                if (hasEmailChoices){
                    final String email = prefs.getString("newAccountState.email", "");

                    // indx counts from 1. With accounts [a, b, c] and saved email b, the loop
                    // breaks at 2 and selects position 1. With no match, indx ends at the list
                    // size and the last item is selected.
                    int indx = 0;
                    for (String s : loadPossibleEmails(true)) {
                        indx ++;
                        if (email.equals(s)){
                            break;
                        }
                    }
                    _possibleEmailsView.setSelection(indx-1);
                }
            }


            if(hasEmailChoices) {
                // With the spinner in use but nothing selected, an alert is shown and the method
                // returns before the OTP step.
                if (_possibleEmailsView.getSelectedItem() == null) {
                    AppUtils.showAlertDialog(activity, getString(R.string.new_account_screen_email_required),
                            getString(R.string.new_account_screen_email_required_msg),
                            activity.getString(R.string.accept_alert_action_title),
                            new DismissDialogClickListener(this), null, null);

                    return;
                }

                selectedEmail = _possibleEmailsView.getSelectedItem().toString();
            }else{
                selectedEmail = _emailAddressField.getText().toString();
            }

            prefs.getAll().toString();


            // Posting defers the OTP starter until the current main-thread message ends. When
            // called from onCreateView, that is after the view has been returned.
            new Handler().post(new OtpVerificationStarter(this));
        }
    }

    /**
     * A number typed with a leading "+" is returned untrimmed as the full number. Otherwise the
     * part of the ISD item before the first comma is prefixed: "+91,India" with "98765 " gives
     * "+9198765".
     */
    public final String getFullMobileNumber(){
        String phone = _mobilePhoneField.getText().toString();
        if (phone.startsWith("+")) {
            return phone;
        }
        String isdCode = _isdCodesView.getSelectedItem().toString().split(",")[0];
        return isdCode + _mobilePhoneField.getText().toString().trim();
    }


    /**
     * Null or empty input shows the editable text field. Otherwise the spinner replaces it and the
     * fragment listens for selections.
     */
    public final void initEmailChoices(List<String> emails){
        // the debug message is built but not logged
        new StringBuilder("Initialising email choices with:: ").append(emails).toString();
        if (emails != null && emails.size() > 0) {
            hasEmailChoices = true;

            _possibleEmailsView.setVisibility(View.VISIBLE);

            _emailAddressField.setVisibility(View.GONE);
            _emailAddressField.setEnabled(false);


            _possibleEmailsView.setSelection(0);
            _possibleEmailsView.setOnItemSelectedListener(this);

            // The array is sized to the list, so toArray fills it in place.
            String[] emailsArr = new String[emails.size()];
            _possibleEmailsView.setAdapter(new EmailSpinnerAdapter(activity, R.layout.spinner_emails, emails.toArray(emailsArr), activity.getLayoutInflater()));
        }else{
            _possibleEmailsView.setVisibility(View.GONE);

            _emailAddressField.setVisibility(View.VISIBLE);
            _emailAddressField.setEnabled(true);

            hasEmailChoices = false;
        }
    }

    /**
     * The alert offers a retry through SignUpRetryListener, or a cancel handled by
     * SignUpAccountsDialogListener.
     */
    private void onPermissionToAccessEmailDenied(){
        AppUtils.showAlertDialog(activity, getString(R.string.permission_required_alert_title),
                getString(R.string.new_account_screen_access_email_permission),
                activity.getString(R.string.accept_alert_action_title),
                new SignUpRetryListener(this),
                getString(R.string.cancel_alert_action_title),
                new SignUpAccountsDialogListener(this));
    }

    public final List<String> loadPossibleEmails(boolean autoAskPermission){
        if (hasPendingAccount) {
            return null;
        }

        List<String> emails = new ArrayList<>();
        int permCode = PackageManager.PERMISSION_GRANTED;

        if (autoAskPermission){
            permCode = ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
        }

        if (permCode != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "Need permission: get_accounts");
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_ACCOUNTS)) {
                Log.w(TAG, "Showing explanation");
                AppUtils.showAlertDialog(activity, getString(R.string.permission_required_alert_title),
                        getString(R.string.new_account_screen_access_email_permission),
                        activity.getString(R.string.accept_alert_action_title),
                        new SignUpAccountsPermissionListener(this),
                        null, null);
            } else {
                Log.w(TAG, "Requesting permission...");

                // 102 is the request code that onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.GET_ACCOUNTS}, 102);
            }
        }else{
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(activity).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches() && !emails.contains(account.name)) {
                    emails.add(account.name);
                    // the debug message is built but not logged
                    new StringBuilder("possible email : ").append(account.name).toString();
                }
            }

            // the debug message is built but not logged
            new StringBuilder("possible email : ").append(emails).toString();
        }

        return emails;
    }

    public final boolean createAccount(String emailAddress, final String pass, final String mobileNumber, final String name) {
        // A null or non-matching email sets the field error, focuses the field and sends nothing.
        // Otherwise a blocking dialog opens and the registration request is sent asynchronously.
        if ( emailAddress!= null && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches() ) {

            // The arguments are an empty title, indeterminate true and cancelable false, so the
            // user cannot dismiss the dialog by hand.
            progressDialog = ProgressDialog.show(activity, "", getString(R.string.new_account_screen_creating_account), true, false);

            _singUpEmailLay.setError(null);

            Context appContext = activity.getApplicationContext();
            RestAdapter restAdapter = ApiClient.getRestAdapter();
            String token = AppUtils.getAuthHeader(activity.getApplicationContext(), false);
            UserInterface userInterface = restAdapter.create(UserInterface.class);

            // The referral comes from a serialized file in app storage. A null result means the
            // body carries no referral.
            Referral referral = AppUtils.readObjectFromFile(appContext, "referral.ser", Referral.class);

            AccountRegistrationBody body = null;

            if (referral != null) {
                body = new AccountRegistrationBody(referral);
            } else {
                body = new AccountRegistrationBody(null);
            }

            // The reply goes to SignUpResponseCallback, which receives the entered values so it
            // can act on them after the response.
            userInterface.create(token, mobileNumber, emailAddress, pass, name, "app_android",
                    body, new SignUpResponseCallback(this, emailAddress, mobileNumber, pass, name));

            return true;

        }
        else {
            _singUpEmailLay.setError(getString(R.string.new_account_screen_enter_valid_email));
            _emailAddressField.requestFocus();
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // the debug message is built but not logged
        new StringBuilder("Request permission called back for code:: ").append(requestCode).toString();
        switch (requestCode) {
            case 102: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    initEmailChoices(loadPossibleEmails(true));
                } else {
                    onPermissionToAccessEmailDenied();
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the debug message is built but not logged
        new StringBuilder("Got result back from OtpVerification resultCode : ").append(resultCode).toString();
        // Only request code 1001 with RESULT_OK is acted on. It opens LoginActivityV3 with
        // show_signup set and tab 1, then finishes the host activity.
        if (requestCode == 1000 + 1) {
            if (resultCode == Activity.RESULT_OK) {
                final Intent i = new Intent(getActivity(), LoginActivityV3.class);
                i.putExtra("show_signup", true);
                i.putExtra("tab_to_open", 1);
                startActivity(i);

                activity.finish();
            }
        }
    }


}
