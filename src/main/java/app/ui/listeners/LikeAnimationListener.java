/*
 * Animator listener that sets the held image view to the liked drawable when the animation starts,
 * so the filled icon shows for the whole animation rather than only at its end.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;

public class LikeAnimationListener extends AnimatorListenerAdapter {

    public final ImageView imageView;

    public LikeAnimationListener(ItemDetailsActivity itemDetailsActivity, ImageView likes) {
        this.imageView = likes;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        imageView.setImageResource(R.drawable.liked);
    }
}
