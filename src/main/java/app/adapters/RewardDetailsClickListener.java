/*
 * Opens RewardsDetailsActivity for the reward stored as the clicked view's tag. The reward goes in
 * the "rewards_obj" extra, and the activity is started from the host activity's context.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.models.network.RewardsListResponse;
import com.quavarex.whitelabel.base.views.activities.RewardsDetailsActivity;

public class RewardDetailsClickListener implements View.OnClickListener {
    public final RewardsListActivity host;

    public RewardDetailsClickListener(RewardsListActivity host) {
        this.host = host;
    }

    public void onClick(View view) {
        // The view's tag must hold a RewardsListResponse.Reward, or the cast fails.
        RewardsListResponse.Reward reward = (RewardsListResponse.Reward) view.getTag();
        Intent intent = new Intent(RewardsListActivity.getContext(this.host), RewardsDetailsActivity.class);
        intent.putExtra("rewards_obj", reward);
        RewardsListActivity.getContext(this.host).startActivity(intent);
    }
}
