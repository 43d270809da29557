/*
 * Click handler on the choose-delivery screen that opens the add-address activity from the
 * fragment's host activity with custom open and close animations.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.AddAddressActivityV3;
import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

public class AddAddressOpenListener implements View.OnClickListener {
    public final ChooseDeliveryFragmentV3 host;

    public AddAddressOpenListener(ChooseDeliveryFragmentV3 chooseDeliveryFragmentV3) {
        this.host = chooseDeliveryFragmentV3;
    }

    @Override
    public void onClick(View v) {
        Intent addAddressIntent = new Intent(host.appActivity, AddAddressActivityV3.class);
        this.host.appActivity.startActivity(addAddressIntent);
        // overridePendingTransition has to follow startActivity directly, so the two animations
        // apply to this launch and not to some later transition.
        this.host.appActivity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
}
