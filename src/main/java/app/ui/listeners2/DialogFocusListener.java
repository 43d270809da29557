/*
 * Dialog button handler that moves focus back to a given view, when one was supplied, and then
 * dismisses the dialog; only the view argument is stored.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

public class DialogFocusListener implements DialogInterface.OnClickListener {

    private final View view;

    public DialogFocusListener(ChooseDeliveryFragmentV3 fragment, View view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (view != null) {
            view.requestFocus();
        }
        dialogInterface.dismiss();
    }
}
