/*
 * When run, starts a one-second HeightAnimation on the activity's progress bar, from 0 to the
 * points value returned by AppUtils.getPoints.
 */
package app.ui.listeners;

import android.view.animation.Animation;

import com.quavarex.whitelabel.base.views.activities.RewardsDetailsActivity;

import app.util.AppUtils;
import app.util.HeightAnimation;

/**
 * Animates the height of the progress bar
 * up to the user's points.
 */
public class RewardsAnimationRunnable implements Runnable {

    public final RewardsDetailsActivity activity;

    public RewardsAnimationRunnable(RewardsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The points string must parse as an integer; an empty string or a value such as "12.5"
        // makes parseInt throw NumberFormatException.
        Animation animation = new HeightAnimation(activity.progressBar, 0f, Integer.parseInt(AppUtils.getPoints(activity)));
        animation.setDuration(1000L);
        activity.progressBar.startAnimation(animation);
    }
}
