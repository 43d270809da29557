/*
 * Dialog button handler on the offers screen that starts LoginActivityV3 with show_signup set and
 * the landing fragment class as frm_screen, the same extras the notifications handler sends.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;
import com.quavarex.whitelabel.base.views.fragments.OffersFragmentV3;

public class OffersLoginClickListener implements DialogInterface.OnClickListener {
    public final OffersFragmentV3 fragment;

    public OffersLoginClickListener(OffersFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The Intent's context is the fragment's own context field rather than getActivity().
        Intent intent = new Intent(fragment.context, LoginActivityV3.class);
        intent.putExtra("show_signup", true);
        intent.putExtra("frm_screen", NewtonLandingFragmentV3.class);
        fragment.startActivity(intent);
    }
}
