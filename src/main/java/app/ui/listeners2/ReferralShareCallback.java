package app.ui.listeners2;

import com.quavarex.whitelabel.base.views.fragments.ReferralFragment;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import e.a.b.j;
import io.branch.referral.Branch;

/**
 * Callback of the Branch share sheet for a referral link.
 */
public class ReferralShareCallback implements Branch.c_2 {

    public final ReferralShareClickListener owner;

    public ReferralShareCallback(ReferralShareClickListener owner) { this.owner = owner; }

    @Override
    public void a(String sharedChannel) {
        String channelMessage = "Channel selected:: " + sharedChannel;
        AnalyticsHub.track("referral-sent", AppUtils.mapOf(
                "username", ReferralFragment.getUserPhone(owner.fragment),
                "link", owner.fragment._shareLinkView.getText(),
                "channel", sharedChannel)
        );
    }

    @Override
    public void a(String sharedLink, String sharedChannel, j error) {
        String responseMessage = "Share resp:: " + sharedChannel;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}
