/*
 * Checks the pay code generator against HMAC-SHA1 values while controlling the time it sees
 * through the stored correction. setUp builds a Context whose preferences are dynamic proxies over
 * one map. putInt stores a value, getInt reads it or returns the given default, commit returns
 * true, and the edit call returns the editor. Every other call returns null. Because of this, each
 * TimeCorrectionStore built from this context shares the same correction. codeInStep moves the
 * corrected clock into a chosen 60-second step, and referenceCode recomputes the expected code on
 * its own for comparison.
 */
package com.quavarex.whitelabel.google.otp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Before;
import org.junit.Test;

/**
 * The pay code: HMAC-SHA1 over the 60-second step of the corrected clock, 6 digits. The stored
 * time correction moves the clock to a known time.
 */
public class OtpProviderTest {
    private static final String SECRET = "12345678901234567890";
    private final Map<String, Object> stored = new HashMap<>();
    private Context context;

    @Before
    public void setUp() {
        ClassLoader loader = getClass().getClassLoader();
        SharedPreferences.Editor editor = (SharedPreferences.Editor) Proxy.newProxyInstance(loader,
                new Class<?>[] {SharedPreferences.Editor.class}, (proxy, method, args) -> {
                    if (method.getName().equals("putInt")) {
                        stored.put((String) args[0], args[1]);
                        // Returning the proxy keeps chained editor calls working after putInt.
                        return proxy;
                    }
                    return method.getName().equals("commit") ? Boolean.TRUE : null;
                });
        SharedPreferences prefs = (SharedPreferences) Proxy.newProxyInstance(loader,
                new Class<?>[] {SharedPreferences.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getInt")) {
                        return stored.getOrDefault((String) args[0], args[1]);
                    }
                    return method.getName().equals("edit") ? editor : null;
                });
        context = new ContextWrapper(null) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                return prefs;
            }

            @Override
            public String getPackageName() {
                return "com.quavarex.ratnadeep";
            }
        };
    }

    /** Code of the provider while the stored correction puts the clock in the given step. */
    private String codeInStep(long step) throws Exception {
        OtpProvider provider = new OtpProvider(60, new TimeCorrectionStore(context), context, SECRET);
        while (true) {
            // The correction is the whole number of minutes from the current minute to the target
            // step. For example, step 1 at device minute 29,000,000 stores 1 − 29,000,000.
            long minute = System.currentTimeMillis() / 60000;
            new TimeCorrectionStore(context).setTimeCorrectionMinutes((int) (step - minute));
            String code = provider.generateOtp("");
            // If the minute rolled over between setting the correction and generating the code,
            // the code belongs to the next step, so the loop tries again.
            if (System.currentTimeMillis() / 60000 == minute) {
                return code;
            }
        }
    }

    /** RFC 4226 / RFC 6238 HOTP of the counter, computed here with javax.crypto. */
    private static String referenceCode(long counter) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.US_ASCII), "HmacSHA1"));
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
        // The low 4 bits of the last byte pick an offset. The four bytes from there form a 31-bit
        // number with the top bit masked, and that number modulo 1,000,000 is padded to 6 digits.
        int o = h[h.length - 1] & 0xf;
        int binary = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
        return String.format("%06d", binary % 1000000);
    }

    @Test
    public void codeAtOneMinuteAfterEpochIsRfc4226Value() throws Exception {
        // 60..119 s after the epoch is step 1; RFC 4226 appendix D gives 287082 for counter 1.
        assertEquals("287082", codeInStep(1));
    }

    @Test
    public void codeAtKnownTimeMatchesReferenceAlgorithm() throws Exception {
        long time = 1234567890L; // 2009-02-13T23:31:30Z
        // 1234567890 / 60 = 20576131 with remainder 30, so the counter is that whole minute.
        assertEquals(20576131L, time / 60);
        assertEquals(referenceCode(time / 60), codeInStep(time / 60));
    }

    @Test
    public void storedCorrectionIsAddedToDeviceTime() {
        TimeCorrectionStore store = new TimeCorrectionStore(context);
        new TimeCorrectionStore(context).setTimeCorrectionMinutes(-3);
        assertEquals(-3, store.getTimeCorrectionMinutes());
        // The expected corrected time is device time minus 3 × 60,000 ms. drift / 1000 equals 0
        // only when the difference is under one second either way.
        long drift = System.currentTimeMillis() - 3 * 60000L - store.now();
        assertEquals(0, drift / 1000);
    }
}
