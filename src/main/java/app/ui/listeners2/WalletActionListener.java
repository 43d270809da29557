/*
 * Click handler that opens the wallet fragment's panel only for a logged-in user.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.WalletFragment;

public class WalletActionListener implements View.OnClickListener {
    public final WalletFragment host;

    public WalletActionListener(WalletFragment walletFragment) {
        this.host = walletFragment;
    }

    @Override
    public void onClick(View v) {
        // When checkLoggedIn returns false the click ends here and the panel is left as it is.
        if (!WalletFragment.checkLoggedIn(this.host)) {
            return;
        }
        WalletFragment.showPanel(this.host);
    }
}
