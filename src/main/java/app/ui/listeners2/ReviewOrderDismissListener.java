/*
 * Dialog button handler on the order review screen that dismisses the dialog and then finishes the
 * host activity; the button index is not used.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;

public class ReviewOrderDismissListener implements DialogInterface.OnClickListener {

    private final ReviewOrderFragmentV3 reviewFragment;

    public ReviewOrderDismissListener(ReviewOrderFragmentV3 reviewFragment) {
        this.reviewFragment = reviewFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        reviewFragment.activity.finish();
    }
}
