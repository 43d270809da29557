/*
 * Runs social sign-in with Google and Facebook for an activity, but sets up the Google client,
 * REST adapter and preferences only when the remote config flag "enable_social_login" is on. Both
 * providers lead into performSocialLogin. For Google, onActivityResult builds login details from
 * the returned account. For Facebook, onActivityResult hands the result to the callback manager,
 * requestFacebookProfile starts a graph request, and parseFacebookProfile turns the profile into
 * login details or shows a dialog asking for email. saveLoginResponse then stores the server
 * response and the JWT claims in the shared preferences. SocialLogoutTask ends the provider
 * session in the background.
 */
package com.quavarex.whitelabel.commons;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.auth0.android.jwt.JWT;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.SocialAuthResponse;
import com.quavarex.whitelabel.base.models.SocialAuthUserDetails;
import com.quavarex.whitelabel.base.models.UserBizInfo;
import com.quavarex.whitelabel.base.models.events.UserInfoApiEvent;
import com.quavarex.whitelabel.commons.api.SocialAuthInterface;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import app.util.ApiClient;
import app.util.GoogleLoginClickListener;
import app.util.FacebookLoginCallback;
import app.util.FacebookProfileCallback;
import app.util.EmailGrantClickListener;
import app.util.EmailCancelClickListener;
import app.util.SocialAuthCallback;
import app.util.DismissDialogListener;
import app.util.StatusResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;

