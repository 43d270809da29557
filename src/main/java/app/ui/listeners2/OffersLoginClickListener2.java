/*
 * Dialog button handler on the offers screen that opens a login activity with sign-up extras. It
 * picks LoginActivityV3 only when the fragment's appTheme is exactly 3, and LoginActivity for any
 * other value.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.LoginActivity;
import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import com.quavarex.whitelabel.base.views.fragments.OffersFragmentV3;

public class OffersLoginClickListener2 implements DialogInterface.OnClickListener {
    public final OffersFragmentV3 fragment;

    public OffersLoginClickListener2(final OffersFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent;
        // template 3 uses the V3 login screen
        if (fragment.appTheme != 3) {
            intent = new Intent(fragment.getActivity(), LoginActivity.class);
        } else {
            intent = new Intent(fragment.getActivity(), LoginActivityV3.class);
        }
        // The launched activity receives show_signup set to true and frm_screen set to
        // CartItemViewPagerFragment.
        intent.putExtra("show_signup", true);
        intent.putExtra("frm_screen", "CartItemViewPagerFragment");
        fragment.startActivity(intent);
    }

}
