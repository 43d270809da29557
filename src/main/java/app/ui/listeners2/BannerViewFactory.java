package app.ui.listeners2;

import android.view.View;
import android.widget.ImageView;

import com.synnapps.carouselview.ViewListener;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.HomeBanner;
import com.quavarex.whitelabel.base.views.fragments.BannersFragment;

/**
 * Builds one page of the banner carousel for each position the carousel asks for. It inflates a
 * page layout, loads that banner's image into it and attaches a click listener.
 */
public class BannerViewFactory implements ViewListener {
    /**
     * Supplies the host activity's inflater, the banner list and the image loader.
     */
    public final BannersFragment fragment;

    public BannerViewFactory(BannersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View setViewForPosition(int position) {
        // The layout is inflated with no parent because the carousel adds the returned view to its
        // own container.
        View customView = BannersFragment.getHostActivity(this.fragment).getLayoutInflater().inflate(R.layout.carousel_img_view, null);

        ImageView imageView = (ImageView) customView.findViewById(R.id.carousel_img_view);
        // The position indexes straight into the fragment's banner list, so the carousel's page
        // count must match that list's size.
        this.fragment.loadBannerImage(imageView, ((HomeBanner) BannersFragment.getBanners(this.fragment).get(position)).image);
        imageView.setOnClickListener(new BannerClickListener2(this.fragment));

        return customView;
    }
}
