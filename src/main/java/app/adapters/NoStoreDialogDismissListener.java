/*
 * Dialog button handler that only dismisses its dialog; the adapter given to its constructor is
 * not stored.
 */
package app.adapters;

import android.content.DialogInterface;

public class NoStoreDialogDismissListener implements DialogInterface.OnClickListener {
    public NoStoreDialogDismissListener(final OrderStatusAdapter adapter) {
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
