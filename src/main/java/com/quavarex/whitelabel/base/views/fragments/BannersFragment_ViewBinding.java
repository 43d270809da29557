/*
 * Looks up the banner fragment's carousel, single-image view and card, and stores them in its
 * fields. unbind clears all three and throws if called again. Each lookup throws if its id is
 * missing or its view is of another type.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synnapps.carouselview.CarouselView;
import com.quavarex.ratnadeep.R;

public class BannersFragment_ViewBinding implements Unbinder {
    public BannersFragment target;

    public BannersFragment_ViewBinding(BannersFragment target, View source) {
        this.target = target;
        target._bannersCarousel = Utils.findRequiredViewAsType(source, R.id.banners_carousel, "field '_bannersCarousel'", CarouselView.class);
        target._singleBanner = Utils.findRequiredViewAsType(source, R.id.banners_single_img, "field '_singleBanner'", ImageView.class);
        target._bannerCard = Utils.findRequiredViewAsType(source, R.id.banner_card, "field '_bannerCard'", CardView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets a second unbind call hit the null check and fail.
        BannersFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target._bannersCarousel = null;
            target._singleBanner = null;
            target._bannerCard = null;
        }
    }
}
