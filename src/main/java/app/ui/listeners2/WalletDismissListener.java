/*
 * Dialog button handler for the wallet screen whose only action is dismissing its dialog.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.WalletFragment;

public class WalletDismissListener implements DialogInterface.OnClickListener {
    public WalletDismissListener(WalletFragment fragment) { }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
