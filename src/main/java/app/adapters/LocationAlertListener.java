/*
 * The accept-button handler for the no-store alert built by RecommendedAddListener. It opens
 * MapInterfaceActivity using the context of the adapter that listener belongs to, and the alert
 * dialog closes itself on the button press.
 */
package app.adapters;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.adapters.NewtonRecommendedItemAdapter;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

public class LocationAlertListener implements DialogInterface.OnClickListener {
    public final RecommendedAddListener addListener;

    public LocationAlertListener(RecommendedAddListener addListener) {
        this.addListener=addListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NewtonRecommendedItemAdapter.getContext(addListener.adapter).startActivity(new Intent(NewtonRecommendedItemAdapter.getContext(addListener.adapter), MapInterfaceActivity.class));
    }
}
