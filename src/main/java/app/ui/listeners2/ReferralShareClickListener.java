/*
 * Opens the Branch share sheet for the referral link from the host activity when clicked, using
 * the share object, link properties and sheet style supplied at construction.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ReferralFragment;

import io.branch.referral.util.ShareSheetStyle;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

public class ReferralShareClickListener implements View.OnClickListener {

    public final ReferralFragment fragment;
    public final BranchUniversalObject shareObject;
    public final LinkProperties linkProperties;
    public final ShareSheetStyle shareStyle;

    public ReferralShareClickListener(ReferralFragment fragment, BranchUniversalObject shareObject,
                                      LinkProperties linkProperties,
                                      ShareSheetStyle shareStyle) {
        this.fragment = fragment;
        this.shareObject = shareObject;
        this.linkProperties = linkProperties;
        this.shareStyle = shareStyle;
    }

    @Override
    public void onClick(View view) {
        // A new ReferralShareCallback is made on each click and reaches the fragment through this
        // listener's fragment field.
        shareObject.showShareSheet(ReferralFragment.getHostActivity(fragment),
                linkProperties,
                shareStyle,
                new ReferralShareCallback(this));
    }
}
