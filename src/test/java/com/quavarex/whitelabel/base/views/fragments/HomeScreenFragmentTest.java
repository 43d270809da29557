/*
 * Exercises the pay-at-store panel by recomputing the app's one-time code on its own: code derives
 * a six-digit value from the stored authKey and the current minute, and barcode reads back with
 * ZXing whatever the panel drew. Each test first steps past the last 15 seconds of a minute, so
 * the fragment's code and the test's code come from the same step. The timeCorrectionMinutes
 * preference is set and read to check that a network time reply overwrites it and that a failed
 * request leaves it alone.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.quavarex.ratnadeep.R;
import java.nio.ByteBuffer;
import java.time.Duration;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;
import org.junit.Test;

/** Pay at store: the card number with the one-time pay code, as text and barcode, renewed each step on network time. */
public class HomeScreenFragmentTest extends TabScreens {

    /** The pay code for the 60-second step the clock is in, shifted by whole minutes. */
    static String code(long shiftMinutes) throws Exception {
        // The key text is the stored authKey followed by fixed suffixes; a missing authKey leaves
        // only the suffixes. getBytes uses the platform default charset.
        String secret = prefs().getString("authKey", "") + "00" + "1";
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(), "RAW"));
        // The counter is the number of whole minutes since the epoch plus the shift, written as 8
        // big-endian bytes; at 125000 ms with shift 1 it is 2 + 1 = 3.
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 60000 + shiftMinutes).array());
        // The low four bits of the last digest byte pick the read offset, 0 to 15; reading 4 bytes
        // from offset 15 still fits in the 20-byte SHA-1 digest.
        int o = h[h.length - 1] & 0xf;
        // Masking drops the sign bit so the remainder is never negative; %06d zero-pads, so a
        // remainder of 4321 is shown as 004321.
        return String.format("%06d", (ByteBuffer.wrap(h, o, 4).getInt() & 0x7fffffff) % 1000000);
    }

    static String barcode(View panel) throws Exception {
        // Assumes the barcode view holds a BitmapDrawable; anything else throws
        // ClassCastException.
        Bitmap b = ((BitmapDrawable) ((ImageView) panel.findViewById(R.id.barcode_view)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // decode throws NotFoundException when no barcode is found, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** Starts away from a step's end, so a step change while the screen loads cannot break a comparison. */
    static void awayFromStepEnd() throws InterruptedException {
        // Example: at 50000 ms into a minute, left is 10000, so the test sleeps 10200 ms and
        // starts 200 ms into the next step.
        long left = 60000 - System.currentTimeMillis() % 60000;
        if (left < 15000) Thread.sleep(left + 200);
    }

    static void storedCorrection(int minutes) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("timeCorrectionMinutes", minutes).commit();
    }

    static int storedCorrection() {
        // -99 marks an unset value, which never matches the 0 or 7 the tests wait for.
        return PreferenceManager.getDefaultSharedPreferences(app()).getInt("timeCorrectionMinutes", -99);
    }

    @Test
    public void payShowsCardWithCurrentCodeAsTextAndBarcode() throws Exception {
        signIn();
        awayFromStepEnd();
        HomeScreenFragment home = openTab("Pay_tab");
        View v = home.getView();
        String card = new JSONObject(call("GET", "/api/v1/userbizinfo/?biz_id=1")).getJSONArray("objects")
                .getJSONObject(0).getJSONArray("card_numbers").getString(0);
        // Waits for the first card number the backend lists for this user under business 1.
        waitUntil(() -> text(v, R.id.card_number).equals(card));
        v.findViewById(R.id.btn_pay).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.hidden_panel).getVisibility());
        assertEquals(code(0), text(v, R.id.card_pin));
        // The barcode encodes the card number, a dash, and the same code that is shown as text.
        assertEquals(card + "-" + code(0), barcode(v));
        v.findViewById(R.id.bttn_pay_done).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.hidden_panel).getVisibility());
    }

    @Test
    public void codeFollowsNetworkTimeAndRenewsEachStep() throws Exception {
        signIn();
        storedCorrection(7);
        awayFromStepEnd();
        HomeScreenFragment home = openTab("Pay_tab");
        View v = home.getView();
        // Network time was reached, so the app stored a correction of 0 and shows the unshifted
        // code.
        waitUntil(() -> storedCorrection() == 0 && text(v, R.id.card_pin).equals(codeOrNull(0)));
        // the clock passes into the next step
        storedCorrection(1);
        // Advancing the main looper by 200 ms lets the fragment rerun its update with the new
        // correction before text and barcode are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(code(1), text(v, R.id.card_pin));
        assertEquals(text(v, R.id.card_number) + "-" + code(1), barcode(v));
    }

    @Test
    public void withoutNetworkTimeTheStoredCorrectionStays() throws Exception {
        signIn();
        storedCorrection(7);
        awayFromStepEnd();
        String api = System.getProperty("app.api.base");
        // Port 1 on the loopback address refuses connections, so the network time request fails.
        System.setProperty("app.api.base", "http://127.0.0.1:1");
        try {
            HomeScreenFragment home = openTab("Pay_tab");
            // the code shows at the first tick already; this runs only after the app's network time task has tried
            java.util.concurrent.atomic.AtomicBoolean tried = new java.util.concurrent.atomic.AtomicBoolean();
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> tried.set(true));
            waitUntil(() -> tried.get() && text(home.getView(), R.id.card_pin).equals(codeOrNull(7)));
        } finally {
            System.setProperty("app.api.base", api);
        }
        // The failed request leaves the stored correction at 7.
        assertEquals(7, storedCorrection());
    }

    /**
     * Any failure becomes null, which never equals a shown pin, so a waiting condition just stays
     * false.
     */
    static String codeOrNull(long shift) {
        try {
            return code(shift);
        } catch (Exception e) {
            return null;
        }
    }
}
