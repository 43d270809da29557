package app.tracking;

/**
 * Retries the tracking method with a certain delay, after the observed view scrolling is over.
 */

public class ScrollRetryRunnable implements Runnable {

  public final ViewTracker tracker;

  public ScrollRetryRunnable(ViewTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void run() {
    // Runs the pass directly, so it counts as another attempt.
    tracker.trackRunnable.run();
  }
}
