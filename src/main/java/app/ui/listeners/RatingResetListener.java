/*
 * Re-applies a given rating to the feedback rating bar and then closes the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivity;

public class RatingResetListener implements DialogInterface.OnClickListener {
    public final FeedbackActivity activity;
    public final float rating;


    public RatingResetListener(FeedbackActivity feedbackActivity, float r) {
        activity = feedbackActivity;
        rating = r;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Setting a different value first and then the real one forces a change, so the bar's
        // change listener runs again even for the same rating; a rating of 4 is set as 3 and then
        // 4.
        activity._ratingBar.setRating(rating - 1);
        activity._ratingBar.setRating(rating);
        dialog.dismiss();
    }
}
