/*
 * Logs a user in, validates or resends a signup PIN, and fetches account balance and points from a
 * remote backend, saving credentials and profile fields into one private SharedPreferences file.
 * The shared INSTANCE must have init called with a Context before any instance method runs,
 * because each one reads context or preferences. The synchronous methods build OkHttp requests,
 * block on execute, and report the outcome through a LoginResult2 holding a success flag and a
 * ResponseCode. loginWithJwt and loginWithSocialAuth hand off to Retrofit interfaces with callback
 * objects instead. validateNewUserPin chains into one of those two logins after activation, and
 * fetchUserBizInfo depends on the base64value key that the login paths write.
 */
package com.quavarex.whitelabel.commons.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.Time;

import com.auth0.android.jwt.JWT;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.SocialAuthResponse;
import com.quavarex.whitelabel.base.models.network.JWTAuthLoginBody;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.AuthInterface;
import com.quavarex.whitelabel.commons.api.SocialAuthInterface;

import app.util.ApiClient;
import app.util.AppUtils;
import app.auth.login.LoginCallback;
import app.auth.login.SocialLoginCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;

import java.io.IOException;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;

/**
 * Preference writes throughout use commit() so they are on disk before the method returns; this
 * annotation silences the lint warning that prefers apply().
 */
@SuppressLint("ApplySharedPref")
public class QuavaRexAPIHandler {
    /**
     * Created eagerly, but context, preferences and session stay null until init is called.
     */
    public static final QuavaRexAPIHandler INSTANCE = new QuavaRexAPIHandler();
    public static final String TAG = AppUtils.createLogTag(QuavaRexAPIHandler.class);
    public Context context;
    public SharedPreferences preferences;
    /**
     * Filled by init; within this class it is only read back through getSession.
     */
    public FirebaseRemoteConfig      session;

    /**
     * Calling init again replaces the context and preferences for every later call. The
     * preferences file is named by AppConstants.TAG. Returning this allows
     * INSTANCE.init(ctx).someCall().
     */
    public QuavaRexAPIHandler init(final Context context) {
        this.context = context;
        session = FirebaseRemoteConfig.getInstance();
        preferences = this.context.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        return this;
    }

    public LoginResult2 loginWithBasicAuth(String username, String password) {
        // The credential is the username, two underscores, the biz_id config value, a colon and
        // the password; for username 9876543210, biz id 7 and password pw it becomes
        // 9876543210__7:pw before Base64 encoding.
        String base64EncodedString = username + "__" + BaseApplication.analytics.getConfigValue("biz_id") + ":" + password;
        byte[] base64forAuth = base64EncodedString.getBytes();
        // NO_WRAP keeps the encoded value on one line, because the default Base64 flags insert
        // line breaks that are not valid inside an HTTP header.
        base64EncodedString = "Basic " + android.util.Base64.encodeToString(base64forAuth, android.util.Base64.NO_WRAP);
        // The result starts as a failure. The constructor does not store the error-code string, so
        // responseCode stays null unless a branch below sets it.
        LoginResult2 result = new LoginResult2(false, "error.phone.network", null);

        try {
            String appVersionName = "0.0";
            if (context != null) {
                appVersionName = "3.139.56.3";
            }
            OkHttpClient httpClient = new OkHttpClient();
            // The base URL comes from the app.api.base system property, with a built-in default,
            // and is passed as the format argument of the AUTH_URL string resource.
            String serverBaseURL = System.getProperty("app.api.base", "https://api.backend.example");
            String serverAuthURL = context.getString(R.string.AUTH_URL, serverBaseURL);
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(serverAuthURL)
                    .addHeader("Authorization", base64EncodedString)
                    .addHeader("X-Device", "ANDROID")
                    .addHeader("X-App-Version", appVersionName)
                    .build();
            // execute blocks the calling thread until the response arrives, so Android requires
            // this method to run off the main thread.
            Response response = httpClient.newCall(request).execute();

            // Only status 200 is parsed; any other status, 5xx included, is reported as
            // UNAUTHORIZED.
            if (response.code() == 200) {
                String res = response.body().string();
                // A 200 with an empty body leaves success false and responseCode null.
                if (!res.isEmpty()) {
                    try {
                        SharedPreferences.Editor sharedPrefsEditor = preferences.edit();
                        JSONObject jsonResponse = new JSONObject(res);
                        // getString throws when authKey or username is missing, so the editor is
                        // dropped uncommitted and nothing from this response is saved.
                        String authCode = jsonResponse.getString("authKey");
                        String userUserName = jsonResponse.getString("username");

                        sharedPrefsEditor.putString("authKey", authCode);
                        // The full "Basic ..." header string is stored, and fetchUserBizInfo later
                        // sends it verbatim as its Authorization header.
                        sharedPrefsEditor.putString("base64value", base64EncodedString);
                        sharedPrefsEditor.putString("srvr_username", userUserName);
                        Time updatedTime = new Time(Time.getCurrentTimezone());
                        updatedTime.setToNow();
                        // format3339(false) writes an RFC 3339 timestamp that includes the time of
                        // day, not just the date.
                        sharedPrefsEditor.putString("loginInfoUpdated", updatedTime.format3339(false));

                        if (jsonResponse.has("email") && jsonResponse.getString("email") != null) {
                            String email = jsonResponse.getString("email");

                            if (!TextUtils.isEmpty(email)) {
                                sharedPrefsEditor.putString("email", email);
                            }
                        }


                        if (jsonResponse.has("name") && jsonResponse.getString("name") != null) {
                            String name = jsonResponse.getString("name");

                            // org.json returns a JSON null as the text "null", so this check keeps
                            // that literal out of the stored name.
                            if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase("null")) {
                                sharedPrefsEditor.putString("name", name);
                            }
                        }

                        // success is set only after the commit returns, so a successful result
                        // always means the keys above are saved.
                        sharedPrefsEditor.commit();
                        result.data = jsonResponse;
                        result.success = true;
                    } catch (JSONException ex) {
                        // the result stays unsuccessful
                    } catch (Exception ex) {
                        // the result stays unsuccessful
                    }
                }
            } else {
                result.responseCode = ResponseCode.UNAUTHORIZED;
            }
        } catch (HttpResponseException e) {
            result.responseCode = ResponseCode.UNAUTHORIZED;
        } catch (IOException e) {
            // Connection and read failures from execute or body().string() land here.
            result.responseCode = ResponseCode.NETWORK_UNREACHABLE;
        } catch (Exception e) {
            result.responseCode = ResponseCode.UNKNOWN;
        }

