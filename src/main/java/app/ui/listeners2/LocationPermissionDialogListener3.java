package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

/**
 * Positive-button handler of the location rationale dialog that closes the dialog and asks for
 * fine location permission.
 */
public class LocationPermissionDialogListener3 implements DialogInterface.OnClickListener {
    public final OrderTiledHomeFragment fragment;

    public LocationPermissionDialogListener3(OrderTiledHomeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The result comes back to this fragment's permission callback under request code 101, so
        // the handler there must check for that same code.
        this.fragment.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 101);

    }
}
