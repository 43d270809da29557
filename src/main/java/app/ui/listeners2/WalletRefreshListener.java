/*
 * Click handler that hides the wallet fragment's panel through hidePanel, whatever the panel's
 * current state.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.WalletFragment;

public class WalletRefreshListener implements View.OnClickListener {
    public final WalletFragment host;

    public WalletRefreshListener(WalletFragment walletFragment) {
        this.host = walletFragment;
    }

    @Override
    public void onClick(View v) {
        this.host.hidePanel();
    }
}
