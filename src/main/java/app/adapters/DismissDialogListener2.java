/*
 * Dialog button listener that only dismisses the dialog it was clicked in; the adapter given to
 * its constructor is not kept.
 */
package app.adapters;

import android.content.DialogInterface;

public class DismissDialogListener2 implements DialogInterface.OnClickListener {

        public DismissDialogListener2(OrderStatusAdapter adapter) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
