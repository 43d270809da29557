/*
 * Builds one row_reward row per reward for a RecyclerView and styles it as locked, unlocked with
 * no redeem codes, or redeemed. Redeemed rows show the first redeem code in upper case in place of
 * points and attach a CopyRedeemCodeListener to that text. The "hide_points" Remote Config value
 * is read once, in the constructor. Each row stores its reward as a tag and gets a
 * RewardDetailsClickListener.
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

public class RewardsListActivity extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = AppUtils.createLogTag(RewardsListActivity.class);
    public Context context;
    public List<RewardsListResponse.Reward> rewards;

    public FirebaseRemoteConfig preferences = FirebaseRemoteConfig.getInstance();
    public boolean hidePoints;

    public RewardsListActivity(Context context, List<RewardsListResponse.Reward> rewards) {
        this.context = context;
        this.rewards = rewards;
        hidePoints = preferences.getBoolean("hide_points");
        AppLogger.appendSize(rewards, AppLogger.builder("no.of items received "));
    }

    public static Context getContext(RewardsListActivity adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so the list passed in must not be null.
        return rewards.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RewardViewHolder viewHolder = (RewardViewHolder) holder;
        RewardsListResponse.Reward reward = rewards.get(position);
        viewHolder.nameText.setText(reward.title);
        // The three checks are separate rather than an else chain: a locked reward with redeem
        // codes first gets the locked style, then the redeemed block overwrites its icon, badge
        // text, colours and badge visibility.
        if (reward.locked) {
            viewHolder.pointsText.setText("" + reward.points);
            viewHolder.pointsText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_sqaure_notice_alert_color));
            viewHolder.expiryText.setVisibility(View.GONE);
            AppLogger.setDrawable(context, R.drawable.ic_rwd_list_locked, viewHolder.statusIcon);
            AppLogger.setTextColor(context, android.R.color.white, viewHolder.pointsText);
            if(hidePoints) {
                viewHolder.pointsText.setVisibility(View.GONE);
            }
        }
        // Unlocked with no codes: a points badge plus, when expiresOn is positive, the reward's
        // own expiry date.
        if (!reward.locked && AppUtils.isNullOrEmpty(reward.redeemCodes)) {
            viewHolder.pointsText.setText("" + reward.points);
            viewHolder.pointsText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_sqaure_notice_color));
            if (reward.expiresOn > 0) {
                viewHolder.expiryText.setText(context.getString(R.string.rewards_details_screen_expires_on) + AppUtils.formatDateTimeOrNA(reward.expiresOn));
                viewHolder.expiryText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.expiryText.setVisibility(View.GONE);
            }
            AppLogger.setTextColor(context, android.R.color.white, viewHolder.pointsText);
            AppLogger.setDrawable(context, R.drawable.ic_rwd_list_unlock, viewHolder.statusIcon);
            if(hidePoints) {
                viewHolder.pointsText.setVisibility(View.GONE);
            }
        }
        // A non-empty code list is required because the code and its expiry are read from get(0).
        if (!AppUtils.isNullOrEmpty(reward.redeemCodes)) {
            AppLogger.setDrawable(context, R.drawable.ic_rwd_list_redeemed, viewHolder.statusIcon);
            // The badge is always shown here, whatever hidePoints says, since it now carries the
            // code rather than points.
            viewHolder.pointsText.setVisibility(View.VISIBLE);
            viewHolder.pointsText.setText("" + reward.redeemCodes.get(0).redeemCode.toUpperCase());
            viewHolder.pointsText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_sqaure_dashed_blue_lines));
            AppLogger.setTextColor(context, R.color.rewards_txt_clr_blue, viewHolder.pointsText);
            if (reward.redeemCodes.get(0).expiresOn > 0) {

                // The code's expiresOn is multiplied by 1000 and added to the current time, so it
                // is handled as an offset from now: e.g. 3600 shows the time one hour ahead.
                long writtenSinceEpoch =  reward.redeemCodes.get(0).expiresOn * 1000;
                long currentTimestamp = System.currentTimeMillis() + writtenSinceEpoch;

                String dateStr =   AppLogger.builder("Expires on ").append(AppUtils.formatDateTimeOrNA(currentTimestamp)).toString();
                viewHolder.expiryText.setText(dateStr);
                viewHolder.expiryText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.expiryText.setVisibility(View.GONE);
            }
            viewHolder.pointsText.setOnClickListener(new CopyRedeemCodeListener(this));
        }
        // Tag and listener are set on every bind, so a recycled row does not keep the previous
        // reward.
        viewHolder.rowLayout.setTag(reward);
        viewHolder.rowLayout.setOnClickListener(new RewardDetailsClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppLogger.inflate(parent, R.layout.row_reward, parent, false);
        return new RewardViewHolder(view);
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {
        public ImageView statusIcon;
        public TextView nameText, expiryText, pointsText;
        public RelativeLayout rowLayout;


        public RewardViewHolder(View itemView) {
            super(itemView);

            statusIcon  = (ImageView) itemView.findViewById(R.id.rwd_status);
            nameText = (TextView) itemView.findViewById(R.id.rwd_name);
            expiryText = (TextView) itemView.findViewById(R.id.rwd_exp);
            pointsText = (TextView) itemView.findViewById(R.id.rwd_points);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.rwds_row);
        }

    }


}
