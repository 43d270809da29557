/*
 * Dialog button handler that reapplies a stored rating to the feedback screen's rating bar, then
 * dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivityV3;

public class FeedbackRatingClickListener implements DialogInterface.OnClickListener {

    public final FeedbackActivityV3 activity;
    public final float rating;

    public FeedbackRatingClickListener(FeedbackActivityV3 activity, float rating) {
        this.activity = activity;
        this.rating = rating;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Setting rating minus one first makes the following set a real change, so a change
        // listener on the bar sees the value even if the bar already showed it; for a rating of 4
        // the bar goes to 3, then 4.
        FeedbackActivityV3.getRatingBar(this.activity).setRating(this.rating - 1);
        FeedbackActivityV3.getRatingBar(this.activity).setRating(this.rating);
        dialog.dismiss();
    }
}
