/*
 * Dialog button handler for item details whose only action is dismissing the clicked dialog,
 * regardless of which button fired.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;

public class ItemDetailsDismissListener implements DialogInterface.OnClickListener {

    public ItemDetailsDismissListener(ItemDetailsActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
