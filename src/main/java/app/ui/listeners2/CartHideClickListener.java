/*
 * Discards the previously saved cart shown on the order home screen. It slides the cart bar down,
 * deletes the persisted cart file, and clears the fragment's in-memory copy so later checkout does
 * not reuse it.
 */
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
        Animation animation = AnimationUtils.loadAnimation(this.fragment.activity, R.anim.move_down);
        this.fragment.prevCartLayout.startAnimation(animation);
        // Visibility is set right after the animation starts, so the view is marked GONE while the
        // move-down animation plays.
        this.fragment.prevCartLayout.setVisibility(View.GONE);
        // Removing the file and nulling the field together keeps the disk copy and the in-memory
        // copy from disagreeing.
        AppUtils.deleteFileIfExists(this.fragment.activity, "cart.ser");
        this.fragment.cartItemsByCategory = null;
    }
}
