/*
 * Feeds a RecyclerView with one row_reward row per reward in the given list. Rows with a positive
 * claimed count and at least one previous claim get the claimed icon, a grey-bordered points badge
 * and, when the reward has an expiry, the date of the first previous claim. Whether points show is
 * read once from Firebase Remote Config when the adapter is built. Each row carries its reward as
 * a tag, read back by a RewardClickListener on tap.
 */
package app.adapters;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.util.AppLogger;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.RewardsListResponse;

import app.util.AppUtils;

import java.util.List;

public class ClaimedRewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = AppUtils.createLogTag(ClaimedRewardsAdapter.class);
    public Context context;
    public List<RewardsListResponse.Reward> rewards;

    public FirebaseRemoteConfig preferences = FirebaseRemoteConfig.getInstance();
    /**
     * Read from the "hide_points" Remote Config value in the constructor, so this adapter does not
     * see later config changes.
     */
    public boolean hidePoints;

    public ClaimedRewardsAdapter(Context context, List<RewardsListResponse.Reward> rewards, boolean allClaims) {
        this.context = context;
        this.rewards = rewards;
        hidePoints = this.preferences.getBoolean("hide_points");
        AppLogger.appendSize(rewards, AppLogger.builder("no.of items received "));

    }

    public static Context getContext(ClaimedRewardsAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so the list passed in must not be null.
        return rewards.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClaimedRewardViewHolder viewHolder = (ClaimedRewardViewHolder) holder;
        RewardsListResponse.Reward reward = rewards.get(position);
        viewHolder.nameText.setText(reward.title);

        // Both checks are needed: the date below reads previousClaims.get(0), so a null or empty
        // list must be excluded even when claimedCount is positive.
        if (reward.claimedCount > 0 && !AppUtils.isNullOrEmpty(reward.previousClaims)) {

            AppLogger.setDrawable(context, R.drawable.ic_rwd_list_claimed, viewHolder.statusIcon);
            viewHolder.pointsText.setText("" + reward.points);
            viewHolder.pointsText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_sqaure_grey_border_white_bg));
            AppLogger.setTextColor(context, R.color.rewards_claimed_txt_clr, viewHolder.pointsText);
            if (reward.expiresOn > 0) {
                // Shows the first previous claim's date after the claimed-on label; expiresOn only
                // decides whether this line appears.
                viewHolder.expiryText.setText(context.getString(R.string.reward_detail_screen_claimed_on) + AppUtils.formatDateTimeOrNA(reward.previousClaims.get(0).claimedOn));
                viewHolder.expiryText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.expiryText.setVisibility(View.GONE);
            }

            if(hidePoints) {
                viewHolder.pointsText.setVisibility(View.GONE);
            } else {
                viewHolder.pointsText.setVisibility(View.VISIBLE);
            }
        }

        // RewardClickListener opens details only when claimedCount is zero, so taps on rows with
        // claims do nothing.
        viewHolder.rowLayout.setTag(reward);
        viewHolder.rowLayout.setOnClickListener(new RewardClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppLogger.inflate(parent, R.layout.row_reward, parent, false);
        return new ClaimedRewardViewHolder(view);
    }

    class ClaimedRewardViewHolder extends RecyclerView.ViewHolder {

        public ImageView statusIcon;
        public TextView nameText, expiryText, pointsText;
        public RelativeLayout rowLayout;

        public ClaimedRewardViewHolder(View itemView) {
            super(itemView);

            statusIcon  = (ImageView) itemView.findViewById(R.id.rwd_status);
            nameText = (TextView) itemView.findViewById(R.id.rwd_name);
            expiryText = (TextView) itemView.findViewById(R.id.rwd_exp);
            pointsText = (TextView) itemView.findViewById(R.id.rwd_points);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.rwds_row);
        }

    }


}
