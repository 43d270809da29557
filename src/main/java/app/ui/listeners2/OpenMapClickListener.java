/*
 * Dialog button handler on the order review screen that starts the map interface activity from the
 * fragment's activity; the dialog is not dismissed here and the button index is ignored.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

public class OpenMapClickListener implements DialogInterface.OnClickListener {

    private final ReviewOrderFragmentV3 reviewFragment;

    public OpenMapClickListener(ReviewOrderFragmentV3 reviewFragment) {
        this.reviewFragment = reviewFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        reviewFragment.activity.startActivity(new Intent(reviewFragment.activity, MapInterfaceActivity.class));
    }
}
