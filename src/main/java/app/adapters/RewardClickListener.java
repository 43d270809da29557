/*
 * Opens RewardsDetailsActivity for a tapped reward row, reading the reward back from the row's tag
 * and passing it as the "rewards_obj" extra.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.models.network.RewardsListResponse;
import com.quavarex.whitelabel.base.views.activities.RewardsDetailsActivity;

public class RewardClickListener implements View.OnClickListener {
    public final ClaimedRewardsAdapter adapter;

    public RewardClickListener(ClaimedRewardsAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        RewardsListResponse.Reward reward = (RewardsListResponse.Reward) view.getTag();
        // Only rewards with a claimed count of zero open details; other taps are ignored.
        if (reward.claimedCount == 0) {
            Intent mainIntent = new Intent(ClaimedRewardsAdapter.getContext(this.adapter), RewardsDetailsActivity.class);
            mainIntent.putExtra("rewards_obj", reward);
            ClaimedRewardsAdapter.getContext(this.adapter).startActivity(mainIntent);
        }
    }

}
