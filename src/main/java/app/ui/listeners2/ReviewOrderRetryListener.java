/*
 * Dialog button handler on the order review screen that dismisses the dialog and runs
 * preProcessOrder2 again, retrying order processing without leaving the screen.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;

public class ReviewOrderRetryListener implements DialogInterface.OnClickListener {

    private final ReviewOrderFragmentV3 reviewFragment;

    public ReviewOrderRetryListener(ReviewOrderFragmentV3 reviewFragment) {
        this.reviewFragment = reviewFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        reviewFragment.preProcessOrder2();
    }
}
