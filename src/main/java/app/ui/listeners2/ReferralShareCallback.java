/*
 * Records a referral-sent analytics event when the user picks a channel in the Branch share sheet
 * that ReferralShareClickListener opens.
 */
package app.ui.listeners2;

import com.quavarex.whitelabel.base.views.fragments.ReferralFragment;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import io.branch.referral.BranchError;
import io.branch.referral.Branch;

/**
 * Callback of the Branch share sheet for a referral link.
 */
public class ReferralShareCallback implements Branch.BranchLinkShareListener {

    public final ReferralShareClickListener owner;

    public ReferralShareCallback(ReferralShareClickListener owner) { this.owner = owner; }

    @Override
    public void onChannelSelected(String sharedChannel) {
        String channelMessage = "Channel selected:: " + sharedChannel;
        // The event fires when a channel is selected, before any share completes, and carries the
        // user's phone, the link text shown on screen and the chosen channel.
        AnalyticsHub.track("referral-sent", AppUtils.mapOf(
                "username", ReferralFragment.getUserPhone(owner.fragment),
                "link", owner.fragment._shareLinkView.getText(),
                "channel", sharedChannel)
        );
    }

    @Override
    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
        String responseMessage = "Share resp:: " + sharedChannel;
    }

    @Override
    public void onShareLinkDialogLaunched() {
    }

    @Override
    public void onShareLinkDialogDismissed() {
    }
}