public class SocialAuthManager extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = AppUtils.createLogTag(SocialAuthManager.class);
    /**
     * Request code that onActivityResult compares to spot the Google sign-in result; it is static
     * and mutable, so a change applies to every instance.
     */
    public static int googleSignInRequestCode = 0;

    /**
     * Copied into the Facebook login details as their token by parseFacebookProfile; this class
     * never assigns it, so it must be set before a profile is parsed.
     */
    public String socialAuthToken;

    public GoogleApiClient googleApiClient;
    public CallbackManager callbackManager;
    public RestAdapter restAdapter;
    /**
     * requestFacebookProfile does nothing while this is null.
     */
    public LoginResult loginResult = null;
    public SharedPreferences prefs;
    /**
     * Built by parseFacebookProfile only when the Facebook profile has no email.
     */
    public Dialog emailNeededDialog;

    public FirebaseRemoteConfig remoteConfig;

    /**
     * Created lazily by showProgress and reused for every later show and dismiss.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // With the flag off, googleApiClient, restAdapter and prefs stay null, so
        // performSocialLogin and saveLoginResponse need the flag on.
        if (remoteConfig.getBoolean("enable_social_login")) {
            String clientId = remoteConfig.getString("google_oauth_client_id");
            GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            // request the email scope
            optionsBuilder.requestEmail();
            // request an ID token for the server client id
            // The client id must be non-empty. A different server id already set on the builder is
            // rejected before this one replaces it.
            optionsBuilder.requestIdToken(clientId);
            GoogleSignInOptions gso = optionsBuilder.build();
            GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(this);
            // let the client manage its connection together with this activity
            // Client id 0 is used for the activity-managed connection.
            // This activity receives connection failures through onConnectionFailed.
            googleApiClientBuilder.enableAutoManage(this, 0, this);
            // Registers the sign-in API with the options above, so the account returned later
            // carries the email and ID token they request.
            googleApiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
            googleApiClient = googleApiClientBuilder.build();
            restAdapter = ApiClient.getRestAdapter();
            // Private preferences named by AppConstants.TAG, opened through the application
            // context; saveLoginResponse writes the login state here.
            prefs = getApplication().getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
            AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Social Auth login"));
        }
    }

    /**
     * event callback that saves the userbiz info and finishes the social login
     * @param userInfoApiEvent event that holds the data saved/fetched from server
     */
    public void onUserBizInfoFetch(UserInfoApiEvent userInfoApiEvent) {
        // On an error event nothing is saved and the activity stays open.
        if (!userInfoApiEvent.isError) {
            UserBizInfo userBizInfo = userInfoApiEvent.userBizInfo;
            AppUtils.saveUserBizInfo(getApplicationContext(), userBizInfo);
            // execute with no arguments gives an empty params array, so the task takes its
            // Facebook logout branch whatever the provider was.
            new SocialLogoutTask().execute();
            AppUtils.clearLoginData(SocialAuthManager.this);
            finish();
        }
    }

    public final void showProgress(boolean enable) {
        // Returns early while the activity is finishing, so no dialog is shown on, or dismissed
        // from, a window that is going away.
        if (isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }

        if (enable) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    public final void requestFacebookProfile(){
        if(loginResult!=null) {
            // Uses the access token from the stored login result; the fields parameter below
            // limits the reply to five profile fields.
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(), new FacebookProfileCallback(this));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id, first_name, last_name, email, gender");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    public void performSocialLogin(SocialAuthUserDetails details) {
        showProgress(true);
        String authHeader;
        // The details go into a separate preferences file and are committed at once, before the
        // request; they stay stored even when the email is null and no request is sent.
        SharedPreferences tempSocialAuthPrefs = this.getSharedPreferences("shared_pref.social_login", MODE_PRIVATE);
        SharedPreferences.Editor editor = tempSocialAuthPrefs.edit();
        editor.putString("social_auth_email", details.email);
        editor.putString("social_auth_provider", details.provider);
        editor.putString("social_auth_token", details.social_auth_token);
        editor.putString("social_auth_action", details.action);
        editor.putString("social_auth_phone", details.phone);
        editor.putString("social_auth_otp", details.otp);
        editor.commit();
        // restAdapter is set only in onCreate with social login enabled.
        SocialAuthInterface socialAuthApi = restAdapter.create(SocialAuthInterface.class);
        authHeader = AppUtils.getAuthHeader(getApplicationContext(), false);
        String email = details.email;
        // The server call is skipped when there is no email. The progress dialog shown above is
        // dismissed on that path.
        if (email!=null) {
            // SocialAuthCallback gets this activity, the email and the full details, so it can
            // handle the server reply.
            socialAuthApi.socialLogin(null, email, details.provider, details.social_auth_token,
                    details.action, details.phone, details.otp, authHeader,
                    new SocialAuthCallback(this, email, details));
        } else {
            showProgress(false);
            AppUtils.showAlertDialog(SocialAuthManager.this, "Email id not found",
                    getString(R.string.email_id_missing), getResources().getString(R.string.dismiss_alert_action_title),
                    new DismissDialogListener(SocialAuthManager.this), null, null);
        }
    }

    public void initGoogleLogin(View viewById) {
        // A null view is ignored and no listener is attached.
        if (viewById!=null) {
            viewById.setOnClickListener(new GoogleLoginClickListener(this));
        }
    }

    public void setupFacebookLogin(LoginButton facebookLoginButton) {
        // A new callback manager replaces any earlier one on each call; onActivityResult hands
        // Facebook results to it, so this must run before a Facebook login result arrives.
        callbackManager = CallbackManager.Factory.create();

        if (facebookLoginButton != null) {
            // Asks for the email permission so the graph profile can include an email.
            facebookLoginButton.setReadPermissions("email");
            // Context.getDrawable(int) exists from API 21, so older devices keep the button's
            // default background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                facebookLoginButton.setBackground(getDrawable(R.drawable.bg_fb_mask));
            }
            facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));
        }
    }

    /**
     * Reads the Facebook profile; logs in when an email is present, otherwise asks for the email permission.
     */
    public Bundle parseFacebookProfile(JSONObject object) {
        // Assumes showProgress has already created the dialog.
        progressDialog.dismiss();
        Bundle bundle = null;
        if (object != null) {
            try {
                Bundle fbData = new Bundle();
                // Each profile field is copied into the bundle only when the JSON has it.
                if (object.has("id")) {
                    fbData.putString("idFacebook", object.getString("id"));
                }
                String firstName = null;
                if (object.has("first_name")) {
                    firstName = object.getString("first_name");
                    fbData.putString("first_name", firstName);
                }
                String lastName = null;
                if (object.has("last_name")) {
                    lastName = object.getString("last_name");
                    fbData.putString("last_name", lastName);
                }
                if (object.has("gender")) {
                    fbData.putString("gender", object.getString("gender"));
                }
                if (object.has("email")) {
                    fbData.putString("email", object.getString("email"));
                    SocialAuthUserDetails loginDetails = new SocialAuthUserDetails();
                    loginDetails.email = object.getString("email");
                    // Name from whatever parts exist: "Ann" and "Lee" give "Ann Lee", only "Ann"
                    // gives "Ann", and with neither the name stays unset.
                    if (firstName != null && lastName != null) {
                        loginDetails.name = firstName + " " + lastName;
                    } else if (firstName != null) {
                        loginDetails.name = firstName;
                    } else if (lastName != null) {
                        loginDetails.name = lastName;
                    }
                    loginDetails.provider = "facebook";
                    loginDetails.social_auth_token = socialAuthToken;
                    // The logout task runs with no arguments, so it logs out of Facebook; the
                    // token is already copied into the details on the line above.
                    new SocialLogoutTask().execute();
                    performSocialLogin(loginDetails);
                    progressDialog.dismiss();
                } else {
                    // No email in the profile: a full-screen translucent dialog is shown instead
                    // of logging in, and the grant and cancel buttons get listeners that receive
                    // this activity.
                    View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.dialog_social_login_email_needed, null);
                    emailNeededDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                    emailNeededDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    emailNeededDialog.setContentView(view);
                    // Not cancelable, so the back key and outside taps do not close it.
                    emailNeededDialog.setCancelable(false);
                    view.findViewById(R.id.social_auth_grant).setOnClickListener(new EmailGrantClickListener(this));
                    view.findViewById(R.id.social_auth_cancel).setOnClickListener(new EmailCancelClickListener(this));
                    Window window = emailNeededDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.gravity = Gravity.CENTER;
                    // Clears the dim flag so the screen behind is not darkened.
                    attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(attributes);
                    emailNeededDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                    emailNeededDialog.show();
                }
                // The bundle is returned in both the email and no-email cases; null comes back
                // only for a null object or a JSONException.
                bundle = fbData;
            } catch (JSONException e) {
                // malformed profile data, nothing is returned
            }
        }
        return bundle;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only a toast is shown; the client is not reconnected here.
        Toast.makeText(SocialAuthManager.this, "Connection lost. Please sign in again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == googleSignInRequestCode) {
            // Login data and new-account state are cleared before the Google result is read,
            // whether or not sign-in succeeds.
            AppUtils.clearLoginData(SocialAuthManager.this);
            AppUtils.clearNewAccountState(SocialAuthManager.this);
            Task<GoogleSignInAccount> pendingSignInValue = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed, and that case is only logged
                // with its status code.
                GoogleSignInAccount account = pendingSignInValue.getResult(ApiException.class);
                if(account!=null){
                    SocialAuthUserDetails loginDetails = new SocialAuthUserDetails();
                    loginDetails.email = account.getEmail();
                    // An ID token is present because onCreate asked for one with the server client
                    // id.
                    loginDetails.social_auth_token = account.getIdToken();
                    loginDetails.name = account.getDisplayName();
                    loginDetails.provider = "google";
                    performSocialLogin(loginDetails);
                }else{
                    Toast.makeText(SocialAuthManager.this, "Sorry, we were unable to log you in. Please try again", Toast.LENGTH_SHORT).show();
                }
            }catch (ApiException apiEx){
                Log.w(TAG, "signInResult:failed code=" + apiEx.getStatusCode());
            }
        } else if(FacebookSdk.isFacebookRequestCode(requestCode)){
            // Any Facebook request code clears login data, but only the login code below reaches
            // the callback manager.
            AppUtils.clearLoginData(SocialAuthManager.this);
            AppUtils.clearNewAccountState(SocialAuthManager.this);
            if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
                // The profile is requested only when the callback manager reports that it handled
                // this result.
                if(callbackManager.onActivityResult(requestCode, resultCode, data)) {
                    requestFacebookProfile();
                }
            }
        }
    }

    public void saveLoginResponse(SocialAuthResponse loginResponse, String password) {
        String loginName = String.format("%s:%s", loginResponse.email, password);
        byte[] authEncBytes = loginName.getBytes();
        String base64EnodedCreds = "Basic " + Base64.encodeToString(authEncBytes, Base64.NO_WRAP);
        String jwtBearerToken = String.format("Bearer %s", loginResponse.token);
        // Decoding throws for a token that is not a well-formed JWT, and since nothing has been
        // written yet the stored login stays as it was.
        JWT jwt = new JWT(loginResponse.token);

        // asString gives null for a missing claim.
        String username = jwt.getClaim("username").asString();
        String firstName = jwt.getClaim("first_name").asString();
        String lastName = jwt.getClaim("last_name").asString();
        String email = jwt.getClaim("email").asString();
        String userbizId = jwt.getClaim("userbiz_id").asString();
        String phone = jwt.getClaim("phone").asString();
        String balance = jwt.getClaim("balance").asString();
        String points = jwt.getClaim("points").asString();
        boolean isPhoneVerified = jwt.getClaim("phone_verified").asBoolean();
        boolean isEmailVerified = jwt.getClaim("email_verified").asBoolean();
        String jit = jwt.getClaim("jit").asString();
        String exp = jwt.getClaim("exp").asString();
        String iat = jwt.getClaim("iat").asString();
        // Example: "Ann" and "Lee" give "Ann Lee"; a missing claim is formatted as the text
        // "null".
        String name = String.format("%s %s", firstName, lastName);
        // Current local time, written below in RFC 3339 form with its time part, since
        // format3339(false) is not date-only.
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("authKey", loginResponse.authKey);
        editor.putString("srvr_username", loginResponse.username);
        editor.putString("email", loginResponse.email);
        editor.putString("name", loginResponse.name);
        // Temporary token and login type from the same preferences are copied to their lasting
        // keys, with an empty string when absent.
        String token = prefs.getString("socialauth.temp.token", "");
        String loginType = prefs.getString("login_type.temp", "");
        editor.putString("socialauth.token", token);
        editor.putString("login_type", loginType);
        /**
         * userbiz details from social response
         */
        editor.putString("userbiz.phone", loginResponse.phone);
        // The stored username is the email, and the "password" key holds the server authKey.
        editor.putString("username", loginResponse.email);
        editor.putString("password", loginResponse.authKey);
        // Despite its key name, this holds the "Bearer" header string.
        editor.putString("base64value", jwtBearerToken);
        editor.putString("jwtToken", loginResponse.token);
        editor.putString("loginInfoUpdated", now.format3339(false));

        // These puts use the same keys as the earlier srvr_username, email and name puts, and the
        // last put wins at commit, so the JWT claim values are what get stored.
        editor.putString("srvr_username", username);
        editor.putString("email", email);
        editor.putString("name", name);
        editor.putString("login.jit", jit);
        editor.putString("login.exp", exp);
        editor.putString("login.iat", iat);
        editor.putString("balance", balance);
        editor.putString("points", points);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    /**
     * Inner task that reaches the outer activity's Google client through getGoogleApiClient.
     */
    public class SocialLogoutTask extends AsyncTask<SocialAuthUserDetails,Void,Void>{

        @Override
        protected Void doInBackground(SocialAuthUserDetails... params) {
            // Google logout happens only when the first argument's provider is "google"; no
            // arguments or any other provider leads to the Facebook logout.
            if(params.length>0 && params[0].provider.equals("google")){
                // Sign-out is tried only on a client that exists and is connected; otherwise
                // nothing happens for Google.
                if ((getGoogleApiClient()!=null) && getGoogleApiClient().isConnected()) {
                    try {
                        // The sign-out status goes to StatusResultCallback, which receives this
                        // task.
                        Auth.GoogleSignInApi.signOut(getGoogleApiClient()).setResultCallback(new StatusResultCallback(this));// communicate logout to google api
                    }catch (Exception ex){
                        // logout failures are ignored
                    }
                }
            } else {
                try {
                    LoginManager.getInstance().logOut();
                }catch (Exception e){
                    // logout failures are ignored
                }
            }
            return null;
        }
    }
}
