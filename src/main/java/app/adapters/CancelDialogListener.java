/*
 * A dialog button handler whose one action is dismissing the dialog it was clicked in, whatever
 * button index it receives.
 */
package app.adapters;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.adapters.NewtonPreviousOrderAdapter;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(NewtonPreviousOrderAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
