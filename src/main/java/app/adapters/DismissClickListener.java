/*
 * Dialog button handler that only closes the dialog it is attached to, whichever button was
 * pressed.
 */
package app.adapters;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.adapters.NewtonPreviousOrderAdapter;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(NewtonPreviousOrderAdapter newtonPreviousOrderAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
