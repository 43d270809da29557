/*
 * Shows the pay tab: the stored card number and a time-based OTP, joined by a hyphen and drawn as
 * a CODE_128 barcode, plus the stored balance, points and last-update time. On creation it builds
 * an OtpProvider, whose generator and time-correction store are kept for the countdown timer. It
 * also starts a background task that compares network time with the device clock and stores the
 * rounded difference in minutes. The timer runs from onStart to onStop and reports through
 * PrepaidUpdateListener. refreshBarcode regenerates the OTP and, while the page is visible,
 * reloads config through LoadQuavaRexConfigTask.
 */
package com.quavarex.whitelabel.base.views.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.google.otp.CountdownIndicator;
import com.quavarex.whitelabel.google.otp.OtpProvider;
import com.quavarex.whitelabel.google.otp.OtpSourceException;

import com.quavarex.whitelabel.google.otp.CountdownTimer;
import com.quavarex.whitelabel.google.otp.NetworkTimeClient;
import com.quavarex.whitelabel.google.otp.OtpGenerator;
import com.quavarex.whitelabel.google.otp.TimeCorrectionStore;
import app.tasks.LoadQuavaRexConfigTask;
import app.ui.listeners2.PrepaidInfoCallback;
import app.ui.listeners2.PrepaidUpdateListener;
import app.ui.listeners2.RewardsTabClickListener;
import app.ui.listeners2.TabSwitchListener;
import app.util.AppUtils;
import app.util.time.TimeUtils;

import java.util.EnumMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * <p>
 * The native 'Pay' tab shows the user's card number together with a time based OTP as a barcode,
 * along with the stored balance and points.
 * </p>
 */
public class NativePayTabView extends Fragment {

    public static final String TAG = AppUtils.createLogTag(NativePayTabView.class);

    public Activity activity;

    public TextView balanceView;
    public TextView pointsBalanceView;

    public TextView cardNumberView;
    public TextView cardPinView;

    public TextView lastUpdatedView;
    public ImageView barcodeView;

    public FirebaseRemoteConfig appConfig;

    public String cardNumber = "NOT FOUND";
    /**
     * Last OTP shown; refreshBarcode falls back to it when a new one cannot be generated.
     */
    public String otpCode = "";

    public CountdownIndicator countdownIndicator;
    /**
     * Fraction of the current time step still left, 1.0 right after a refresh; mirrored to
     * countdownIndicator when that view exists.
     */
    public double phase;
    /**
     * Gates the config reload in refreshBarcode; updated on resume, pause, hide and show.
     */
    public boolean isPageVisible = true;

    // TOTP stuff
    public OtpProvider otpProvider;
    public OtpGenerator timeSource;
    public TimeCorrectionStore timeCorrectionStore;
    public CountdownTimer countdownTimer;

    public String pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment has no view, and none of the fields below are set.
        if (container == null) {
            return null;
        }

        activity = getActivity();

        View rootView = inflater.inflate(R.layout.pay_tab_content, container, false);

        balanceView = (TextView) rootView.findViewById(R.id.balance_view);
        pointsBalanceView = (TextView) rootView.findViewById(R.id.pts_balance_view);
        lastUpdatedView = (TextView) rootView.findViewById(R.id.balance_last_updated_view);
        barcodeView = (ImageView) rootView.findViewById(R.id.barcode_view);
        cardNumberView = (TextView) rootView.findViewById(R.id.card_number);
        cardPinView = (TextView) rootView.findViewById(R.id.card_pin);
        countdownIndicator = (CountdownIndicator) rootView.findViewById(R.id.countdown_icon);

        appConfig = FirebaseRemoteConfig.getInstance();

        final Button btnOptional = (Button) rootView.findViewById(R.id.btn_optional);
        btnOptional.setOnClickListener(new TabSwitchListener(this, btnOptional));

