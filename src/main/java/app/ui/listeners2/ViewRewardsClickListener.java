/*
 * Click handler that opens the claimed-rewards screen, or shows a toast explaining why it cannot.
 * With no rewards response loaded it shows a long fetch-failure toast. With a non-empty claimed
 * list it passes the response as rewards_obj. A null or empty claimed list gives a short
 * no-claimed-rewards toast.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.RewardsClaimedActivity;
import com.quavarex.whitelabel.base.views.fragments.RewardsFragment;

public class ViewRewardsClickListener implements View.OnClickListener {
    public final RewardsFragment fragment;

    public ViewRewardsClickListener(RewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(fragment.rewardsResponse == null) {
            Toast.makeText(fragment.context, R.string.rewards_screen_unable_to_fetch_rewards, Toast.LENGTH_LONG).show();
        } else if(fragment.rewardsResponse.claimed != null && fragment.rewardsResponse.claimed.size() > 0) {
            Intent intent = new Intent(fragment.context, RewardsClaimedActivity.class);
            // This compiles only if the response type is Serializable or Parcelable, the putExtra
            // overloads that take an object.
            intent.putExtra("rewards_obj", fragment.rewardsResponse);
            fragment.startActivity(intent);
        } else {
            Toast.makeText(fragment.context, R.string.rewards_screen_you_do_not_have_claimed_rewards, Toast.LENGTH_SHORT).show();
        }
    }
}
