package app.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time conversions for the pay-code clock, and the day format of coupon and order dates.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long toSeconds(long millis) {
        // Integer division drops the remainder: 1999 ms gives 1 s.
        return millis / 1000;
    }

    public static long toMillis(long seconds) {
        return seconds * 1000;
    }

    public static long secondsToMillis(long seconds) {
        return toMillis(seconds);
    }

    public static String formatDate(long millis) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Output
        // follows the default locale and time zone.
        return new SimpleDateFormat("dd MMM, yyyy").format(new Date(millis));
    }
}