        Button rewardsTabSwitchBtn = (Button) rootView.findViewById(R.id.btn_rewards);
        // The rewards button gets a listener only when module_rewards is on; otherwise its
        // visibility is left as the layout defines it.
        if (appConfig.getBoolean("module_rewards")) {
            rewardsTabSwitchBtn.setVisibility(View.VISIBLE);
            rewardsTabSwitchBtn.setOnClickListener(new RewardsTabClickListener(this));
        }

        // Stay up to date with the current server time (used to obtain time difference)
        new NetworkTimeSyncTask().execute();

        SharedPreferences appState = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        // The OTP key is the stored authKey, the literal 00 and the Remote Config biz_id,
        // concatenated in that order.
        String authKey = appState.getString("authKey", "") + "00" + appConfig.getString("biz_id");
        otpProvider = new OtpProvider(60,
                new TimeCorrectionStore(activity.getApplicationContext()), activity, authKey);
        // Keeps the provider's generator and correction store so onStart can hand the same
        // instances to CountdownTimer and the sync task can write through the same store.
        timeSource = otpProvider.otpGenerator;
        timeCorrectionStore = otpProvider.timeCorrectionStore;

        // The default text stands in as the card number until a stored value exists.
        cardNumber = appState.getString("cardNumber", "Fetching card info...");

        updateBalanceDisplay();

        Crashlytics.log("Visited native pay tab view.");
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // While hidden (as in a show/hide tab switch), refreshBarcode skips the config reload
        // until the fragment is shown again.
        if (!hidden) {
            isPageVisible = true;
        } else {
            isPageVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        isPageVisible = true;

        // Each resume draws a fresh barcode and, since the page is now marked visible, also
        // reloads config.
        refreshBarcode();
    }

    @Override
    public void onPause() {
        super.onPause();

        isPageVisible = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Stops any earlier timer before starting a new one bound to the shared generator and
        // correction store.
        stopCountdown();
        countdownTimer = new CountdownTimer(timeSource, timeCorrectionStore, 100L);
        countdownTimer.listener = new PrepaidUpdateListener(this);
        countdownTimer.start();
    }

    @Override
    public void onStop() {
        // Same as stopCountdown: the timer is told to stop through its flag and dropped, and
        // onStart builds a new one.
        if (countdownTimer != null) {
            countdownTimer.stopped = true;
            countdownTimer = null;
        }
        super.onStop();
    }

    private class NetworkTimeSyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            NetworkTimeClient client = new NetworkTimeClient(new DefaultHttpClient());

