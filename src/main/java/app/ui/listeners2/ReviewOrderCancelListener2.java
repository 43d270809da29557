/*
 * Dialog button handler for the review-order fragment that only dismisses its dialog; the fragment
 * argument is not stored.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;

public class ReviewOrderCancelListener2 implements DialogInterface.OnClickListener {

    public ReviewOrderCancelListener2(ReviewOrderFragmentV3 reviewOrderFragmentV3) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
