package app.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.support.v4.app.ShareCompat;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.razorpay.Checkout;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.FeedbackChoice;
import com.quavarex.whitelabel.base.models.FeedbackConfig;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderComboItem;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderItemOption;
import com.quavarex.whitelabel.base.models.OrderItemOptionGroup;
import com.quavarex.whitelabel.base.models.Referral;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.TimeSlot;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.base.models.UserBizInfo;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;
import com.quavarex.whitelabel.base.services.network.GeneralApiService;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.utils.CartItem;

import app.tasks.LogoutTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressWarnings({"JavaDoc", "unused"})
public class AppUtils {

    public static final String TAG = createLogTag(AppUtils.class);

    /*    Classes expected in the serialised files. */
    public static List serializableClasses = Arrays.asList(new Class[]{OrderCategory.class, OrderItem.class,
            TreeMap.class, BizInfo.class, ArrayList.class, Order.class, Referral.class, Store.class,
            GooglePlace.class, OrderComboItem.class, FeedbackConfig.class, FeedbackChoice.class,
            UserAddress.class, Boolean.class, Date.class, CartItem.class, OrderItemOptionGroup.class,
            OrderItemOption.class, OrderItemOption.class, TimeSlot.class, UserFeedback.class, UserFeedback.Type.class, Enum.class});

