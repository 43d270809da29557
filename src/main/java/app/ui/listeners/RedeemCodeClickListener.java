/*
 * Click listener on the rewards details screen whose action depends on whether the reward already
 * has redeem codes. Without codes it shows progress and enqueues a claim request. With codes it
 * copies the clicked view's text to the clipboard and shows a confirmation toast.
 */
package app.ui.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.services.network.RewardsApiService;
import com.quavarex.whitelabel.base.views.activities.RewardsDetailsActivity;

import app.util.AppUtils;

public class RedeemCodeClickListener implements View.OnClickListener {
    public final RewardsDetailsActivity activity;

    public RedeemCodeClickListener(RewardsDetailsActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNullOrEmpty(activity.reward.redeemCodes)) {
            //Redeem the reward
            activity.showProgress(true);
            // The claim request carries the auth header, the activity's business id and the reward
            // id.
            RewardsApiService.enqueueClaimReward(AppUtils.getAuthHeader(activity, true), activity.bizId,
                    activity.reward.id);
        } else {
            //Copy the redeem code to the clipboard
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clicked view must be a TextView, since its text is what gets copied; the clip
            // label is left empty.
            ClipData clip = ClipData.newPlainText("", ((TextView) v).getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity.getApplicationContext(),
                    R.string.reward_details_screen_redeem_code_copied,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
