/*
 * Dialog button handler that starts MapInterfaceActivity from item details with no extras, and
 * neither dismisses the dialog nor finishes the activity itself.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

public class ItemDetailsMapListener implements DialogInterface.OnClickListener {

    private final ItemDetailsActivity activity;

    public ItemDetailsMapListener(ItemDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, MapInterfaceActivity.class));
    }
}
