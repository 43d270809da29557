package app.ui.listeners2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.OrderHomeFragment;

public class CartHideClickListener implements View.OnClickListener {
    public final OrderHomeFragment fragment;

    public CartHideClickListener(OrderHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(OrderHomeFragment.getHostActivity(this.fragment), R.anim.move_down);
        OrderHomeFragment.getPrevCartLayout(this.fragment).startAnimation(animation);
        OrderHomeFragment.getPrevCartLayout(this.fragment).setVisibility(View.GONE);
        AppUtils.deleteFileIfExists(OrderHomeFragment.getHostActivity(this.fragment), "cart.ser");
        this.fragment.cartItemsByCategory = null;
    }
}
