/*
 * A dialog button handler whose one action is dismissing the dialog, whichever button index it
 * receives.
 */
package app.adapters;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.adapters.NewtonPreviousOrderAdapter;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(NewtonPreviousOrderAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
