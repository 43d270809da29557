/*
 * Runs the home screen, which shows the user's wallet balance, points and a time-based one-time
 * code paired with the card number, as text and as a CODE_128 barcode. onCreateView wires the
 * buttons to listener classes, starts a network time sync, builds the OTP provider from stored
 * preferences and requests fresh user info. That info returns as a UserInfoApiEvent through the
 * event bus and reaches updateUserInfo. updateUserInfo caches balance, points and card number in
 * shared preferences, records a wallet analytics event when the balance changed and regenerates
 * the code. A countdown timer runs between onStart and onStop, and a hidden panel raises screen
 * brightness while it is shown.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserBizInfo;
import com.quavarex.whitelabel.base.models.events.UserInfoApiEvent;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.ReloadActivity;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.google.otp.OtpProvider;
import com.quavarex.whitelabel.google.otp.OtpSourceException;

import com.squareup.otto.Subscribe;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.analytics.AnalyticsHub;
import app.ui.listeners2.AddMoneyClickListener;
import app.ui.listeners2.HomeOrderTabListener;
import app.ui.listeners2.HomeRewardsTabListener;
import app.ui.listeners2.HomeScreenActionListener;
import app.ui.listeners2.HomeScreenCallback;
import app.ui.listeners2.HomeScreenClickListener;
import app.ui.listeners2.HomeScreenDismissListener;
import app.ui.listeners2.LoginSignupClickListener;
import app.util.AppUtils;
import app.util.EventBusHolder;
import app.util.time.TimeUtils;
import com.quavarex.whitelabel.google.otp.NetworkTimeClient;
import com.quavarex.whitelabel.google.otp.TimeCorrectionStore;
import com.quavarex.whitelabel.google.otp.CountdownTimer;
import com.quavarex.whitelabel.google.otp.OtpGenerator;

import org.apache.http.impl.client.DefaultHttpClient;

public class HomeScreenFragment extends Fragment implements CustomTabBarView.BackHandler {

    public static final String LOG_TAG = AppUtils.createLogTag(HomeScreenFragment.class);

    //region | --------- UI Members --------- |

    public AppCompatActivity activity;
    /**
     * Application context taken in onAttach, used where a context must outlive the activity
     * reference.
     */
    public Context appContext;

    @BindView(R.id.highlight_section)
    public RelativeLayout _highlightSection;
    @BindView(R.id.hidden_panel)
    public RelativeLayout _hiddenPanel;
    @BindView(R.id.balance_view)
    public TextView _prepaidBalanceView;
    @BindView(R.id.pts_balance_view)
    public TextView _pointsBalanceView;
    @BindView(R.id.btn_pay)
    public Button _payBttn;
    @BindView(R.id.bttn_pay_done)
    public Button _payDoneBttn;
    @BindView(R.id.btn_reload)
    public Button _reloadBttn;
    @BindView(R.id.btn_rewards)
    public Button _rewardsBttn;
    @BindView(R.id.balance_last_updated_view)
    public TextView _balanceLastUpdatedView;
    @BindView(R.id.barcode_view)
    public ImageView _barcodeView;
    @BindView(R.id.card_number)
    public TextView _cardNumberView;
    @BindView(R.id.card_pin)
    public TextView _pinView;
    @BindView(R.id.row_pts_tally)
    public LinearLayout _rowPtsTally;

    //endregion

    //region | --------- State Members --------- |

    public OtpProvider otpProvider;
    public OtpGenerator otpGenerator;
    public TimeCorrectionStore timeCorrection;
    public CountdownTimer otpRefreshTask;
    public FirebaseRemoteConfig configProvider;
    /**
     * Holds 0.5 only until onCreateView reads the window's actual brightness; hideHiddenPanel
     * writes it back, and a negative value read there means no override.
     */
    public float originalBrightness = 0.5f;
    /**
     * Lets handleBackPress close the panel before the back press goes anywhere else.
     */
    public boolean panelVisible = false;

    /**
     * Last generated code; refreshOtp keeps showing it when generating a new one fails.
     */
    public String currentOtp = "";
    /**
     * Replaced in onCreateView by the cached card number, and later by the first card number from
     * the server.
     */
    public String cardNumber = "NOT FOUND";

    //endregion

    //region | --------- Accessors used by the screen's listeners --------- |

    public static AppCompatActivity getHostActivity(HomeScreenFragment fragment) {
        return fragment.activity;
    }

    public static void hidePanel(HomeScreenFragment fragment) {
        fragment.hideHiddenPanel();
    }

    public static void startReloadScreen(HomeScreenFragment fragment) {
        fragment.openReloadScreen();
    }

    public static Context getAppContext(HomeScreenFragment fragment) {
        return fragment.appContext;
    }

    public static TimeCorrectionStore getTimeCorrection(HomeScreenFragment fragment) {
        // timeCorrection is null until onCreateView builds the OTP provider.
        return fragment.timeCorrection;
    }

    //endregion

    //region | --------- Lifecycle --------- |

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        this.activity = (AppCompatActivity) activity;
        appContext = this.activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frag_home_screen, container, false);
        ButterKnife.bind(this, rootView);

        configProvider = FirebaseRemoteConfig.getInstance();
        // Captured before the panel can change brightness, so that hideHiddenPanel can restore it.
        originalBrightness = activity.getWindow().getAttributes().screenBrightness;

        // Placeholder text until refreshOtp writes the real card number.
        _cardNumberView.setText(R.string.home_screen_fetching_card_info);

        // Highlight section click listener
        _highlightSection.setOnClickListener(new HomeOrderTabListener(this));

        // Setup Rewards button click handling
        if (configProvider.getBoolean("module_rewards_old")) {
            // The remote config flag module_rewards_old decides whether the rewards button and the
            // points row are shown.
            _rewardsBttn.setVisibility(View.VISIBLE);
            _rewardsBttn.setOnClickListener(new HomeRewardsTabListener(this));
        } else {
            // Hiding the points row as well keeps points out of view when rewards are off.
            _rewardsBttn.setVisibility(View.GONE);
            _rowPtsTally.setVisibility(View.GONE);
        }

        // Setup pay/done & reload button click handling
        _payBttn.setOnClickListener(new HomeScreenActionListener(this));
        _payDoneBttn.setOnClickListener(new HomeScreenClickListener(this));
        _reloadBttn.setOnClickListener(new AddMoneyClickListener(this));

        // Synchronise time with network server
        new NetworkTimeSyncTask().execute();

        SharedPreferences preferences = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        // The OTP secret is the stored authKey, the fixed text "00" and the remote-config biz_id
        // joined together, so changing any of them changes every generated code.
        String secretKey = preferences.getString("authKey", "") + "00" + configProvider.getString("biz_id");
        // The provider keeps its own TimeCorrectionStore, which is exposed below as
        // timeCorrection, so corrections written by the sync task reach code generation.
        otpProvider = new OtpProvider(60, new TimeCorrectionStore(appContext), activity, secretKey);
        otpGenerator = otpProvider.otpGenerator;
        timeCorrection = otpProvider.timeCorrectionStore;

        cardNumber = preferences.getString("cardNumber", "Fetching card info...");
        // Registered here and unregistered in onDestroyView, so bus events only arrive while the
        // view exists.
        EventBusHolder.bus.register(this);
        // The fresh data arrives later as a UserInfoApiEvent, handled by onUserBizInfoFetch.
        refreshUserInfo();

        activity.getSupportActionBar().setTitle(configProvider.getString("biz_name"));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        // Shows the cached balance with the remote-config currency symbol, so the last fetched
        // value stays visible on resume until a new fetch completes.
        _prepaidBalanceView.setText(String.format("%s %s", configProvider.getString("lbl_currency_symbol"), preferences.getString("balance", "0")));

        // An int or a formatted value ("1,234.5") is read as a whole number and written back.
        _pointsBalanceView.setText(AppUtils.getPoints(activity));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stopping any earlier timer first keeps only one timer refreshing the code.
        stopOtpRefresh();
        otpRefreshTask = new CountdownTimer(otpGenerator, timeCorrection, 100L);
        // HomeScreenCallback receives the timer's callbacks on behalf of this fragment.
        otpRefreshTask.listener = new HomeScreenCallback(this);
        otpRefreshTask.start();
    }

    @Override
    public void onStop() {
        if (otpRefreshTask != null) {
            // Stopping only sets a flag on the timer; clearing the reference lets onStart create a
            // fresh one.
            otpRefreshTask.stopped = true;
            otpRefreshTask = null;
        }
        super.onStop();
    }

    @Subscribe
    public void onUserBizInfoFetch(UserInfoApiEvent event) {
        // An error leaves both the displayed and the cached values unchanged.
        if (!event.isError) {
            updateUserInfo(event.userBizInfo);
        } else {
            // Do nothing
        }
    }

    //endregion

    //region | --------- UI Callback Handlers --------- |

    /**
     * Progress of the current OTP interval; nothing reacts to it yet
     */
    public final void onOtpProgress(double progress) {
    }

    @Override
    public boolean handleBackPress() {
        // Returning true marks the back press as handled by closing the panel.
        if (panelVisible) {
            hideHiddenPanel();
            return true;
        }
        return false;
    }

    //endregion

    //region | --------- Data Sync Handlers --------- |

    /**
     * Update user balance & points info and cache it
     */
    public final void updateUserInfo(UserBizInfo userBizInfo) {
        // Both guards make the method do nothing when the fragment is detached or no data is
        // given.
        if (!isAdded()) {
            return;
        }

        if (userBizInfo == null) return;

        SharedPreferences preferences = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        // Fractional balances get two decimals, while whole ones keep Java's default text; for
        // example 12.5 shows "12.50" and 250.0 shows "250.0".
        String walletBalance = (userBizInfo.balance % 1 != 0) ? String.format("%.2f", userBizInfo.balance) : ("" + userBizInfo.balance);
        String pointsBalance = "" + userBizInfo.points;

        // Strip a cached balance that was stored with a "," separator
        String cachedBalance = preferences.getString("balance", "0");
        // A cached value containing a comma keeps only the part before it, and the trimmed text is
        // written back before parsing; for example "12,50" becomes "12".
        if (cachedBalance.contains(",")) {
            cachedBalance = cachedBalance.substring(0, cachedBalance.indexOf(","));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("balance", cachedBalance);
            editor.apply();
        }

        // Compare old and new balances to record Wallet Purchases
        float oldBalance = Float.parseFloat(cachedBalance);
        String eventStatus = null;
        double eventValue = 0.00;
        // A fall in balance is tracked as "reload" and a rise as "purchase", with the difference
        // cut to a whole number; for example 500 to 350 tracks reload with value 150, and equal
        // balances track nothing.
        if (oldBalance > userBizInfo.balance) {
            eventStatus = "reload";
            eventValue = (oldBalance - userBizInfo.balance);
        } else if (oldBalance < userBizInfo.balance) {
            eventStatus = "purchase";
            eventValue = (userBizInfo.balance - oldBalance);
        }
        if (eventStatus != null) {
            AnalyticsHub.track("WALLET_PURCHASE", AppUtils.mapOf(
                    "event_status", eventStatus,
                    "event_value", (long) eventValue));
        }

        // Cache points & balance till next fetch
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("balance", "" + userBizInfo.balance);
        editor.putString("points", "" + userBizInfo.points);
        // Only the first card number is kept; an empty cardNumbers array throws here.
        editor.putString("cardNumber", userBizInfo.cardNumbers[0]);
        cardNumber = userBizInfo.cardNumbers[0];
        // The card number field is set just before this call, so the barcode pairs the new code
        // with the new card number.
        refreshOtp(this);
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        // Stores the update time as text made of hour, minute, am/pm, day, month and year.
        editor.putString("userInfoUpdated", time.format("%l:%M %P, %d %b %Y"));
        // commit applies all the edits before the timestamp is read back just below.
        editor.commit();

        // Update the last updated label with the pref stored now
        String lastUpdated = preferences.getString("userInfoUpdated", "Never");
        _balanceLastUpdatedView.setText(activity.getString(R.string.barcode_screen_last_qr_update_message) + lastUpdated);

        // Refresh UI with the new balance
        _prepaidBalanceView.setText(String.format("%s %s", configProvider.getString("lbl_currency_symbol"), walletBalance));
        _pointsBalanceView.setText(pointsBalance);
    }

    /**
     * Refresh user Balance & Points info
     */
    public final void refreshUserInfo() {
        if (!isAdded()) {
            return;
        }

        if (!AppUtils.isUserLoggedIn(appContext)) {
            return;
        }
        updateUserInfo(null);
        // Sends the auth header and the remote-config biz_id; the reply comes back on the event
        // bus.
        UserInfoApiService.fetchUserBizInfo(AppUtils.getAuthHeader(appContext, true), configProvider.getString("biz_id"));
    }

    /**
     * Slide up the hidden panel and maximise the screen brightness
     */
    public static void showHiddenPanel(HomeScreenFragment fragment) {
        // Brightness 1F is the window's maximum and overrides the system setting until
        // hideHiddenPanel restores originalBrightness.
        Animation slideUp = AnimationUtils.loadAnimation(fragment.activity, R.anim.slide_view_up);
        fragment._hiddenPanel.startAnimation(slideUp);
        fragment._hiddenPanel.setVisibility(View.VISIBLE);
        fragment.panelVisible = true;
        WindowManager.LayoutParams layoutParams = fragment.activity.getWindow().getAttributes();
        layoutParams.screenBrightness = 1F;
        fragment.activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Slide down the hidden panel and restore the screen brightness
     */
    public final void hideHiddenPanel() {
        Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_view_down);
        _hiddenPanel.startAnimation(slideDown);
        _hiddenPanel.setVisibility(View.GONE);
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.screenBrightness = originalBrightness;
        activity.getWindow().setAttributes(layoutParams);
        // Closing the panel also triggers a user-info refresh, so the balances update once it is
        // dismissed.
        refreshUserInfo();
        panelVisible = false;
    }

    public final void openReloadScreen() {
        // Scene transition animations need API 21; older versions fall back to the custom open and
        // close animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(
                    new Intent(activity, ReloadActivity.class),
                    ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            );
        } else {
            startActivity(new Intent(activity, ReloadActivity.class));
            activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        }
    }

    /**
     * Prompt the user to log in when not logged in; returns whether the user is logged in
     */
    public static boolean ensureLoggedIn(HomeScreenFragment fragment) {
        // The accept and cancel buttons of the login prompt are handled by
        // LoginSignupClickListener and HomeScreenDismissListener, and returning false lets the
        // caller stop its action.
        if (!AppUtils.isUserLoggedIn(fragment.appContext)) {
            AppUtils.showAlertDialog(
                    fragment.activity,
                    fragment.getResources().getString(R.string.user_login_prompt_alert_title),
                    fragment.getResources().getString(R.string.user_login_prompt_alert_message),
                    fragment.appContext.getString(R.string.accept_alert_action_title),
                    new LoginSignupClickListener(fragment),
                    fragment.appContext.getString(R.string.cancel_alert_action_title),
                    new HomeScreenDismissListener(fragment));
            return false;
        }
        return true;
    }
    //endregion

    //region | --------- OTP Handlers --------- |

    private class NetworkTimeSyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            NetworkTimeClient client = new NetworkTimeClient(new DefaultHttpClient());
            try {
                long networkTimeMillis = client.getNetworkTime();
                long currentTimeMillis = System.currentTimeMillis();
                long timeCorrectionMillis = (networkTimeMillis - currentTimeMillis);
                // The offset is rounded to whole minutes; for example, network time 150,000 ms
                // ahead of the device gives round(2.5) = 3.
                int newTimeCorrection = (int) Math.round((double) timeCorrectionMillis / 60000.0);
                // Reads the stored correction through a fresh store on the application context,
                // and writes only when it differs, into the provider's own store.
                long oldTimeCorrection = new TimeCorrectionStore(getAppContext(HomeScreenFragment.this)).getTimeCorrectionMinutes();

                if (newTimeCorrection != oldTimeCorrection) {
                    // Update time correction store to re-generate accurate OTP; workaround for wrongly set device time settings
                    getTimeCorrection(HomeScreenFragment.this).setTimeCorrectionMinutes(newTimeCorrection);
                }
            } catch (Exception e) {
                // Keep the stored time correction when the network time is unavailable
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs back on the main thread and regenerates the code with any new correction
            // applied.
            refreshOtp(HomeScreenFragment.this);
            passThrough(HomeScreenFragment.this, false);
        }
    }

    /**
     * Stop the running OTP refresh task, if any
     */
    public final void stopOtpRefresh() {
        if (otpRefreshTask != null) {
            otpRefreshTask.stopped = true;
            otpRefreshTask = null;
        }
    }

    /**
     * Generate a new OTP and show it with the card number as text and barcode
     */
    public static void refreshOtp(HomeScreenFragment instance) {
        // Starts from the previous code so that a failed generation keeps showing it; the failure
        // is logged to Crashlytics.
        String newOtp = instance.currentOtp;
        try {
            newOtp = instance.otpProvider.generateOtp("");
        } catch (OtpSourceException e) {
            Crashlytics.logException(e);
        }

        String barcodeCardDetails = "";
        String cardNumber = instance.cardNumber;
        // The barcode content is the card number and the code joined by a hyphen; for example card
        // ABC with code 123456 gives "ABC-123456".
        barcodeCardDetails = cardNumber + "-" + newOtp;

        // Views are only touched while the fragment is attached, because the sync task can finish
        // after the fragment has left its activity.
        if (instance.isAdded()) {
            instance.cardNumber = cardNumber;
            instance.currentOtp = newOtp;

            instance._cardNumberView.setText(instance.cardNumber.toUpperCase());
            instance._pinView.setText(instance.currentOtp);

            // Encoded at 800 by 200 pixels; a WriterException leaves the previous barcode image in
            // place.
            try {
                // Try set new barcode bitmap encoding current OTP value
                Bitmap newOtpBitmap = AppUtils.encodeBarcodeBitmap(barcodeCardDetails,
                        BarcodeFormat.CODE_128, 800, 200);
                instance._barcodeView.setImageBitmap(newOtpBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        instance.onOtpProgress(1f);
    }

    /**
     * Report the fraction of the current OTP interval that is left
     */
    public static void updateOtpProgress(HomeScreenFragment instance, long millisUntilNextTick) {
        // Fraction of the time step still left; if the step converts to 60,000 ms, then 15,000 ms
        // until the next tick gives 0.25.
        double otpProgress = (millisUntilNextTick / (double) TimeUtils.toMillis(instance.otpGenerator.timeStep));
        instance.onOtpProgress(otpProgress);
    }

    public static boolean passThrough(HomeScreenFragment instance, boolean value) {
        return value;
    }
    //endregion
}
