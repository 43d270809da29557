package com.quavarex.whitelabel.google.otp;

import android.os.Handler;
import android.os.Looper;

import app.util.time.TimeUtils;

/**
 * Ticks on the main thread every period: tells the listener the time left in the current step,
 * and that the step (hence the code) changed, which it also does on start. Setting stopped ends it.
 */
public class CountdownTimer implements Runnable {
  public interface TickListener {
    void onTick(long millisUntilFinished);

    void onFinish();
  }

  private final OtpGenerator otpGenerator;
  private final TimeCorrectionStore timeCorrectionStore;
  private final long period;
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * No real counter equals MIN_VALUE, so the first run always reports a step change.
   */
  private long lastCounter = Long.MIN_VALUE;
  public boolean stopped;
  public TickListener listener;

  public CountdownTimer(OtpGenerator otpGenerator, TimeCorrectionStore timeCorrectionStore, long period) {
    this.otpGenerator = otpGenerator;
    this.timeCorrectionStore = timeCorrectionStore;
    this.period = period;
  }

  public void start() {
    run();
  }

  @Override
  public void run() {
    // A callback already posted still runs once after stopped is set. It returns here without
    // posting again.
    if (stopped) {
      return;
    }
    long now = timeCorrectionStore.now();
    long counter = otpGenerator.getCounter(TimeUtils.toSeconds(now));
    long stepStart = TimeUtils.toMillis(otpGenerator.getValueStartTime(counter));
    if (counter != lastCounter) {
      lastCounter = counter;
      if (listener != null) {
        listener.onFinish();
      }
    }
    if (listener != null) {
      // Example: with a 30 s step at 65.5 s, the counter is 2 and the next step starts at 90 s.
      // That gives 24500 ms left.
      listener.onTick(TimeUtils.toMillis(otpGenerator.getValueStartTime(counter + 1)) - now);
    }
    // Example: with a period of 1000 and 345 ms into the step, the wait is 655 ms. Ticks then land
    // on whole periods of the step.
    handler.postDelayed(this, period - ((now - stepStart) % period));
  }
}
