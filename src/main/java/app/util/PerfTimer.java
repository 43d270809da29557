/*
 * Times code in milliseconds: stop measures from construction and split measures from the previous
 * split, and each builds a message with the timer name.
 */
package app.util;

public class PerfTimer {
    public static final String TAG = AppUtils.createLogTag(PerfTimer.class);
    public               String name;
    public               long   startTime = 0;
    public               long   lastSplitTime   = 0;

    public PerfTimer(String... name) {
        this.startTime = this.lastSplitTime = now();
        // At least one name must be passed, because an empty call makes name[0] throw
        // ArrayIndexOutOfBoundsException.
        this.name = name[0];
    }

    public static PerfTimer forClasses(Class<?>... className) {
        String nickname = "";
        if (className.length > 0) nickname = className[0].getSimpleName();
        PerfTimer timer = new PerfTimer(nickname);
        return timer;
    }

    public void stop(String... detail) {
        String msg = "At stop";
        if (detail.length > 0) msg = detail[0];
        // the formatted timing message is not logged
        String.format("%s - %s :: %d", name, msg,
         now() - startTime);
    }

    public void split(String... detail) {
        String msg = "At split";
        if (detail.length > 0) msg = detail[0];
        String.format("%s - %s :: %d", name, msg,
          now() - lastSplitTime);
        // The split base is reset after formatting, so the next split counts from here; stop never
        // resets it.
        lastSplitTime = now();
    }

    public final long now() {
        // curr nanotime to millis
        long nanoTime = System.nanoTime();
        // For example, 5,432,100,000 ns becomes 5432 ms; nanoTime has an arbitrary origin, so only
        // differences between calls mean anything.
        long toMillis = nanoTime / 1000000L;
        return toMillis;
    }
}
