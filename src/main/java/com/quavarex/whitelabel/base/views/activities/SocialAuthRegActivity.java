/*
 * Drives the screen shown after a social sign-in, collecting whatever it still lacks (phone
 * number, email or a one-time PIN) according to the launching intent's extras. onCreate reads
 * those extras to choose the visible fields, the submit button's tag and the action string.
 * onClick then branches on that tag and action: it creates an account over Retrofit, hands a
 * rebuilt request to the inherited performSocialLogin, relaunches this screen for PIN entry, or
 * runs one of two background PIN tasks. Both tasks, when done, restart a 60-second resend
 * countdown on the shared Handler and dismiss the shared progress dialog. Registration state and
 * the social token go into private shared preferences before requests, and ValidateUserTask reads
 * the token back to decide whether to post a login event and close. The activity is registered on
 * the Otto bus in onCreate and unregistered in onDestroy.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Referral;
import com.quavarex.whitelabel.base.models.SignUpPINVerficationResposne;
import com.quavarex.whitelabel.base.models.SocialAuthUserDetails;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.base.models.events.UserInfoApiEvent;
import com.quavarex.whitelabel.base.models.network.AccountRegistrationBody;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.SocialAuthManager;
import com.quavarex.whitelabel.commons.api.UserInterface;
import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.analytics.AnalyticsHub;
import app.ui.listeners.SocialAuthExitListener;
import app.ui.listeners.SocialAuthRegCallback;
import app.ui.listeners.ResendOtpCountdown;
import app.adapters.IsdCodeAdapter;
import app.util.AppUtils;
import app.util.ApiClient;
import app.util.EventBusHolder;

import retrofit.RestAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SocialAuthRegActivity extends SocialAuthManager implements View.OnClickListener, AdapterView.OnItemSelectedListener{

    public static final String TAG = AppUtils.createLogTag( SocialAuthRegActivity.class );



    public LinearLayout phoneLayout, confirmationPinLayout, otpResendLayout;

    public TextView resendVerificationCodeView, nameTextView, emailTextView, submitButton;

    public TextInputLayout phoneInputLayout, emailInputLayout, confirmationPinInputLayout;

    public TextInputEditText phoneEditText, emailEditText, confirmationPinEditText;

    /**
     * Set only from the "phone" and "email" extras in onCreate; when false, the matching check in
     * the submit branch is skipped and passes.
     */
    public boolean phoneRequired, emailRequired;

    /**
     * action comes from the "action" extra and selects the case in both submit branches and the
     * resend click; email starts as the social account's address and is later replaced by the
     * email field's text on submit, or by details.email in createAccount.
     */
    public String action, email = null;

    public FirebaseRemoteConfig settings;

    public SocialAuthUserDetails userDetails;

    /**
     * Seconds left before another code may be requested; startResendCountDown sets it each time it
     * runs.
     */
    public int resendCountDown;

    /**
     * Created during construction, so its posted runnables run on the thread that built the
     * activity; resendRunnable is kept so the previous countdown can be removed before a new one
     * is posted.
     */
    public Handler handler = new Handler();

    public Runnable resendRunnable;

    public Spinner isdCodesSpinner;

    public ProgressDialog registrationProgressDialog;


    /**
     * Static accessors that read this instance's fields; the inner tasks below call them with
     * SocialAuthRegActivity.this.
     */
    public static TextInputEditText getConfirmationPinEditText(SocialAuthRegActivity activity){
        return activity.confirmationPinEditText;
    }

    public static String getEmail(SocialAuthRegActivity activity){
        return activity.email;
    }

    public static SocialAuthUserDetails getUserDetails(SocialAuthRegActivity activity){
        return activity.userDetails;
    }

    public static FirebaseRemoteConfig getSettings(SocialAuthRegActivity activity){
        return activity.settings;
    }

    public static int getResendCountDown(SocialAuthRegActivity activity){
        return activity.resendCountDown;
    }

    public static ProgressDialog getProgressDialog(SocialAuthRegActivity activity){
        return activity.registrationProgressDialog;
    }


    /**
     * Returns the social account's name only when the remote-config flag "signup_show_name_field"
     * is true, otherwise an empty string, so the name sent with PIN requests follows that setting.
     */
    public static String getUserName(SocialAuthRegActivity activity) {
        return getSettings(activity).getBoolean("signup_show_name_field") ? getUserDetails(activity).name : "";
    }

    public static String getUserEmail(SocialAuthRegActivity activity) {
        return getUserDetails(activity).email;
    }

    public static void startCountDown(SocialAuthRegActivity activity, int time) {
        activity.startResendCountDown(time);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = BaseApplication.localeManager.wrapContext( newBase );
        super.attachBaseContext( CalligraphyContextWrapper.wrap( context ) );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_auth_reg);

        // Remote config supplies the business ISD code here, the name-field flag used by
        // getUserName, and the biz id read after PIN validation.
        settings = FirebaseRemoteConfig.getInstance();

        phoneLayout = (LinearLayout)findViewById( R.id.phone_linear_layout );

        phoneInputLayout = (TextInputLayout)findViewById( R.id.phone_lay);

        emailInputLayout = (TextInputLayout)findViewById(R.id.email_lay);

        confirmationPinInputLayout = (TextInputLayout)findViewById(R.id.confirmation_pin_txt_input_lay);

        confirmationPinLayout = (LinearLayout)findViewById( R.id.confirmation_pin_lay );

        isdCodesSpinner = (Spinner)findViewById(R.id.isd_codes);

        phoneEditText = (TextInputEditText)findViewById( R.id.phone);

        emailEditText = (TextInputEditText)findViewById(R.id.email);

        confirmationPinEditText = (TextInputEditText)findViewById(R.id.confirmation_pin);

        otpResendLayout = (LinearLayout)findViewById(R.id.otp_resend_lay);

        resendVerificationCodeView = (TextView)findViewById( R.id.resend_verification_code );

        nameTextView = (TextView)findViewById(R.id.txt_name);

        emailTextView = (TextView)findViewById(R.id.txt_email);

        submitButton = (TextView)findViewById(R.id.submit);

        submitButton.setOnClickListener(this);

        resendVerificationCodeView.setOnClickListener(this);

        isdCodesSpinner.setOnItemSelectedListener(this);

        String[] isdCodes = getResources().getStringArray(R.array.isd_codes);

        IsdCodeAdapter isdCodeAdapter = new IsdCodeAdapter(this,R.layout.spinner_isd_codes, isdCodes, this.getLayoutInflater());
        isdCodesSpinner.setAdapter(isdCodeAdapter);

        // Picks the first ISD entry whose text contains the configured code; e.g. with three
        // entries and a match at the third, selectedPosition stops at 2.
        String bizISDCode = settings.getString("biz_isd_code");
        int selectedPosition = 0;

        for (String code : isdCodes){
            if(code.contains(bizISDCode)){
                break;
            }
            selectedPosition++;
        }

        // If no entry matches, the loop ends with selectedPosition equal to the array length (3 in
        // the example), which fails the bound check and selects entry 0.
        isdCodesSpinner.setSelection(selectedPosition < isdCodes.length ? selectedPosition : 0);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            if (extras.containsKey("social_user")) {

                // The submit button's tag, set from the extras below, later decides which half of
                // the submit handler runs.
                userDetails = (SocialAuthUserDetails) extras.get("social_user");

                // Phone number has to be entered.
                if (extras.containsKey("phone")) {
                    phoneRequired = true;

                    phoneLayout.setVisibility( View.VISIBLE );

                    // The submit tag goes on the submit button here; the otp_sent branch below
                    // may replace it with the PIN-confirmation tag.
                    submitButton.setTag( getResources().getString( R.string.social_auth_submit ) );
                }


                if (userDetails != null && userDetails.name != null) {
                    nameTextView.setText(userDetails.name);
                    nameTextView.setVisibility(View.VISIBLE);
                } else {
                    nameTextView.setVisibility(View.GONE);
                }

                // When the email is not asked for, the address from the social account is shown as
                // plain text and kept in email.
                if (extras.containsKey("email")) {
                    emailRequired = true;

                    emailInputLayout.setVisibility(View.VISIBLE);

                    submitButton.setTag( getResources().getString( R.string.social_auth_submit ) );

                    emailTextView.setVisibility(View.GONE);
                } else {
                    email = userDetails.email;
                    emailTextView.setText(email);
                    emailTextView.setVisibility(View.VISIBLE);
                }

                if (extras.containsKey("action")) {
                    action = extras.getString("action");


                    if (action != null) {
                        // Both actions switch the button to PIN confirmation by text and tag,
                        // overriding the submit tag set above; only "userbiz_phone_not_validated"
                        // also shows and enables the resend link.
                        if (action.equals("otp_sent") || action.equals("userbiz_phone_not_validated")) {
                            submitButton.setText(getResources().getString(R.string.social_auth_confirm_pin));
                            submitButton.setTag(getResources().getString(R.string.social_auth_confirm_pin));
                            if (action.equals("userbiz_phone_not_validated")) {
                                otpResendLayout.setVisibility(View.VISIBLE);
                                resendVerificationCodeView.setVisibility(View.VISIBLE);
                                resendVerificationCodeView.setEnabled(true);
                            }
                        }
                    }
                }
                // The extra named "true" is the flag that shows the PIN input; the relaunch in
                // onClick sets it.
                if (extras.containsKey("true")) {
                    confirmationPinLayout.setVisibility(View.VISIBLE);

                    confirmationPinInputLayout.setVisibility(View.VISIBLE);

                    confirmationPinEditText.requestFocus();
                }

                // Only the key's presence matters; any value starts a 60-second countdown
                // immediately, matching the OTP that was just requested.
                if (extras.containsKey("resend_count_down")) {
                    startResendCountDown(60);
                }
            } else {

                // Without the social user the screen cannot proceed, so an alert whose listener is
                // a SocialAuthExitListener is shown, the case is logged to Crashlytics, and the
                // bus is still registered before returning so the unregister in onDestroy has a
                // matching registration.
                AppUtils.showAlertDialog(
                        this,
                        getString(R.string.alert_registration_failed),
                        getString(R.string.alert_registration_error_msg),
                        getString(R.string.dismiss_alert_action_title),
                        new SocialAuthExitListener(this),
                        null,
                        null,
                        new boolean[]{false}
                );

                Crashlytics.logException( new IllegalArgumentException( "Social auth data not found for user" ) );

                EventBusHolder.bus.register( this );

                return;
            }
        }
        // When the intent has no extras at all, none of the branches above run and the screen goes
        // straight to tracking and bus registration.
        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Social Auth registration"));

        // Registered at the end of onCreate (or before the early return), matching the unregister
        // in onDestroy, so bus events arrive only once the views are set up.
        EventBusHolder.bus.register( this );
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing with each of the two register calls in
        // onCreate.
        EventBusHolder.bus.unregister( this );
    }


    /**
     * Disables the resend link, greys its text and labels it with the seconds left, e.g. time 60
     * gives the resend title followed by "(60 s)".
     */
    public final void startResendCountDown( int time ){
        resendCountDown = time;


        resendVerificationCodeView.setEnabled(false);

        resendVerificationCodeView.setTextColor( ContextCompat.getColor( this, R.color.txt_disable_clr ) );
        resendVerificationCodeView.setText(getString(R.string.resend_otp_button_title) + "(" + String.valueOf( time ) + " s)");

        // Removing the pending runnable first keeps a single countdown ticking when this is called
        // again, as both tasks' onPostExecute do.
        if( resendRunnable != null && handler != null )
            handler.removeCallbacks( resendRunnable );

        // A new ResendOtpCountdown is built with this activity and posted to run one second later.
        resendRunnable = new ResendOtpCountdown(this);

        handler.postDelayed(resendRunnable, 1000);
    }

    /**
     * Returns true without checking when no phone is required; otherwise an empty field or a full
     * number rejected by AppUtils.isValidPhone sets the layout's error, moves focus there and
     * returns false.
     */
    public final boolean isPhoneValid(){

        boolean isPhoneValid = true;

        if( phoneRequired && ( phoneEditText.getText() == null || phoneEditText.getText().toString().trim().length() < 1 || ! AppUtils.isValidPhone( getFullPhoneNumber() ) ) ){
            isPhoneValid = false;
            phoneInputLayout.setError( getResources().getString(R.string.err_mobile_number ) );
            phoneInputLayout.requestFocus();
        }

        return isPhoneValid;
    }


    /**
     * Takes the text before the first comma of the selected spinner item as the ISD prefix and
     * appends the trimmed phone field; e.g. item text "+1,X" and input " 5550100 " give
     * "+15550100".
     */
    public final String getFullPhoneNumber(){
        String isdCode = isdCodesSpinner.getSelectedItem().toString().split(",")[0];

        return isdCode + phoneEditText.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {

        switch( view.getId() ) {

            case R.id.resend_verification_code:
                // Only these four actions can request a new code; the progress dialog shown here
                // is dismissed in ResendOtpTask.onPostExecute.
                if (action != null ) {
                    switch (action) {
                        case "userbiz_phone_not_validated":
                        case "new_registration_required":
                        case "phone_number_required":
                        case "otp_sent":

                            registrationProgressDialog = ProgressDialog.show( this, "", getString(R.string.verify_otp_requesting_new_confirmation_code), true, false);

                            new ResendOtpTask().execute();
                            break;
                    }
                }
                break;
            case R.id.submit:
                // Submit mode: the phone is checked first, and the email is checked only when the
                // phone passed and an email is required, so at most one error is shown per tap.
                if( view.getTag().toString().equals( getResources().getString( R.string.social_auth_submit ) ) ) {
                    boolean isEmailValid = true;
                    boolean isPhoneValid = true;

                    // email is overwritten with the field's text even when the field is hidden.
                    email = emailEditText.getText().toString().trim();

                    isPhoneValid = isPhoneValid();

                    if (isPhoneValid) {
                        if (emailRequired) {
                            if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                emailInputLayout.setError(getResources().getString(R.string.new_account_screen_enter_valid_email));
                                emailInputLayout.requestFocus();
                                isEmailValid = false;
                            }
                        }
                    }


                    if (isPhoneValid && isEmailValid) {
                        switch (action) {
                            // Persists the pending-activation state, full phone, login type and
                            // any social token with a synchronous commit, requests a code, then
                            // opens a fresh instance of this screen in PIN mode with action
                            // "userbiz_phone_not_validated" and a running countdown.
                            case "userbiz_phone_not_validated_phone_num_missing_locally":
                                // Inputs are disabled so the values already stored or sent cannot
                                // be changed while the request is in flight.
                                phoneInputLayout.setEnabled(false);
                                emailInputLayout.setEnabled(false);
                                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE).edit();
                                editor.putString("newAccountState", NativeNewAccountActivity.STATE_CREATED_PENDING_ACTIVATION);
                                editor.putString("newAccountState.mobileNumber", getFullPhoneNumber());
                                editor.putString("login_type.temp", "social_login");
                                if (userDetails != null && userDetails.social_auth_token != null) {
                                    editor.putString("socialauth.temp.token", userDetails.social_auth_token);
                                }
                                editor.commit();
                                new ResendOtpTask().execute();
                                Intent intent = new Intent( this, SocialAuthRegActivity.class);
                                intent.putExtra( "social_user", userDetails );
                                intent.putExtra( "true", true );
                                intent.putExtra( "social_login_type", "social_login" );
                                intent.putExtra( "action", "userbiz_phone_not_validated" );
                                intent.putExtra( "resend_count_down", "resend_count_down" );
                                startActivity( intent );
                                break;
                            case "new_registration_required":
                                phoneInputLayout.setEnabled(false);
                                emailInputLayout.setEnabled(false);
                                createAccount( userDetails );
                                break;
                            // Sends a fresh details object with action "check_phone" and the full
                            // phone number, copying token, email, provider and name from the
                            // social account, to SocialAuthManager's login flow.
                            case "phone_number_required":
                                SocialAuthUserDetails user = new SocialAuthUserDetails();
                                user.action = "check_phone";
                                user.phone = getFullPhoneNumber();
                                user.social_auth_token = userDetails.social_auth_token;
                                user.email = userDetails.email;
                                user.provider = userDetails.provider;
                                user.name = userDetails.name;
                                super.performSocialLogin( user );
                                break;
                            default:
                                // Nothing to do here for any other action, "otp_sent" included.
                                break;
                        }
                    }
                } // End of - Submit button handling - phone

                else if ( view.getTag().toString().equals( getResources().getString( R.string.social_auth_confirm_pin ) ) ) {

                    boolean dataIsValid = true;

                    if (confirmationPinEditText.getText().toString().trim().length() < 1) {
                        dataIsValid = false;
                        confirmationPinInputLayout.setError(getString(R.string.social_auth_screen_enter_confirmation_pin));
                        confirmationPinInputLayout.requestFocus();
                    }

                    if (dataIsValid) {
                        switch (action) {
                            case "userbiz_phone_not_validated":
                            case "new_registration_required":
                            case "phone_number_required":
                                // The dialog text appends the entered PIN; ValidateUserTask
                                // dismisses it when it finishes.
                                registrationProgressDialog = ProgressDialog.show( this, "", getString(R.string.new_account_screen_validating_pin) + confirmationPinEditText.getText().toString(), true, false);
                                new ValidateUserTask().execute(confirmationPinEditText.getText().toString());
                                break;
                            // "otp_sent" does not use ValidateUserTask; it sends phone and PIN as
                            // a "verify_otp" request through the inherited social login, copying
                            // the other fields from the social account.
                            case "otp_sent":
                                SocialAuthUserDetails user = new SocialAuthUserDetails();
                                user.action = "verify_otp";
                                user.phone = getFullPhoneNumber();
                                user.otp = confirmationPinEditText.getText().toString();
                                user.social_auth_token = userDetails.social_auth_token;
                                user.email = userDetails.email;
                                user.provider = userDetails.provider;
                                user.name = userDetails.name;
                                super.performSocialLogin( user );
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers the social user as a new account: it stores the details, prefers their email when
     * present, and sends the referral, phone, email, name and a value extracted from the token
     * through the Retrofit UserInterface, with a SocialAuthRegCallback on this activity handling
     * the reply.
     */
    public void createAccount( SocialAuthUserDetails details ){
        
        userDetails = details;

        if( details.email != null ){
            email = details.email;
        }
        
        Context context = this.getApplicationContext();

        RestAdapter restAdapter = ApiClient.getRestAdapter();
        String authHeader = AppUtils.getAuthHeader( getApplicationContext(), false );
        UserInterface userInterface = restAdapter.create( UserInterface.class );

        // A referral saved in "referral.ser" is attached to the registration body when that file
        // yields an object; otherwise the body is built with null.
        Referral referralObject = AppUtils.readObjectFromFile(context, "referral.ser", Referral.class );
        AccountRegistrationBody body = ( referralObject != null )
                ? new AccountRegistrationBody(referralObject)
                : new AccountRegistrationBody(null);

        String mobile = getFullPhoneNumber();

        registrationProgressDialog = ProgressDialog.show( this, "", getString(R.string.new_account_screen_creating_account), true, false);

        // The pending-activation state, full phone, login type and token are committed
        // synchronously before the request is sent, so they are already stored whatever the reply.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE).edit();

        editor.putString("newAccountState", NativeNewAccountActivity.STATE_CREATED_PENDING_ACTIVATION);
        editor.putString("newAccountState.mobileNumber", getFullPhoneNumber());
        editor.putString("login_type.temp", "social_login");

        // Remember the token
        if( details.social_auth_token != null ) {
            editor.putString("socialauth.temp.token", details.social_auth_token);
        }

        editor.commit();

        userInterface.create(authHeader, mobile, email,
                AppUtils.extractDatePart( userDetails.social_auth_token ), userDetails.name,
                "app_android", body , new SocialAuthRegCallback( this ) );

    }


    /**
     * Re-checks the phone when the ISD code changes and a number is already typed, so the error
     * follows the new prefix; the spinner's initial selection finds the field empty and does
     * nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if( phoneEditText.getText().toString().trim().length() != 0 ){
            isPhoneValid();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Requests a new code by calling validateNewUserPin with 0 and a null PIN plus the name and
     * email from getUserName and getUserEmail.
     */
    private class ResendOtpTask  extends  AsyncTask{

        @Override
        public Object doInBackground( Object[] params ) {
            QuavaRexAPIHandler apiHandler = QuavaRexAPIHandler.INSTANCE;

            apiHandler.init( getApplicationContext() );

            String pin = null;
            QuavaRexAPIHandler.LoginResult2 result = apiHandler.validateNewUserPin( 0, pin, SocialAuthRegActivity.getUserName(SocialAuthRegActivity.this), SocialAuthRegActivity.getUserEmail(SocialAuthRegActivity.this) );

            return  result;
        }


        @Override
        public void onPostExecute(Object result) {
            startCountDown(SocialAuthRegActivity.this, 60);

            if( getProgressDialog( SocialAuthRegActivity.this ) != null ){
                getProgressDialog( SocialAuthRegActivity.this ).dismiss();
            }

            AnalyticsHub.track("resend-otp", AppUtils.mapOf("username", getUserEmail(SocialAuthRegActivity.this)) );

            Toast.makeText(SocialAuthRegActivity.this, SocialAuthRegActivity.this.getString(R.string.new_account_otp_sent_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the PIN passed as the first execute argument, or null when none is given, to
     * validateNewUserPin together with the name and email.
     */
    public class ValidateUserTask extends AsyncTask {

        @Override
        public Object doInBackground( Object[] params ) {

            QuavaRexAPIHandler apiHandler = QuavaRexAPIHandler.INSTANCE;

            String pin = null;
            if( params.length > 0 ) {
                pin = ( String ) params[0];
            }

            apiHandler.init( getApplicationContext() );


            QuavaRexAPIHandler.LoginResult2 result = apiHandler.validateNewUserPin( 0, pin, SocialAuthRegActivity.getUserName(SocialAuthRegActivity.this), SocialAuthRegActivity.getUserEmail(SocialAuthRegActivity.this) );

            return result;
        }

        @Override
        public void onPostExecute(Object result) {
            QuavaRexAPIHandler.LoginResult2 res = ( QuavaRexAPIHandler.LoginResult2 ) result;

            // The countdown restarts whatever the outcome, and the dialog is dismissed only while
            // the activity is not finishing.
            startCountDown(SocialAuthRegActivity.this, 60);

            if( ! isFinishing() ) {
                if( getProgressDialog( SocialAuthRegActivity.this ) != null ) {
                    getProgressDialog( SocialAuthRegActivity.this ).dismiss();
                }
            }

            // A successful result with data completes signup; success without data shows "unable
            // to verify", and a failed result shows the OTP error.
            if (res.success) {
                if( res.data != null ) {

                    // The response JSON is parsed into SignUpPINVerficationResposne here, but the
                    // next steps use only the stored token and the biz id.
                    SignUpPINVerficationResposne loginResponse = new Gson().fromJson(res.data.toString(), SignUpPINVerficationResposne.class);

                    String token = SocialAuthRegActivity.this.getApplicationContext().getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE).getString("socialauth.temp.token", "");
                    String bizId = getSettings(SocialAuthRegActivity.this).getString("biz_id");


                    // With no stored token the default "" fails this check, nothing further
                    // happens and the screen stays open.
                    if( token.length() > 0 ) {

                        // Posts a non-automatic LoginEvent tagged with SocialAuthManager's class
                        // name on the Otto bus.
                        LoginEvent loginEvent = new LoginEvent(true);

                        loginEvent.autoLogin = false;

                        loginEvent.className = SocialAuthManager.class.getName();

                        EventBusHolder.bus.post(loginEvent);


                        // The social login the PIN check started saves the token and fetches the biz info itself;
                        // fetched here before that, without a token, the 401 logged the new user out again.
                        if (AppUtils.isUserLoggedIn(SocialAuthRegActivity.this.getApplicationContext()))
                        UserInfoApiService.fetchUserBizInfo(AppUtils.getAuthHeader(SocialAuthRegActivity.this.getApplicationContext(), true), bizId);
                        // Tracks completion with the stored email and the provider, then finishes
                        // the parent activity when there is one and this screen.
                        AnalyticsHub.track( "social-signup-complete", AppUtils.mapOf( "username", getEmail(SocialAuthRegActivity.this ), "platform", getUserDetails( SocialAuthRegActivity.this ).provider ) );
                        if (getParent() != null) {
                            getParent().finish();
                        }

                        SocialAuthRegActivity.this.finish();
                    }
                }
                else{
                    Toast.makeText( SocialAuthRegActivity.this, SocialAuthRegActivity.this.getResources().getString( R.string.unable_to_verify_account ), Toast.LENGTH_SHORT ).show();
                }
            } else {
                Toast.makeText(SocialAuthRegActivity.this, SocialAuthRegActivity.this.getResources().getString( R.string.verify_otp_error ), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    @Subscribe
    public void onUserBizInfoFetch( UserInfoApiEvent event ) {
        super.onUserBizInfoFetch( event );
    }
}
