/*
 * Cancel-button handler for the missing-items dialog: it only dismisses it and leaves the cart
 * untouched.
 */
package app.adapters;

import android.content.DialogInterface;

public class ReOrderDialogDismissListener implements DialogInterface.OnClickListener {
    public ReOrderDialogDismissListener(final OrderStatusAdapter adapter) {
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