            // Any failure, network or storage, is swallowed and leaves the previous correction in
            // place.
            try {
                long trueTimeMillis = client.getNetworkTime();

                long deviceTimeMillis = System.currentTimeMillis();

                double networkTimeDifference = trueTimeMillis - deviceTimeMillis;
                double minutesDifference = networkTimeDifference / (1000.0 * 60.0);

                try {
                    // A network clock 90,000 ms ahead gives 1.5 minutes, rounded to 2; 90,000 ms
                    // behind gives -1.5, which Math.round turns into -1.
                    int newTimeCorrection = (int) Math.round(minutesDifference);
                    // The stored value is read through a new store instance but written through
                    // the shared one, and only when the rounded value differs.
                    long timeCorrection = new TimeCorrectionStore(activity.getApplicationContext()).getTimeCorrectionMinutes();
                    if (newTimeCorrection != timeCorrection) {
                        timeCorrectionStore.setTimeCorrectionMinutes(newTimeCorrection);
                    }
                } catch (Exception e) {
                }

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the sync, whether it succeeded or not, so the barcode is
            // redrawn.
            refreshBarcode();
        }
    }

    public final void refreshBarcode() {
        // Starts from the current values, so if OTP generation throws, the previous code is shown
        // again next to the card number.
        String cardNumberStr = cardNumber;
        String otpStr = otpCode;

        if(isPageVisible) {
            // The config reload only happens while the page is visible; the barcode itself is
            // redrawn either way.
            new LoadQuavaRexConfigTask(activity.getApplicationContext(), new PrepaidInfoCallback(this))
                    .execute();
        }

        try {
            otpStr = otpProvider.generateOtp("");
        } catch (OtpSourceException ose) {
            Crashlytics.logException(ose);
        }

        showBarcode(cardNumberStr, otpStr);
        // A freshly drawn barcode starts with the full time step remaining.
        setCountdownPhase(1.0); // barcode refreshed
    }

    public final void updateBalanceDisplay() {
        // Returns early when the fragment is not attached, since getString needs a host.
        if (!isAdded()) {
            return;
        }


        SharedPreferences appState = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        String balance = appState.getString("balance", "0");

        // "1,234" gives "1234" and "12.7" gives "12"; an int is read too. The value is written back.
        String points = AppUtils.getPoints(activity);

        String lastUpdatedTime = appState.getString("userInfoUpdated", "Never");
        lastUpdatedView.setText(getString(R.string.barcode_screen_last_qr_update_message) + lastUpdatedTime);
        // Currency symbol, a space, then the balance string as stored; with nothing stored the
        // balance reads 0.
        balanceView.setText(String.format("%s %s", appConfig.getString("lbl_currency_symbol"), balance));
        pointsBalanceView.setText(points);
    }

    public final void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stopped = true;
            countdownTimer = null;
        }
    }

    public final void setCountdownPhase(double phase) {
        // The phase is stored even when the indicator view does not exist.
        this.phase = phase;

        if (countdownIndicator != null) {
            countdownIndicator.setPhase(this.phase);
        }
    }

    // The phase is the part of the current time step that is still remaining
    public static void updateCountdownPhase(NativePayTabView view, long millisRemaining) {
        // If the step converts to 30,000 ms, 12,000 ms remaining gives a phase of 0.4.
        double remaining = millisRemaining;
        double stepMillis = TimeUtils.secondsToMillis(view.timeSource.timeStep);
        view.setCountdownPhase(remaining / stepMillis);
    }

    /**
     * <p>
     * Renders the barcode image and saves the current code for future uses
     * </p>
     *
     * @param totpValue time based OTP value, will be added to barcode
     */
    public final void showBarcode(String cardNumber, String totpValue) {
        if (!isAdded()) {
            return;
        }

        // Card ab12 and OTP 123456 encode as ab12-123456; the text view shows the card
        // upper-cased, but the barcode keeps its original case.
        String barcodeValue = cardNumber + "-" + totpValue;
        // Stored before rendering so a later refreshBarcode reuses them; when the fragment is not
        // added, nothing is stored.
        this.cardNumber = cardNumber;
        this.otpCode = totpValue;

        cardNumberView.setText(this.cardNumber.toUpperCase());
        cardPinView.setText(this.otpCode);

        try {

            //----------------------------------BARCODE---------------------------------//

            Bitmap generatedBarcode = encodeBarcode(barcodeValue,
                    BarcodeFormat.CODE_128,
                    800,
                    200);

            barcodeView.setImageBitmap(generatedBarcode);

        } catch (WriterException e) {
            // On a WriterException the previous barcode image stays; a null result from
            // encodeBarcode is still passed to the view.
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * Encodes the given text using the given code format to the requested size. If the string cannot be
     * encoded in the specified format, null is returned.
     */
    public Bitmap encodeBarcode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        String contentsToEncode = contents;
        if (contentsToEncode == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = null;
        for (int i = 0; i < contentsToEncode.length(); i++) {
            // Any character above 0xFF, outside ISO-8859-1, switches to UTF-8 hints with margin 1;
            // Latin-1-only input passes null hints and keeps ZXing's defaults.
            if (contentsToEncode.charAt(i) > 0xFF) {
                encoding = "UTF-8";
                break;
            }
        }

        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
            hints.put(EncodeHintType.MARGIN, 1);
        }

        com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
        com.google.zxing.common.BitMatrix result;
        try {
            result = writer.encode(contents, format, width, height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // Size is read from the matrix rather than the requested 800 by 200, since ZXing may
        // return a wider matrix than requested.
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Pixels are stored row by row: with w of 800, point x 5, y 2 lands at index 1605; set
            // bits become black and the rest white.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
