/*
 * Attached by BannerViewFactory as the click handler of each carousel banner image it builds.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.BannersFragment;

public class BannerClickListener2 implements View.OnClickListener {

    /**
     * Takes the banners fragment whose image views this listener is attached to.
     */
    public BannerClickListener2(BannersFragment fragment) {
    }

    @Override
    public void onClick(View view) {
    }
}
