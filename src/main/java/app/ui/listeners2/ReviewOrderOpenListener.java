/*
 * Click handler on the landing fragment that opens the order review activity. It launches through
 * the fragment's own startActivity, with the fragment's host activity as the intent's context.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ReviewOrderActivityV3;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

public class ReviewOrderOpenListener implements View.OnClickListener {
    public final NewtonLandingFragmentV3 host;

    public ReviewOrderOpenListener(NewtonLandingFragmentV3 newtonLandingFragmentV3) {
        this.host = newtonLandingFragmentV3;
    }

    @Override
    public void onClick(View v) {
        String s = NewtonLandingFragmentV3.logTag;
        StringBuilder sb = new StringBuilder();
        sb.append("onClick: order data");
        // Reads the cart manager's current order only to build diagnostic text; the order is not
        // passed to the launched activity.
        sb.append(NewtonLandingFragmentV3.getCartManager(this.host).getOrder());
        this.host.startActivity(new Intent(NewtonLandingFragmentV3.getHostActivity(this.host), ReviewOrderActivityV3.class));
    }
}
