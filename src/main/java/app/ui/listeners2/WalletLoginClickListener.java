/*
 * Dialog button handler on the wallet screen that starts LoginActivity, not the LoginActivityV3
 * used by the offers and notifications handlers, with show_signup set to true.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.LoginActivity;
import com.quavarex.whitelabel.base.views.fragments.WalletFragment;

public class WalletLoginClickListener implements DialogInterface.OnClickListener {
    public final WalletFragment fragment;

    public WalletLoginClickListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(WalletFragment.getHostActivity(fragment), LoginActivity.class);
        intent.putExtra("show_signup", true);
        // No frm_screen extra is added here, unlike those handlers.
        fragment.startActivity(intent);
    }
}
