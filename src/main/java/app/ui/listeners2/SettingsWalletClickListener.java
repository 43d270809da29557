/*
 * Settings click handler that opens the wallet through FragmentPresenterActivity, naming
 * WalletFragment's class in the "fragment" extra.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.FragmentPresenterActivity;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;
import com.quavarex.whitelabel.base.views.fragments.WalletFragment;

public class SettingsWalletClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsWalletClickListener(SettingsFragment currentScreen) {
        this.fragment = currentScreen;
    }

    @Override
    public void onClick(View v) {
        String logTag = SettingsFragment.logTag;
        // The context is the settings fragment's host activity, fetched through the static
        // accessor.
        Intent intent = new Intent(SettingsFragment.getHostActivity(fragment), FragmentPresenterActivity.class);
        // The Class object is stored as a Serializable extra and is read back with
        // getSerializableExtra.
        intent.putExtra("fragment", WalletFragment.class);
        fragment.startActivity(intent);
    }
}
