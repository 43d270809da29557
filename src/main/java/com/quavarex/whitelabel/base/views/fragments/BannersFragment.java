/*
 * Shows home-page banners either as a swipeable carousel or as one clickable image, depending on
 * how many the server returns. onCreateView binds the views, subscribes this fragment to the Otto
 * bus and requests the banners. onBannerFetched receives the result, keeps the list in banners and
 * picks the display. onDestroyView unsubscribes, so result events no longer reach this fragment
 * once its view is gone. The static accessors and loadImage expose the host activity, the banner
 * list and image loading to code outside the fragment.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synnapps.carouselview.CarouselView;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.FetchHomeBannersEvent;
import com.quavarex.whitelabel.base.models.network.HomeBanner;
import com.quavarex.whitelabel.base.services.network.GeneralApiService;

import app.ui.listeners2.BannerViewFactory;
import app.ui.listeners2.BannerClickListener2;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.util.GlideApp;
import app.util.AppLogger;
import com.squareup.otto.Subscribe;
import app.util.AppUtils;
import app.util.EventBusHolder;
import app.util.CartResetter;

import java.util.List;

public class BannersFragment extends Fragment {

    public String logTag = AppUtils.createLogTag(BannersFragment.class);

    @BindView(R.id.banners_carousel)
    public CarouselView _bannersCarousel;

    @BindView(R.id.banners_single_img)
    public ImageView _singleBanner;

    @BindView(R.id.banner_card)
    public CardView _bannerCard;

    public List<HomeBanner> banners;

    /**
     * Set in onAttach. The cast throws ClassCastException if the host is not an AppCompatActivity.
     */
    public AppCompatActivity activity;

    public static AppCompatActivity getHostActivity(BannersFragment fragment) {
        return fragment.activity;
    }

    public static List getBanners(BannersFragment fragment) {
        return fragment.banners;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Subscribe
    public void onBannerFetched(FetchHomeBannersEvent event) {

        // An error flag, a missing response or an image list that AppUtils.isNullOrEmpty reports
        // all hide both the carousel and the card. banners keeps its previous value in that case.
        if (event.isError || event.homeBannersResponse == null || AppUtils.isNullOrEmpty(event.homeBannersResponse.images)) {
            if (event.isError) {
                // message is built but not logged
                AppLogger.newBuilder("Error while fetching the banners ").append(event.errorData).toString();
            }
            _bannersCarousel.setVisibility(View.GONE);
            _bannerCard.setVisibility(View.GONE);
            return;
        }
        // Stored for later reads through getBanners.
        banners = event.homeBannersResponse.images;
        // message is built but not logged
        StringBuilder countMessage = AppLogger.newBuilder("banners count : ");
        AppLogger.appendSize(banners, countMessage);


        // Two or more banners go to the carousel with one page each, and the card is hidden. A
        // list of size 1 is shown as the single image. The early return above ensures the list is
        // not empty, so get(0) is in range.
        if (banners.size() > 1) {
            BannerViewFactory bannerViewFactory = new BannerViewFactory(this);
            _bannersCarousel.setViewListener(bannerViewFactory);
            _bannersCarousel.setPageCount(banners.size());
            _bannersCarousel.setVisibility(View.VISIBLE);
            _bannerCard.setVisibility(View.GONE);
        } else {
            loadBannerImage(_singleBanner, banners.get(0).image);
            _singleBanner.setVisibility(View.VISIBLE);
            // In the single-image branch, the listener receives this fragment, and the card's
            // visibility is left as it was.
            _singleBanner.setOnClickListener(new BannerClickListener2(this));
            _bannersCarousel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banners, container, false);

        ButterKnife.bind(this, view);
        // Subscribes with each new view, as onDestroyView unsubscribes. The request is sent after
        // binding so the response handler can find the bound views; the result arrives through
        // onBannerFetched.
        EventBusHolder.bus.register(this);
        GeneralApiService.requestHomePageBanners();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHolder.bus.unregister(this);
    }

    /**
     * Static entry point to loadBannerImage for callers that hold only the fragment.
     */
    public static void loadImage(BannersFragment fragment, ImageView imageView, String url) {
        fragment.loadBannerImage(imageView, url);
    }

    /**
     * Builds a Glide request that loads url as a drawable, with a cross-fade and broken_link shown
     * on failure, then starts it into imageView. GlideApp.with(this) ties the request to this
     * fragment's lifecycle.
     */
    public final void loadBannerImage(ImageView imageView, String url) {

        CartResetter request = (CartResetter) GlideApp.with(this).asDrawable().load(url);
        request.transition(DrawableTransitionOptions.withCrossFade());
        request.error(R.drawable.broken_link);
        request.into(imageView);
    }
}