        // The raw username and password are written in a second commit that runs only after a
        // successful login. The username is also stored as userbiz.phone.
        if (result.success) {
            final SharedPreferences.Editor sharedPrefsEditor = preferences.edit();
            sharedPrefsEditor.putString("username", username);
            sharedPrefsEditor.putString("password", password);
            sharedPrefsEditor.putString("userbiz.phone", username);
            sharedPrefsEditor.commit();
        }

        return result;
    }


    /**
     * Returns at once. The Retrofit call runs asynchronously and LoginCallback receives this
     * handler plus the credentials to act on the result.
     */
    public final void loginWithJwt(final String username, final String password) {
        String authHeader = AppUtils.getAuthHeader(context, false);
        RestAdapter adapter = ApiClient.getRestAdapter();
        final AuthInterface authInterface = adapter.create(AuthInterface.class);

        JWTAuthLoginBody jwtAuthLoginBody = new JWTAuthLoginBody(username, password);
        authInterface.loginWithJWT(authHeader,
                jwtAuthLoginBody,
                new LoginCallback(this, username, password));
    }

    /**
     * Social login details come from a separate preferences file. Missing keys become empty
     * strings and are still sent to the server.
     */
    public final void loginWithSocialAuth() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("shared_pref.social_login", Context.MODE_PRIVATE);
        final String email = sharedPreferences.getString("social_auth_email", "");
        final String provider = sharedPreferences.getString("social_auth_provider", "");
        final String token = sharedPreferences.getString("social_auth_token", "");

        final RestAdapter restAdapter = ApiClient.getRestAdapter();
        final SocialAuthInterface authInterface = restAdapter.create(SocialAuthInterface.class);
        authInterface.socialLogin(null, email, provider, token, AppUtils.getAuthHeader(context, false), new SocialLoginCallback(this, email, token, provider));
    }

    /**
     * This method takes in a PIN and attempts to activate the account pending
     * activation, using the mobile number stored at signup. This method is used
     * for activation after signup; with a null PIN the PIN is resent instead.
     *
     * @param pin             PIN that the customer receives for mobile number verification
     */
    public LoginResult2 validateNewUserPin(int signupMethod, String pin, String name, String email) {
        LoginResult2 result = new LoginResult2(false, "error.phone.network", null);

        // signupMethod 0 skips the pending-activation check. Any other method needs
        // newAccountState to equal STATE_CREATED_PENDING_ACTIVATION, or the unsuccessful result
        // returns without a request and with a null responseCode.
        if (signupMethod != 0 && !preferences.getString("newAccountState", "").equals(NativeNewAccountActivity.STATE_CREATED_PENDING_ACTIVATION)) {
            return result;
        }

        FormBody formBody;

        try {
            final OkHttpClient client = new OkHttpClient();
            okhttp3.Request request;
            // A null PIN asks the server to resend it. That form carries no pin or channel field
            // and posts to the resend URL instead of the validate URL.
            if (pin == null) {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("customer_phone", preferences.getString("newAccountState.mobileNumber", ""))
                        .add("customer_name", name);

                // Only signupMethod 0 sends the email field; the same value later selects social
                // login after activation.
                if (signupMethod == 0) {
                    builder.add("email", email);
                }

                formBody = builder.build();
                request = new okhttp3.Request.Builder()
                        .url(context.getString(R.string.RESEND_PIN_API_URL, System.getProperty("app.api.base", "https://api.backend.example")))
                        .addHeader("Authorization", AppUtils.getAuthHeader(context, false))
                        .post(formBody)
                        .build();
            } else {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("customer_phone", preferences.getString("newAccountState.mobileNumber", ""))
                        .add("pin", pin)
                        .add("customer_name", name)
                        .add("channel", "app_android");

                if (signupMethod == 0) {
                    builder.add("email", email);
                }

                formBody = builder.build();
                request = new okhttp3.Request.Builder()
                        .url(context.getString(R.string.VALIDATE_PIN_API_URL, System.getProperty("app.api.base", "https://api.backend.example")))
                        .addHeader("Authorization", AppUtils.getAuthHeader(context, false))
                        .post(formBody)
                        .build();
            }

            // The HTTP status is not checked here. Any response body is parsed, and the JSON
            // success flag alone decides the outcome.
            Response response = client.newCall(request).execute();
            String res = response.body().string();

            if (!res.isEmpty()) {
                try {
                    JSONObject res2 = new JSONObject(res);
                    // Both success and result must be present; if either is missing, the
                    // JSONException leaves the result unsuccessful.
                    Boolean status = res2.getBoolean("success");
                    String authKey = res2.getString("result");

                    // Stored credentials change only after a successful validation. A successful
                    // resend just reports success without touching stored keys.
                    if (status && pin != null) {
                        SharedPreferences.Editor sharedPrefsEditor = preferences.edit();
                        // These values are read from the committed preferences, so they are still
                        // available even though the removals below are queued on the same editor.
                        String mobileNumber = preferences.getString("newAccountState.mobileNumber", "");
                        String pass = preferences.getString("newAccountState.pass", "");
                        sharedPrefsEditor.putString("username", mobileNumber);
                        sharedPrefsEditor.putString("password", pass);
                        sharedPrefsEditor.remove("newAccountState");
                        sharedPrefsEditor.remove("newAccountState.email");
                        sharedPrefsEditor.remove("newAccountState.mobileNumber");
                        sharedPrefsEditor.remove("newAccountState.pass");
                        sharedPrefsEditor.remove("newAccountState.name");
                        // The pending-account keys are cleared and the new username and password
                        // saved before either login call starts.
                        sharedPrefsEditor.commit();

                        // Both login paths are asynchronous, so this method returns before login
                        // finishes and its result reflects only the PIN request.
                        if (signupMethod == 0) {
                            loginWithSocialAuth();
                        } else {
                            loginWithJwt(mobileNumber, pass);
                        }
                    }

                    result.data = res2;
                    // The same flag reports success for a resend and for a validation.
                    result.success = status;
                } catch (JSONException ex) {
                    // do nothing
                }
            }
        } catch (IOException e) {
            // the result stays unsuccessful
        }

        return result;
    }

    /**
     * These static accessors read the handler's fields. setPreferences replaces the preferences
     * used by every later call and returns the object it was given.
     */
    public static SharedPreferences getPreferences(final QuavaRexAPIHandler api) {
        return api.preferences;
    }

    public static Context getContext(final QuavaRexAPIHandler api) {
        return api.context;
    }

    public static FirebaseRemoteConfig getSession(final QuavaRexAPIHandler api) {
        return api.session;
    }

    public static SharedPreferences setPreferences(final QuavaRexAPIHandler api, final SharedPreferences pref) {
        api.preferences = pref;
        return pref;
    }

    public LoginResult2 fetchUserBizInfo() {
        LoginResult2 result = new LoginResult2(false, "error.phone.network", null);
        String id = BaseApplication.analytics.getConfigValue("biz_id");

        // Without a stored base64value no request is made and the result returns unsuccessful with
        // a null responseCode. The header may be Basic from loginWithBasicAuth or Bearer from
        // saveSocialAuthUserData.
        if (!preferences.getString("base64value", "").equals("")) {
            try {
                OkHttpClient infoHttpClient = new OkHttpClient();
                okhttp3.Request userBizRequest = new okhttp3.Request.Builder()
                        .url(context.getString(R.string.USERBIZINFO_API_URL, System.getProperty("app.api.base", "https://api.backend.example"), id))
                        .addHeader("Authorization", preferences.getString("base64value", ""))
                        .build();
                Response userBizResponse = infoHttpClient.newCall(userBizRequest).execute();
                // Status 200 and every status of 500 or above are parsed; a 5xx body lacking the
                // expected fields ends as INVALID_RESPONSE. Any other status throws, and the catch
                // below reports it as UNAUTHORIZED.
                if (userBizResponse.code() == 200 || userBizResponse.code() >= 500) {
                    String bizResponseString = userBizResponse.body().string();
                    if (bizResponseString != null && !bizResponseString.isEmpty()) {
                        try {
                            SharedPreferences.Editor sharedPrefsEditor = preferences.edit();
                            JSONObject o = new JSONObject(bizResponseString);
                            JSONArray objects = o.getJSONArray("objects");
                            // Only the first entry is used; an empty objects array throws
                            // JSONException and yields INVALID_RESPONSE.
                            JSONObject obj = objects.getJSONObject(0);
                            // Locale.US fixes the decimal point, so a balance of 12.5 is stored as
                            // 12.50 and 40 points as 40.
                            String userBalance = String.format(Locale.US, "%.2f", obj.getDouble("balance"));
                            String userPoints = String.format(Locale.US, "%d", obj.getInt("points"));
                            sharedPrefsEditor.putString("balance", userBalance);
                            sharedPrefsEditor.putString("points", userPoints);
                            JSONArray cardNumbers = obj.getJSONArray("card_numbers");
                            // Only the first card number is kept, and an empty card_numbers array
                            // fails the whole parse.
                            sharedPrefsEditor.putString("cardNumber", cardNumbers.getString(0));
                            Time updatedTime = new Time(Time.getCurrentTimezone());
                            updatedTime.setToNow();
                            // The pattern gives a 12-hour hour, minutes, a lowercase am or pm,
                            // then the day, abbreviated month and four-digit year.
                            sharedPrefsEditor.putString("userInfoUpdated", updatedTime.format("%l:%M %P, %d %b %Y"));
                            sharedPrefsEditor.commit();
                            result.data = o;
                            result.success = true;
                        } catch (JSONException ex) {
                            result.responseCode = ResponseCode.INVALID_RESPONSE;
                        }
                    }
                } else {
                    // Thrown inside the try so that the catch directly below turns it into
                    // UNAUTHORIZED.
                    throw new HttpResponseException(userBizResponse.code(), "User is not authorized.");
                }
            } catch (HttpResponseException e) {
                result.responseCode = ResponseCode.UNAUTHORIZED;
            } catch (IOException e) {
                result.responseCode = ResponseCode.NETWORK_UNREACHABLE;
            } catch (Exception e) {
                result.responseCode = ResponseCode.UNKNOWN;
            }
        }

        return result;
    }

    /**
     * Saves a social login: fields from the server response plus claims read from the JWT payload.
     * The JWT library parses the token so each claim can be read by name.
     */
    public void saveSocialAuthUserData(SocialAuthResponse socialAuthResponse, String password) {
        String base64EncodedString = socialAuthResponse.email + ":" + password;
        byte[] base64forAuth = base64EncodedString.getBytes();
        base64EncodedString = "Basic " + android.util.Base64.encodeToString(base64forAuth, android.util.Base64.NO_WRAP);

        String token = socialAuthResponse.token;
        String base64VALUE = "Bearer " + token;
        JWT jwt = new JWT(token);
        String srvr_username = jwt.getClaim("username").asString();
        String first_name = jwt.getClaim("first_name").asString();
        String last_name = jwt.getClaim("last_name").asString();
        String email = jwt.getClaim("email").asString();
        String userbiz_id = jwt.getClaim("userbiz_id").asString();
        String phone = jwt.getClaim("phone").asString();
        String balance = jwt.getClaim("balance").asString();
        String points = jwt.getClaim("points").asString();
        boolean isPhoneVerified = jwt.getClaim("phone_verified").asBoolean();
        boolean isEmailVerified = jwt.getClaim("email_verified").asBoolean();
        String jit = jwt.getClaim("jit").asString();
        String exp = jwt.getClaim("exp").asString();
        String iat = jwt.getClaim("iat").asString();
        // The display name is the first_name and last_name claims joined by one space.
        String name = first_name + " " + last_name;

        Time updatedTime = new Time(Time.getCurrentTimezone());
        updatedTime.setToNow();

        SharedPreferences.Editor sharedPrefsEditor = preferences.edit();

        // Within one editor the last put for a key wins, so srvr_username, email and name end up
        // holding the token's claims written below, not these response fields.
        sharedPrefsEditor.putString("authKey", socialAuthResponse.authKey);
        sharedPrefsEditor.putString("srvr_username", socialAuthResponse.username);
        sharedPrefsEditor.putString("email", socialAuthResponse.email);
        sharedPrefsEditor.putString("name", socialAuthResponse.name);

        // Temporary values saved earlier under .temp keys are copied to their permanent keys, or
        // empty strings if absent.
        String temp_social_token = preferences.getString("socialauth.temp.token", "");
        final String type = preferences.getString("login_type.temp", "");
        sharedPrefsEditor.putString("socialauth.token", temp_social_token);
        sharedPrefsEditor.putString("login_type", type);

        sharedPrefsEditor.putString("userbiz.phone", socialAuthResponse.phone);
        sharedPrefsEditor.putString("username", socialAuthResponse.email);
        // For social logins the password key holds the server authKey rather than a user-typed
        // password.
        sharedPrefsEditor.putString("password", socialAuthResponse.authKey);
        // After a social login fetchUserBizInfo sends this Bearer token as its Authorization
        // header.
        sharedPrefsEditor.putString("base64value", base64VALUE);
        sharedPrefsEditor.putString("jwtToken", token);
        sharedPrefsEditor.putString("loginInfoUpdated", updatedTime.format3339(false));
        sharedPrefsEditor.putString("srvr_username", srvr_username);
        sharedPrefsEditor.putString("email", email);
        sharedPrefsEditor.putString("name", name);
        sharedPrefsEditor.putString("login.jit", jit);
        sharedPrefsEditor.putString("login.exp", exp);
        sharedPrefsEditor.putString("login.iat", iat);
        sharedPrefsEditor.putString("balance", balance);
        sharedPrefsEditor.putString("points", points);
        sharedPrefsEditor.commit();
    }

    /**
     * Pairs an error code with a user-facing message. UNAUTHORIZED reads its message from a string
     * resource when the enum first loads, so BaseApplication.appContext must be set by then, and
     * that text is fixed from then on.
     */
    public enum ResponseCode {
        NETWORK_UNREACHABLE("error.network.unreachable", "Unable to connect to the internet. Could you check your connection?"),
        UNKNOWN("error.unknown", "Dang! We just faced an unexpected error. Could you try doing that after a while?"),
        UNAUTHORIZED("error.unauthorized", BaseApplication.appContext.getString(R.string.login_failure_alert_message)),
        INVALID_RESPONSE("error.response.unparseable", "There seems to be some trouble in the response data we're receiving. Please try later.");

        public String errCode;
        public String errMsg;

        ResponseCode(final String errCode, final String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        public String getCode() {
            return this.errCode;
        }

        public String getMsg() {
            return this.errMsg;
        }
    }

    /**
     * An inner class, so each instance needs an enclosing handler. The errCode argument is not
     * stored; responseCode starts null and is set only by the handler's error branches.
     */
    public class LoginResult2 {

        /**
         * Boxed Boolean; in validateNewUserPin it holds the server's success value.
         */
        public Boolean success;
        public ResponseCode responseCode;
        public JSONObject data;

        public LoginResult2(final Boolean success, final String errCode, final JSONObject data) {
            this.success = success;
            this.data = data;
        }

    }
}
