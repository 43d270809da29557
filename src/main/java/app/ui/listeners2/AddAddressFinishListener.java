/*
 * Dialog button handler that closes the dialog and then finishes the add-address fragment's host
 * activity.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

public class AddAddressFinishListener implements DialogInterface.OnClickListener {
    public final AddAddressFragmentV3 fragment;

    public AddAddressFinishListener(AddAddressFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Finishing ends the whole activity, not only this fragment; the pop-back handler leaves
        // the activity open instead.
        fragment.activity.finish();
    }
}
