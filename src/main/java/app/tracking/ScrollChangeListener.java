package app.tracking;

import android.view.ViewTreeObserver;

/**
 * Listens to scroll events within the Activity, respectively - within the view being tracked.
 * On scroll end, it will re-trigger the tracker's "run" method.
 */

public class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {

  public final ViewTracker tracker;

  public ScrollChangeListener(ViewTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void onScrollChanged() {
    // Every scroll restarts the 1500 ms wait, so the retry runs only after scrolling has stopped
    // that long, and only while attempts remain.
    tracker.handler.removeCallbacks(tracker.scrollRetryRunnable);
    if (tracker.maxRetries > tracker.retryCount) {
      tracker.handler.postDelayed(tracker.scrollRetryRunnable, 1500);
    }
  }

}
