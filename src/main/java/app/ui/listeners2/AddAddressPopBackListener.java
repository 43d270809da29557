/*
 * Dialog button handler that closes the dialog and pops the latest entry from the host activity's
 * fragment back stack, keeping the activity open.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

public class AddAddressPopBackListener implements DialogInterface.OnClickListener {
    public final AddAddressFragmentV3 fragment;

    public AddAddressPopBackListener(AddAddressFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // This is the activity's platform getFragmentManager, so only entries added through that
        // manager are popped, not support-library ones.
        fragment.activity.getFragmentManager().popBackStack();
    }
}
