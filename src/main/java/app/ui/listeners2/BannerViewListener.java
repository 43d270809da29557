/*
 * Supplies the carousel with one page per banner: for a given position it inflates the banner row
 * layout and starts an asynchronous Glide load of that banner's image into the row's image view,
 * with a broken-link drawable shown on error.
 */
package app.ui.listeners2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.util.CartResetter;
import app.util.GlideApp;
import com.synnapps.carouselview.ViewListener;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.HomeBanner;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

import java.util.List;

public class BannerViewListener implements ViewListener {

    private final NewtonLandingFragmentV3 newtonLandingFragment;
    /**
     * Raw list whose elements must be HomeBanner objects; the carousel position indexes it
     * directly, so each position must be below its size.
     */
    private final List banners;

    public BannerViewListener(NewtonLandingFragmentV3 newtonLandingFragment, List banners) {
        this.newtonLandingFragment = newtonLandingFragment;
        this.banners = banners;
    }

    @Override
    public View setViewForPosition(int position) {
        View view = newtonLandingFragment.getLayoutInflater().inflate(R.layout.row_newton_banners_v3, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.newton_banner_image_view);
        CartResetter<Drawable> glideRequest = GlideApp.with(
                NewtonLandingFragmentV3.getHostActivity(newtonLandingFragment))
                .load(((HomeBanner) banners.get(position)).image);
        // The error drawable is set on the request before into() starts the load, so it applies to
        // this load.
        glideRequest.error(R.drawable.broken_link);
        glideRequest.into(imageView);
        return view;
    }
}