    public static boolean isPlayServicesAvailable(final Activity activity) {
        com.google.android.gms.common.GoogleApiAvailability instance = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int errState = instance.isGooglePlayServicesAvailable(activity);
        if (errState != 0) {
            if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(errState)) {
                // For recoverable errors a dialog is shown so the user can resolve them.
                // Unrecoverable errors finish the activity; both paths return false.
                instance.getErrorDialog(activity, errState, 4321, (DialogInterface.OnCancelListener) null).show();
            } else {
                activity.finish();
            }
            return false;
        }
        return true;
    }

    // A missing file, a directory, or any exception while resolving the path returns false.
    public static boolean fileExists(Context context, String filepath) {
        File file = null;

        // The name is resolved inside the app's private files directory.
        try {
            file = context.getFileStreamPath(filepath);
        } catch (Exception e) {
            return false;
        }

        if (!file.exists() || file.isDirectory())
            return false;

        return true;
    }

    /**
     * @return Integer value if src is a proper integer else 0
     */
    public static int parseIntSafe(String src) {
        // Null, non-numeric and out-of-int-range input all give 0, which cannot be told apart from
        // a real "0".
        int result = 0;
        try {
            result = Integer.parseInt(src);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Takes an input integer and prints an 's' is the input 'num' is > 1
     */
    public static String pluralSuffix(long num) {
        // Values of 0 and 1 get no suffix.
        return ((Math.round(num) > 1) ? "s" : "");
    }

    /**
     * Returns true if 'email' represents a valid email address
     */
    public static boolean isValidEmail(String email) {
        String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Gets the points for the current logged in user. The value may be saved as a String or as an Int;
     * it is saved back as a whole number string when it had to be converted.
     */
    public static String getPoints(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                AppConstants.TAG, Context.MODE_PRIVATE);

        boolean dirty = false;
        String points = "0";

        // getString throws when "points" was stored as an int. The int is then read and flagged to
        // be rewritten as a string.
        try {
            points = prefs.getString("points", "0");
        } catch (Exception e) {
            points = Integer.toString(prefs.getInt("points", 0));
            dirty = true;
        }

        /*    Drop thousands commas and keep the part before '.' (e.g. '83807.000' or '12,349.00'). */
        if (points.contains(",") || points.contains(".")) {
            // For example, '83807.000' becomes '83807' and '12,349.00' becomes '12349'.
            points = points.replace(",", "");
            int index = points.indexOf(".");
            points = index != -1 ? points.substring(0, index) : points;
            dirty = true;
        }

        // Prefs are written back only when the stored value changed form, so later reads skip the
        // conversion.
        if (dirty) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("points", points);
            editor.apply();
        }

        return points;
    }

    /**
     * Get the account balance, with any part from the first comma on removed.
     */
    public static String getBalance(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.TAG,
                Context.MODE_PRIVATE);

        String balance = prefs.getString("balance", "0.0");
        // Only a comma triggers the cut. For example, "1,250.50" is saved back as "1", while
        // "1250.50" is returned unchanged.
        if (balance.contains(",")) {
            int index = balance.indexOf(",");
            if (index != -1) {
                balance = balance.substring(0, index);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("balance", balance);
                editor.apply();
            }
        }

        return balance;
    }

    public static boolean isValidPhone(String phone) {

        boolean valid = false;

        /*    Does it start with a country code? */
        if (phone.startsWith("+")) {
            // The length count includes the '+'. A number passes only when it starts with '+', has
            // at least 10 characters, and the rest parses as a double.
            if (phone.length() >= 10) {
                String number = phone.substring(1);
                try {
                    // Double.parseDouble also accepts forms such as "1e10" or a decimal point, so
                    // those pass as well.
                    Double.parseDouble(number);
                    valid = true;
                } catch (Exception e) {
                    valid = false;
                }
            }
        }

        return valid;
    }

    public static boolean isLocationDisabled(Context context) {
        LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean provider1 = false;
        boolean provider2 = false;

        try {
            // A provider that throws is counted as disabled, so the result is true only when
            // neither "gps" nor "network" reports enabled.
            provider1 = mgr.isProviderEnabled("gps");

        } catch (Exception e) {
            provider1 = false;
        }

        try {
            provider2 = mgr.isProviderEnabled("network");

        } catch (Exception e) {
            provider2 = false;
        }

        if (provider1 || provider2) {
            return false;

        } else {
            return true;
        }
    }

    /**
     * Checks if network is available.
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network returns false; a connecting network counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns true if user is logged in
     */
    public static boolean isUserLoggedIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.TAG,
                Context.MODE_PRIVATE);
        String base64Value = prefs.getString("base64value", null);
        String username = prefs.getString("username", null);
        String password = prefs.getString("password", null);
        String jit = prefs.getString("login.jit", null);
        String exp = prefs.getString("login.exp", null);
        String iat = prefs.getString("login.iat", null);

        // All six values must be present and the base64 value non-empty. A missing key or an empty
        // base64 value means logged out.
        return username != null && password != null && base64Value != null && !base64Value.isEmpty()
                && jit != null && exp != null && iat != null;
    }

    /**
     * Formats a time interval from milliseconds into a viewable format.
     *
     * @param duration
     * @return string containing formatted duration
     */
    public static String formatDuration(long duration) {

        if (duration <= 0) {
            return "0";
        }

        // Each larger unit is subtracted before the next is taken, so the hours and minutes are
        // remainders and not totals.
        long days = TimeUnit.MILLISECONDS.toDays(duration);
        duration -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        duration -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);

        StringBuilder sb = new StringBuilder(12);

        if (days >= 1) {
            sb.append(days).append(" day").append(pluralSuffix(days)).append(", ");
        }

        if (hours >= 1) {
            sb.append(hours).append(" hour").append(pluralSuffix(hours)).append(", ");
        }

        if (minutes >= 1) {
            sb.append(minutes).append(" minute").append(pluralSuffix(minutes));
        } else if (sb.length() >= 2) {
            // Seconds are discarded. For example, 90061000 ms gives "1 day, 1 hour, 1 minute",
            // while anything under one minute gives an empty string.
            sb.delete(sb.length() - 2, sb.length() - 1);
        }

        return (sb.toString());
    }

    /**
     * Clears the new account state data present in the shared preferences.
     */
    public static void clearNewAccountState(Context context) {
        // The application context is used so the prefs match those used elsewhere regardless of
        // the caller.
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(
                AppConstants.TAG, Context.MODE_PRIVATE);

        SharedPreferences.Editor e = prefs.edit();
        e.remove("newAccountState");
        e.remove("newAccountState.email");
        e.remove("newAccountState.mobileNumber");
        e.remove("newAccountState.pass");
        e.remove("newAccountState.email");
        e.remove("newAccountState.name");
        // commit writes synchronously, so the removals are on disk before this returns.
        e.commit();
    }

    public static <T> T findByHashCode(List<T> list, T source) {

        if ((list == null) || source == null) return null;
        for (T item : list) {
            // Items match on equal hashCode alone, so distinct objects with colliding hashes are
            // treated as the same; the first match in list order wins.
            if (item.hashCode() == source.hashCode()) {
                return item;
            }
        }

        return null;
    }

    public static String getAndroidId(Context context) {

        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String truncateAfterSecondComma(String str) {

        if (str == null) {
            return "";
        }

        int firstComma = str.indexOf(",");
        if (firstComma != -1) {
            // Everything from the second comma on is dropped. For example, "a, b, c, d" becomes
            // "a, b". Strings with fewer than two commas are returned whole.
            int secondComma = str.indexOf(",", firstComma + 1);
            if (secondComma != -1) {
                str = str.substring(0, secondComma);
            }
        }

        return str;
    }

    /**
     * Removes last char from a string
     */
    public static String removeLastChar(String str) {
        // Null or empty input gives null, not an empty string.
        if (str == null || str.length() == 0) {
            return null;
        }

        return str.substring(0, str.length() - 1);
    }

    /**
     * Utility method to group the time slots day wise.
     */
    public static Map<String, List<TimeSlot>> groupSlotsByDay(List<TimeSlot> slots) {
        // A null input gives null, while an empty list gives an empty map.
        if (slots == null) {
            return null;
        }

        Map<String, List<TimeSlot>> timeSlotMap = new HashMap<String, List<TimeSlot>>();

        for (TimeSlot slot : slots) {

            List<TimeSlot> slotList = null;
            // Keys are lowercased day names, so "Monday" and "monday" share one list. Slot order
            // within a day follows the input order.
            if (timeSlotMap.containsKey(slot.day.toLowerCase())) {
                slotList = timeSlotMap.get(slot.day.toLowerCase());
            } else {
                slotList = new ArrayList<TimeSlot>();
                timeSlotMap.put(slot.day.toLowerCase(), slotList);
            }

            slotList.add(slot);
        }

        return timeSlotMap;
    }

    public static void showKeyboard(Activity context) {
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // This toggles the keyboard, so calling it while the keyboard is open hides it.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    /*    Syncs the logged in user's details to freshchat. Note, this does not init freshchat */
    public static void syncFreshchatUser(Context context) {
        // Nothing is synced for logged-out users.
        if (!isUserLoggedIn(context)) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(AppConstants.TAG,
                Context.MODE_PRIVATE);

        FreshchatUser fuser = Freshchat.getInstance(context).getUser();

        fuser.setFirstName(prefs.getString("name", "NA"));
        fuser.setEmail(prefs.getString("email", "NA"));

        /*    Setup phone for the freshchat user */
        String phoneNum = prefs.getString("userbiz.phone", "");

        if (phoneNum.length() > 0) {

            /*    Drop the first three characters */
            phoneNum = phoneNum.substring(3);
        } else {
            phoneNum = "NA";
        }

        /*    No country code */
        fuser.setPhone("", phoneNum);

        Freshchat.getInstance(context).setUser(fuser);

        Freshchat.getInstance(context).identifyUser(prefs.getString("authKey", "NA"),
                null);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        /*    Use the refresh token only if available */
        if (refreshedToken != null) {

            Freshchat.getInstance(context).setPushRegistrationToken(refreshedToken);
            prefs.edit().putBoolean("freshchat_init_done", true).apply();
        }
    }

    /*      Logs a user out ONCE when the session is reported as unauthorized. 'logoutStarted' is set to
     *      'true' once the logout has started, so later calls do nothing. The unauthorized event is only
     *      posted while 'mainActivityBound' is set.
     */
    public static void notifyUnauthorized() {

        Context context = BaseApplication.appContext;

        /*    Do not notify if logout has started or user is not logged in */
        if (BaseApplication.logoutStarted.get() || !AppUtils.isUserLoggedIn(context)) {
            return;
        }

        /*    Logout - this will return instantly */
        new LogoutTask(BaseApplication.appContext).execute();

        /*    Logout in progress. Do not notify again. */
        BaseApplication.logoutStarted = new AtomicBoolean(true);

        // The event is posted only while the main activity is bound; otherwise the logout happens
        // without it.
        if (BaseApplication.mainActivityBound.get()) {

            /*    Arguments passed:: isFreshStart = true */
            UserUnauthorizedEvent response = new UserUnauthorizedEvent(true);

            EventBusHolder.bus.register(AppUtils.class);
            EventBusHolder.bus.post(response);
            EventBusHolder.bus.unregister(AppUtils.class);

        }
    }

    public static boolean isNotInteger(String key) {
        boolean notInteger = true;

        try {
            // Overflowing values such as "99999999999" count as not integer.
            Integer.parseInt(key);
            notInteger = false;
        } catch (NumberFormatException e) {
            notInteger = true;
        }
        return notInteger;
    }

    public static boolean isDigitsOnly(String str) {
        // A single leading '-' is allowed, and a lone "-" is rejected. There is no length limit,
        // so values beyond int range still pass, unlike isNotInteger.
        if (str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (i == 0 && str.charAt(i) == '-') {
                if (str.length() == 1)
                    return false;
                else
                    continue;
            }
            if (Character.digit(str.charAt(i), 10) < 0) {
                return false;
            }
        }
        return true;
    }

    /*      Creates a Calendar instance from the milliseconds passed in. */
    public static Calendar calendarFromMillis(long millis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        return calendar;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Returns the characters from index 5 up to index 14 of the given string.
     */
    public static String extractDatePart(String str) {
        // The input must be at least 15 characters long, or substring throws.
        return str.substring(5, 15);
    }

    /**
     * Returns the {@link GooglePlace} saved in 'last_saved_loc.ser' file
     */
    public static GooglePlace getLastSavedPlace(Activity activity) {
        GooglePlace place = AppUtils.readObjectFromFile(activity.getApplicationContext(),
                "last_saved_loc.ser",
                GooglePlace.class);

        return place;
    }

    /**
     * Tries to delete all the login data present in AppConstants.TAG prefs.
     */
    public static void clearLoginData(Context context) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(
                AppConstants.TAG, Context.MODE_PRIVATE);

        SharedPreferences.Editor e = prefs.edit();
        e.remove("login_type");
        e.remove("socialauth.token");
        e.remove("login_type.temp");
        e.remove("socialauth.temp.token");
        // apply writes asynchronously; reads on the same prefs instance still see the removals at
        // once.
        e.apply();
    }

    public static void showSessionExpiredDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            // The ok button is looked up before the dialog is shown, but its listener needs the
            // dialog, so it is attached after show.
            final View dialogView = inflater.inflate(R.layout.dialog_session_expired, null);
            LinearLayout okButton = (LinearLayout) dialogView.findViewById(R.id.ok_linear_layout);
            builder.setView(dialogView);
            AlertDialog dialog = builder.show();
            okButton.setOnClickListener(new SideNavLoginClickListener(dialog));
        }
    }

    public static Bitmap downloadBitmap(String url) {
        try {
            URL connectUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) connectUrl.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            // Any failure, including a non-image response, yields null. This must run off the main
            // thread because it performs network I/O.
            Bitmap myBitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Logs out the current user
     */
    public static void logout(Context context) {
        //clears the cookies from WebView
        CookieManager.getInstance().removeAllCookie();

        SharedPreferences prefs = context.getSharedPreferences(AppConstants.TAG,
                Context.MODE_PRIVATE);

        // deleteSharedPreferences exists only from API 24 (N). Older devices clear the prefs and
        // commit synchronously instead.
        int version = android.os.Build.VERSION.SDK_INT;
        if (version < android.os.Build.VERSION_CODES.N) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
        } else {
            // The prefs are removed before any file is deleted, so every later step must work
            // without the saved login.
            context.deleteSharedPreferences(AppConstants.TAG);
        }

        /*    Clear cached files */
        clearCache(context);

        /*    Clear cart object. */
        deleteFileIfExists(context, "cart.ser");

        /*    Clear user account data */
        deleteFileIfExists(context, "user_addresses.ser");

        /*    Clear previous order details */
        deleteFileIfExists(context, "last_order.ser");

        /*    Clears the saved card details - if any */
        Checkout.clearUserData(context);

        // The prefs were already cleared above. The non-base64 header is built from app config and
        // not prefs, so it is still available here.
        GeneralApiService.registerDeviceForFcm(
                FirebaseInstanceId.getInstance().getToken(), AppUtils.getAuthHeader(context, false));

        /*    Delete notifications - if any */
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        /*    Reset the freshchat user */
        com.freshchat.consumer.sdk.Freshchat.resetUser(context);
    }

    public static void savePoints(Context context, String points) {

        SharedPreferences sharedPrefs = context.getSharedPreferences(
                AppConstants.TAG, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = sharedPrefs.edit();

        // The string concatenation stores "null" when points is null.
        edit.putString("points", "" + points);
        edit.commit();
    }

    public static void sendEmail(Activity activity, String emailTo, String subject, String text){
        ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(activity);
        intentBuilder.setType("message/rfc822");
        intentBuilder.addEmailTo(emailTo);
        intentBuilder.setSubject(subject);
        intentBuilder.setText(text);
        intentBuilder.setChooserTitle("Choose email client");
        // The chooser is built from the intent assembled above, with the subject and text as
        // extras.
        intentBuilder.startChooser();
    }

    public static void hideKeyboard(Activity context) {
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token, so nothing is hidden.
            if (inputMethodManager != null && context.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        context.getCurrentFocus().getWindowToken(),
                        0);
            }
        }
    }


    /**
     * Returns true if android device version >= api version
     */
    public static boolean isSdkAtLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static String createLogTag(Class<?> cls) {
        return String.format("up-%s", cls.getSimpleName());
    }

    public static SharedPreferences.Editor putDouble(
            final SharedPreferences.Editor edit, final String key, final double value) {
        // SharedPreferences has no double type, so the value is stored as its 64-bit pattern in a
        // long. getDouble must be used to read it back.
        return edit.putLong(key, Double.doubleToRawLongBits(value));
    }

    public static double getDouble(final SharedPreferences prefs, final String key,
                                   final double defaultValue) {
        // The default is encoded the same way, so an absent key decodes to exactly defaultValue.
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    /**
     * Returns the saved base64 auth value, or the 'apikey <username>:<apikey>' authorisation header value.
     *
     * @param context        {@link Context}
     * @param base64ValueOnly whether to return just the base64 value or the 'apikey <username>:
     *                       <apikey>' header value
     * @return the authorisation header value
     */
    public static String getAuthHeader(Context context, boolean base64ValueOnly) {
        String authHeaderValue = null;
        SharedPreferences prefs = context.getSharedPreferences(
                AppConstants.TAG, Context.MODE_PRIVATE);
        // The base64 value may be null when no login is saved.
        final String authBase64Value = prefs.getString("base64value", null);
        final FirebaseRemoteConfig appConfig = FirebaseRemoteConfig.getInstance();

        if (base64ValueOnly) {
            authHeaderValue = authBase64Value;
        } else {
            // Build the header from the api username and api key
            String identityStr = String.format("%s:%s", appConfig.getString("api_username"), appConfig
                    .getString("api_key"));
            // With base64ValueOnly false, the header never depends on saved login data.
            authHeaderValue = "apikey " + identityStr;
        }

        return authHeaderValue;
    }

    /**
     * @param keys       pass string followed by object alternatively.
     */
    public static synchronized Map<String, Object> mapOf(Object... keys) {
        // Arguments alternate key then value. A key that is not a String throws
        // ClassCastException.
        if (keys.length % 2 != 0) {
            throw new IllegalArgumentException("Pass in even number of string args");
        }
        final Map<String, Object> result = new HashMap<>();
        for (int i = 0; i < keys.length; i += 2) {
            result.put((String) keys[i], keys[i + 1]);
        }

        return result;
    }

    /**
     * Truncates the input string to its first maxLen - 1 characters if it is longer than maxLen and adds
     * an ellipsis. If the input is not longer than maxLen chars, we return the same input itself.
     */
    public static String ellipsize(String input, int maxLen) {
        String ellip = "...";
        // A null input throws NullPointerException.
        if (input.length() <= maxLen) return input;
        // The result is maxLen + 2 characters long. For example, "abcdefghij" with maxLen 5 gives
        // "abcd...". maxLen must be at least 1, or substring throws.
        return input.substring(0, maxLen - 1) + ellip;
    }

    /**
     * Deletes the file if it exists.
     */
    public static void deleteFileIfExists(Context context, String fName) {

        // Absence is only logged; a missing file is not an error.
        if (AppUtils.fileExists(context, fName)) {
            context.deleteFile(fName);
            String.format("File [%s] deleted.", fName);
        } else {
            Log.w(TAG, String.format("File to be deleted: [%s] not present.", fName));
        }
    }

    /**
     * Serialises the given object instance into the file specified by 'fName' in 'Context.MODE_PRIVATE'
     * mode.
     * <p/>
     * It spawns a new thread instance from within this method to do the actual serialising.
     *
     * @param object Object to be serialised.
     * @param fName  File to write into.
     */
    public static void serialiseToFile(Context context, Serializable object, String fName) {

        // Null objects are logged and never written, so any earlier file stays in place.
        if (object == null) {
            String msg = "Attempt to write null obj. fName= " + fName;
            Crashlytics.log(Log.ERROR, TAG, msg);
            return;
        }

        // The write runs on a new thread, so the file may not be updated when this returns. A read
        // straight after may find the old file or none.
        new Thread(new AsyncFileWriter(context, fName, object)).start();
    }

    /**
     * Reads a type of object instance from the specified file and returns a reference to it.
     *
     * @param context {@link Context} reference
     * @param fName   Name of file to be de-serialised.
     * @param clazz   Expected class type of de-serialisd object.
     * @return Reference to de-serialised object of type 'clazz'.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readObjectFromFile(Context context, String fName, Class<T> clazz) {

        T result = null;
        FileInputStream fin = null;

        try {
            // A missing file returns null without any exception.
            if (AppUtils.fileExists(context, fName)) {
                fin = context.openFileInput(fName);

            } else {
                Log.w(TAG, String.format("[%s] does not exist.", fName));
                Crashlytics.log(String.format("Tried to deserialise file [%s]. Does not exist.", fName));
                return null;
            }

            // Deserialisation is limited by clazz. Any failure, including an unexpected class, is
            // logged and null is returned.
            RestrictedObjectInputStream ois = new RestrictedObjectInputStream(fin, clazz);
            result = (T) ois.readObject();
        } catch (FileNotFoundException e) {
            Log.w(TAG, "Serialised file not found:: " + fName, e);
            Crashlytics.log("Serialised file not found:: " + fName);
        } catch (IOException e) {
            Log.w(TAG, "De-serialisation failed for:: " + fName, e);
            Crashlytics.log("De-serialisation failed for:: " + fName);
        } catch (Exception e) {
            Log.w(TAG, "Uknown exception while reading file:: " + fName, e);
            Crashlytics.log("Uknown exception while reading file:: " + fName);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * Returns true if the list contains the given object reference. We use hash code which
     * compares values rather than references.
     */
    public static <T> boolean containsByHash(List<T> list, T deal) {

        if ((list == null) || deal == null) return false;
        for (T item : list) {
            // Same hash-only matching as findByHashCode.
            if (item.hashCode() == deal.hashCode()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes the item which shares its hashcode with 'source'
     *
     * @return reference in case found else null
     */
    public static <T> T removeByHash(List<T> list, T source, boolean... strictMatch) {
        boolean strict = false;
        if ((strictMatch != null) && strictMatch.length != 0) strict = strictMatch[0];

        if ((list == null) || source == null) return null;
        // Removing inside the index loop is fine because the method returns right after the single
        // removal.
        for (int i = 0; i < list.size(); ++i) {
            T item = list.get(i);
            if (item.hashCode() == source.hashCode()) {
                // In strict mode a hash match is removed only if it is the same instance.
                // Otherwise the first hash match is removed, even if it is a different object.
                if (!strict || item == source) {
                    list.remove(i);
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Returns true if the store is closed.
     */
    public static boolean isStoreClosed(Store store) {
        boolean result = true;

        // "kk" is the 1-24 hour field, so midnight must be written as 24 in store times.
        SimpleDateFormat format = new SimpleDateFormat("kk:mm:ss");
        try {
            Date openTime = format.parse(store.openingTimeForDelivery());
            Date closeTime = format.parse(store.closingTimeForDelivery());
            Date presentTime = format.parse(format.format(new Date()));

            // The comparison is strict on both ends, so the exact opening and closing seconds
            // count as closed. All three dates fall on the same parsed day, so only times of day
            // are compared.
            if (presentTime.after(openTime) && presentTime.before(closeTime)) {
                result = false;
            }
        } catch (Exception e) {
            // Any parse failure, including null times from the store, reports the store as closed.
            result = true;
            Crashlytics.logException(e);
        }

        return result;
    }

    public static Bitmap encodeBarcodeBitmap(String contents, BarcodeFormat format,
                                             int desiredWidth, int desiredHeight)
            throws WriterException {

        if (contents == null) {
            return null;
        }

        boolean containsNonIsoControl = false;
        for (int i = 0; i < contents.length(); i++) {
            // Any char above 0xff cannot be encoded in ISO-8859-1, which is the trigger for
            // passing UTF-8 as the character set hint.
            if (contents.charAt(i) > 0xff) {
                containsNonIsoControl = true;
                break;
            }
        }

        String encoding = containsNonIsoControl ? "UTF-8" : null;
        Map<EncodeHintType, Object> hints = null;

        // Hints, including the margin of 1, are set only for non-Latin-1 content. Otherwise null
        // is passed and the writer's own defaults apply.
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
            hints.put(EncodeHintType.MARGIN, 1);
        }

        com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
        com.google.zxing.common.BitMatrix result;
        try {
            result = writer.encode(contents, format, desiredWidth,
                    desiredHeight, hints);
        } catch (IllegalArgumentException iae) {

            // A null bitmap is returned when the writer rejects the contents, format or size with
            // IllegalArgumentException.
            return null;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        // The matrix size can differ from the requested width and height, so the bitmap uses the
        // sizes returned in the result.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black and unset ones opaque white, stored row by row
                // at offset y * width.
                pixels[offset + x] = result.get(x, y) ? 0xFF000000
                        : 0xFFFFFFFF;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static void showAlertDialog(Context context, String title, String message, String positiveButtonTitle,
                                       DialogInterface.OnClickListener positiveButtonClickListener,
                                       String negativeButtonTitle,
                                       DialogInterface.OnClickListener negativeClickListener,
                                       boolean... cancellable) {

        boolean isCancellable = true;
        if ((cancellable != null) && cancellable.length != 0) isCancellable = cancellable[0];

        AlertDialog dialog = (negativeClickListener == null)
                ?
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setTitle(title)
                        .setPositiveButton(positiveButtonTitle, positiveButtonClickListener)
                        .setCancelable(isCancellable)
                        .create()
                :
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setTitle(title)
                        .setPositiveButton(positiveButtonTitle, positiveButtonClickListener)
                        .setNegativeButton(negativeButtonTitle, negativeClickListener)
                        .setCancelable(isCancellable)
                        .create();
        // With no varargs flag the dialog stays cancellable. A null negative listener means no
        // negative button is added.
        dialog.show();
    }

    public static void showHtmlDialog(Activity activity, String title, String message,
                                      String positiveButtonTitle, DialogInterface.OnClickListener
                                              positiveButtonClickListener, String negativeButtonTitle,
                                      DialogInterface.OnClickListener negativeClickListener) {

        SpannableString s = new SpannableString(message);
        Linkify.addLinks(s, Linkify.ALL);

        AlertDialog alertDialog;
        if (negativeClickListener == null) {
            alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(Html.fromHtml(s.toString()))
                    .setPositiveButton(positiveButtonTitle, positiveButtonClickListener)
                    .create();
        } else {
            alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(Html.fromHtml(s.toString()))
                    .setPositiveButton(positiveButtonTitle, positiveButtonClickListener)
                    .setNegativeButton(negativeButtonTitle, negativeClickListener)
                    .create();
        }

        // The message view exists only after show, so link handling is set afterwards.
        alertDialog.show();
        ((TextView) alertDialog.findViewById(android.R.id.message)).setMovementMethod(
                LinkMovementMethod.getInstance());
    }

    public static void showSnackbar(View view, String message, int backgroundColor, int duration) {
        Snackbar snackbar = Snackbar
                .make(view, message, duration);
        // 0 keeps the default background.
        if (backgroundColor != 0) {
            snackbar.getView().setBackgroundColor(backgroundColor);
        }

        snackbar.show();
    }

    public static boolean requireLoginWithRedirect(AppCompatActivity activity, String targetScreen) {
        // Check if user is logged in
        final boolean loggedIn = AppUtils.isUserLoggedIn(activity.getApplicationContext());

        // Suggest user to login if not logged-in
        if (!loggedIn) {
            // Cancelling just dismisses the dialog; the call returns false at once whatever the
            // user picks.
            AppUtils.showAlertDialog(activity,
                    activity.getResources().getString(R.string.user_login_prompt_alert_title),
                    activity.getResources().getString(R.string.user_login_prompt_alert_message),
                    activity.getString(R.string.accept_alert_action_title),
                    new LoginScreenClickListener(activity, targetScreen),
                    activity.getString(R.string.cancel_alert_action_title),
                    new DismissClickListener());
            return false;
        }
        return true;
    }

    public static boolean isEmptyOrBlank(String s, boolean nullOK) {
        if (!nullOK) {
            // When nullOK is false only null or empty counts. When true, whitespace-only strings
            // also count as blank.
            return ((s == null) || s.length() == 0);
        } else
            return ((s == null) || s.trim().length() == 0);
    }

    /**
     * Recursively delete everything in the cache directory.
     */
    public static void clearCache(Context context) {
        File dir = context.getCacheDir();
        if (dir.exists()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                deleteRecursively(new File(dir, children[i]));
            }
        }

    }

    /**
     * Delete the files under a directory recursively and exit. Used in clearCache method.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                // The first failure stops the walk and returns false, leaving the remaining
                // entries.
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        dir.getAbsolutePath();
        // Plain files reach here directly and are deleted as well.
        return dir.delete();
    }

    /**
     * Rounds the given decimal number to 'decimalPlaces' decimal places.
     */
    public static float roundFloat(float num, int decimalPlaces) {
        BigDecimal bigDecimal = BigDecimal.valueOf(num);
        bigDecimal = bigDecimal.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
        // The value goes through BigDecimal and back to float, so the result is the nearest float
        // to the rounded decimal.
        return bigDecimal.floatValue();
    }

    /**
     * Converts a color value from int to a '#RRGGBB' string.
     */
    public static String toHexColor(int color) {
        // The mask drops the alpha byte. For example, 0xFF112233 becomes "#112233", and fully
        // transparent colours print the same as opaque ones.
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Saves the passed on user bizinfo to the SharedPreferences.
     */
    public static void saveUserBizInfo(Context context, UserBizInfo userBizInfo) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy, hh:mm a");

        SharedPreferences prefs = context.getSharedPreferences(
                AppConstants.TAG, Context.MODE_PRIVATE);

        SharedPreferences.Editor e = prefs.edit();
        e.putString("balance", "" + userBizInfo.balance);
        e.putString("points", "" + userBizInfo.points);
        String[] cards = userBizInfo.cardNumbers;
        // Only the first card number is saved; an empty array leaves the previous value.
        if (cards.length > 0) e.putString("cardNumber", cards[0]);
        e.putFloat("total_order_value", userBizInfo.totalOrderValue);
        e.putInt("num_of_orders", userBizInfo.numOfOrders);
        e.putString("last_order_dt", dateFormat.format(new Date(userBizInfo
                .lastOrderDt)));
        e.putInt("days_since_last_order", userBizInfo.daysSinceLastOrder);

        String userName = userBizInfo.name;
        // A null name keeps the previously saved one.
        if (null != userName) {
            e.putString("name", userName);
        }

        /*    Timestamp the update */
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        String timestamp = now.format("%l:%M %P, %d %b %Y");
        e.putString("userInfoUpdated", timestamp);
        // commit runs before the addresses are written, and that write is asynchronous.
        e.commit();

        /*    Update addresses to disk copy. */
        serialiseToFile(context, userBizInfo.addresses, "user_addresses.ser");

    }

    /**
     * Get available time slots for the given date, from the store or else from the biz. Returns null if
     * no time slots are available for that day.
     */
    public static ArrayList<TimeSlot> getAvailableSlots(Date date, Store store, BizInfo bizInfo) {

        /*      The slots which are returned may not be in proper order, so they are sorted ascending
         *      by time.
         */
        ArrayList<TimeSlot> slotsList = null;
        Calendar selCal = Calendar.getInstance();
        selCal.setTime(date);
        // The day name is lowercased to match keys built the same way as in groupSlotsByDay.
        String day = AppConstants.DAYS_OF_WEEK.getDay(selCal.get(Calendar.DAY_OF_WEEK)).toLowerCase();

        // Store-level slots take priority. Biz-level slots are consulted only when the store has
        // no list for that day.
        if (store._timeSlotMap != null) {
            if (store._timeSlotMap.get(day) != null) {
                /* Get the time slots only if available on the informed day */
                slotsList = new ArrayList<TimeSlot>(store._timeSlotMap.get(day));
            }
        }

        /*    Slots not found on store level, search on biz level */
        if (slotsList == null) {
            if (bizInfo._timeSlotMap != null && bizInfo._timeSlotMap.get(day) != null) {
                slotsList = new ArrayList<TimeSlot>(bizInfo._timeSlotMap.get(day));
            }
        }

        // A null result means neither the store nor the biz has slots for the day; callers must
        // handle null rather than an empty list.
        if (slotsList != null)
            Collections.sort(slotsList, TimeSlot.SORT_ORDER);

        return slotsList;
    }

    /**
     * Removes the slots which end before the selected date plus the cutoff (or before the pre-order
     * start time of the cart, if later).
     *
     * @param slotsList
     * @param selectedDate date for which the slots list has been retrieved.
     * @param cuttoff      {@link Long}
     * @param cart         {@link Cart}
     */

    public static void filterExpiredSlots(List<TimeSlot> slotsList, Date selectedDate, long cuttoff, Cart cart) {
        // Nothing is filtered when either the list or the date is null. 'cart' is dereferenced, so
        // it must be non-null whenever both of those are given.
        if (slotsList != null && selectedDate != null) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date time = new Date(selectedDate.getTime() + cuttoff);

            /*    If the cart contains pre-ordered items, the pre-order start time is the earliest
             *    time to check against.
             */
            if (cart.hasPreOrder()) {
                // The pre-order start time replaces the check time only when it is later than
                // selectedDate + cutoff, so the later of the two limits always applies.
                Date itemsLeadTime = new Date(cart.preOrderStartTime);
                if (time.before(itemsLeadTime)) {
                    time = itemsLeadTime;
                }
            }


            Calendar d1 = Calendar.getInstance();
            Calendar d2 = Calendar.getInstance();
            d1.setTime(time);

            //iterate through the list checking for slots which have already past
            for (Iterator<TimeSlot> iter = slotsList.iterator(); iter.hasNext(); ) {
                TimeSlot slot = iter.next();
                // The cutoff is read as milliseconds added to the selected date. For example, a
                // 30-minute cutoff is 1800000, so slots must end after selectedDate + 30 min to be
                // kept.
                try {
                    // "HH:mm" parsing yields a date on 1 Jan 1970. The day, month and year of d1
                    // are copied in below so the slot end falls on the same day as the time being
                    // checked.
                    d2.setTime(format.parse(slot.endTimeStr));

                    /*      Copy over the date fields into the slot end time so that only the
                     *      times of day are compared.
                     */
                    d2.set(Calendar.DAY_OF_MONTH, d1.get(Calendar.DAY_OF_MONTH));
                    d2.set(Calendar.MONTH, d1.get(Calendar.MONTH));
                    d2.set(Calendar.YEAR, d1.get(Calendar.YEAR));
                    String compareMessage = "Comparing " + "d1:: " + d1.getTime() + " with:: " + d2.getTime();
                    // A slot is removed only when the check time is strictly after its end. With a
                    // check time of 14:00 on that day, a slot ending at 14:00 is kept and one
                    // ending at 13:59 is dropped.
                    if (d1.compareTo(d2) > 0) {
                        iter.remove();
                    }
                } catch (ParseException e) {
                    // A slot whose end time cannot be parsed is logged and left in the list.
                    Crashlytics.log(Log.ERROR, TAG, "Failed to parse time slot:: " + slot
                            .endTimeStr);
                }
            }
        }
    }


    /**
     * Converts time in 24-hrs format to 12-hrs format.
     *
     * @param time - time in 24-hrs format
     * @return The formatted time in 12-hrs format.
     */
    public static String to12HourTime(String time) {
        String formattedTime = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date dateObj = sdf.parse(time);
            formattedTime = new SimpleDateFormat("hh:mm a").format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
        }

        return formattedTime;
    }

    /**
     * Builds a JSONObject from alternating keys and values.
     *
     * @param args - comma separated key and value argument list.
     * @return {@link JSONObject}
     */
    public static JSONObject buildJsonObject(Object... args) {
        if (args.length % 2 != 0) {
            throw new IllegalArgumentException("Even number of args should be passed");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Pairs whose key is not a String are skipped silently, and a put failure stops the
            // loop, keeping the pairs already added.
            for (int i = 0; i < args.length - 1; i += 2) {
                if (args[i] instanceof String) {
                    jsonObject.put((String) args[i], args[i + 1]);
                }
            }
        } catch (Exception ex) {
        }
        return jsonObject;
    }

    public static String formatHourRange(final Date beginTime) {
        // Minutes are dropped, so 14:45 gives "14:00-15:00" and 23:10 gives "23:00-00:00".
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:00");
        final Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(beginTime);
        calendarEnd.add(Calendar.HOUR, 1);
        final Date endTime = calendarEnd.getTime();
        return String.format("%s-%s", timeFormat.format(beginTime), timeFormat.format(endTime));
    }

    /**
     * Converts a float representing some density independent pixels related value to its pixels value
     * equivalent.
     */
    public static float dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        // The pixel value is truncated to an int. For example, 1.5 dp at density 2.625 is 3.9375
        // px and is returned as 3.0.
        return (int) px;
    }

    /**
     * Compares two version strings in the format major.minor.bug like: 1.9.2 & 1.9.3
     *
     * @param version1 in the format: major.minor.bug
     * @param version2 in the format: major.minor.bug
     * @return 1 if version1 greater than version2, -1 if version1 is less than version2, 0 if both are equal
     */
    public static int compareVersions(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");

        // The longer version drives the loop. A part missing from the shorter version counts as 0,
        // so "1.2.1" vs "1.2" returns 1 and "1.2" vs "1.2.1" returns -1.
        for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
            int iV1 = 0;
            int iV2 = 0;

            try {
                iV1 = i < v1.length ? Integer.parseInt(v1[i]) : 0;
                iV2 = Integer.parseInt(v2[i]);
            } catch (Exception ex) {
                iV2 = 0;
            }

            if (iV1 > iV2) return (1);
            else if (iV1 < iV2) return (-1);
        }

        return (0);
    }


    /*      Returns a string containing the formatted date from the milliseconds passed in, or null
     *      if the milliseconds are 0.
     */
    public static String formatDateTimeFromMillis(Context context, long millis) {

        // 0 is treated as "not set" and gives null.
        if (millis == 0) {
            return null;
        }

        final String dateString = DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE);

        return dateString;
    }

    /*      Formats the Calendar 'date' into a <Month Name> <Date> format. Uses SimpleDateFormat which in turn
     *      uses the default Locale.
     */
    public static String formatMonthDay(Calendar date) {

        if (date == null) return null;

        // "LLLL" is the standalone month name in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("LLLL dd");

        return sdf.format(date.getTime());
    }

    /*      Utility method to find out wether the two Date instances are for the same day.
     */
    public static boolean isSameDay(Date d1, Date d2) {

        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        calendar1.setTime(d1);
        calendar2.setTime(d2);

        // Both dates are compared in the default time zone.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /*      Returns date time corresponding to the 'dt' in the format:
     *
     *      'MMMM d, yyyy HH:mm'
     */
    public static String formatDateTimeOrNA(long dt) {

        // 0 is treated as "not set".
        if (dt == 0) return "Not Applicable";

        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy HH:mm");
        final Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dt);

        return sdf.format(date.getTime());
    }

    public static boolean requireLoginOptional(AppCompatActivity activity, boolean alert) {
        // check if user is logged in
        final boolean loggedIn = AppUtils.isUserLoggedIn(activity.getApplicationContext());
        if (!loggedIn) {
            // With alert false the caller only gets the login state, and no prompt is shown.
            if (alert) {
                AppUtils.showAlertDialog(activity,
                        activity.getResources().getString(R.string.user_login_prompt_alert_title),
                        activity.getResources().getString(R.string.user_login_prompt_alert_message),
                        activity.getString(R.string.accept_alert_action_title),
                        new CheckoutLoginClickListener(activity),
                        activity.getString(R.string.cancel_alert_action_title),
                        new CancelClickListener());
            }
            return false;
        } else {
            return true;
        }
    }

    public static String formatDateMillis(long milliis, String formatter) {
        Date date = new Date(milliis);
        SimpleDateFormat format = new SimpleDateFormat(formatter);
        return format.format(date);
    }

    public static void flashBackground(View view) {
        ObjectAnimator colorFade = ObjectAnimator.ofObject(view, "backgroundColor",
                new ArgbEvaluator(), Color.argb(255, 255, 242, 0), Color.WHITE);
        colorFade.setDuration(1500);
        colorFade.start();
    }

    /**
     * Returns the ids of the cart items separated by commas.
     */
    public static String joinCartItemIds(List<CartItem> items) {
        String ids = "";
        for (CartItem item : items) {
            if (ids.length() != 0) {
                // For example, ids 3, 7 and 9 give "3,7,9"; an empty list gives "".
                ids = ids + "," + item.getId();
            } else {
                ids = "" + item.getId();
            }
        }
        return ids;
    }

    /**
     * Returns the options without 'cash' unless it is allowed, with the preferred option moved to the front.
     */
    public static String[] orderPaymentOptions(String[] options, boolean cashAllowed, String preferred) {
        List<String> result = new ArrayList<>(options.length);
        for (String option : options) {
            // Options equal to "cash" in any case are skipped unless cashAllowed; the remaining
            // options keep their relative order.
            if (cashAllowed || !option.equalsIgnoreCase("cash")) {
                if (option.equalsIgnoreCase(preferred)) {
                    // The preferred option is inserted at index 0. If several options match it
                    // ignoring case, the last one ends up first.
                    result.add(0, option);
                } else {
                    result.add(option);
                }
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Converts a deliverable address into a {@link UserAddress} for the given biz.
     */
    public static UserAddress toUserAddress(DeliverableAddressV3 deliverableAddress, long bizId) {
        UserAddress address = new UserAddress();
        address.id = deliverableAddress.getId();
        address.address1 = deliverableAddress.getAddress1();
        address.landmark = deliverableAddress.getLandmark();
        address.city = deliverableAddress.getCity();
        address.lat = deliverableAddress.getLat();
        address.lng = deliverableAddress.getLng();
        address.pin = deliverableAddress.getPin();
        address.tag = deliverableAddress.getTag();
        // A null pod id keeps the UserAddress default.
        if (deliverableAddress.getPodId() != null) {
            address.podId = deliverableAddress.getPodId();
        }
        // bizId is narrowed to int, so values above Integer.MAX_VALUE wrap around.
        address.bizId = (int) bizId;
        address.subLocality = deliverableAddress.getSubLocality();
        return address;
    }

    /**
     * Converts degrees to radians.
     */
    public static double toRadians(double degrees) {
        // For example, 180 degrees gives π.
        return degrees * Math.PI / 180.0;
    }

    /**
     * Returns true if 'n' is a power of two other than 1 (0 also returns true).
     */
    public static boolean isPowerOfTwo(int n) {
        // n & (n - 1) clears the lowest set bit. For 8 that gives 8 & 7 = 0. For 0 it gives 0
        // & -1 = 0, so 0 returns true, while 1 is excluded explicitly.
        return (n != 1) && ((n & (n - 1)) == 0);
    }

    private static class AsyncFileWriter implements Runnable {

        public Context context;
        public String fileName;
        public Serializable serializable;

        /**
         * @param context      Context reference.
         * @param fName        Name of the file in which to write
         * @param serializable Reference to object which needs to be written.
         */
        public AsyncFileWriter(final Context context, final String fName,
                               final Serializable serializable) {
            String message = "Serialising obj:: " + serializable.getClass().getSimpleName();

            this.context = context;
            this.fileName = fName;
            this.serializable = serializable;
        }

        @Override
        public void run() {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;

            Thread thread = Thread.currentThread();
            // The thread is named after the file to help identify concurrent writers.
            thread.setName("AsyncFileWriter " + this.fileName);

            PerfTimer pt = PerfTimer.forClasses(this.serializable.getClass());

            try {
                /*    Before writing to file, delete pre-existing file instance */
                // The old file is deleted before the new one is opened. A failed write therefore
                // leaves no file rather than the previous contents.
                AppUtils.deleteFileIfExists(this.context, this.fileName);

                pt.split("began serialising");
                /*    Create a new file for writing */
                fos = this.context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(this.serializable);

                String.format("File [%s] has been successfully saved.", this.fileName);

            } catch (FileNotFoundException e) {
                Log.w(TAG, "File not found for serialising deals.", e);
            } catch (IOException e) {
                Log.w(TAG, "File could not be serialised.", e);
            } catch (Exception e) {
                Log.w(TAG, "Uknown exception while serialising deals.", e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }

                if (oos != null) {
                    try {
                        oos.close();
                    } catch (Exception e) {
                    }
                }

                // The timer is stopped in finally, so it ends on both success and failure.
                pt.stop("serialising done.");
            }
        }
    }


}
