/*
 * Lists offer coupons and lets the user apply or remove one. onCreate subscribes to the event bus
 * and captures the activity as context. onCreateView binds the views, installs an OffersAdapter
 * with this fragment as its coupon listener, shows shimmer placeholders and requests offers. The
 * result arrives as an OffersFetchEvent in onOffersFetched. Applying a coupon stores its code in
 * the shared_pref.no_offers preferences and removing one clears that file, each confirmed by a
 * dialog. The bus subscription lasts from onCreate to onDestroy, spanning any number of view
 * recreations.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.OffersFetchEvent;
import com.quavarex.whitelabel.base.models.network.Coupon;
import com.quavarex.whitelabel.base.services.network.OffersApiService;
import com.quavarex.whitelabel.base.views.adapters.OffersAdapter;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.ui.listeners2.OffersDismissListener;
import app.ui.listeners2.OffersDismissListenerFour;
import app.ui.listeners2.OffersDismissListenerThree;
import app.ui.listeners2.OffersDismissListenerTwo;
import app.ui.listeners2.OffersLoginClickListener;
import app.ui.listeners2.OffersLoginClickListener2;
import app.ui.listeners2.OffersRefreshListener;
import app.util.AppUtils;
import app.util.EventBusHolder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class OffersFragmentV3 extends Fragment implements OffersAdapter.CouponListener {

    /**
     * Set only in onCreate when an activity is attached; onCreateView, onApplyCoupon and
     * onRemoveCoupon all dereference it.
     */
    public Context context;
    /**
     * The file that holds the applied coupon code; onRemoveCoupon clears every key in it.
     */
    public SharedPreferences preferences;
    public int appTheme;
    public FirebaseRemoteConfig appPreferences;
    /**
     * Created once per view; onOffersFetched replaces its coupon list, and it calls back into
     * onApplyCoupon and onRemoveCoupon through its listener field.
     */
    public OffersAdapter adapter;

    @BindView(R.id.offers_shimmer_linear_layout)
    public LinearLayout _offersShimmerLinearLayout;
    @BindView(R.id.shimmer_text_1)
    public ShimmerLayout _shimmer1;
    @BindView(R.id.shimmer_text_2)
    public ShimmerLayout _shimmer2;
    @BindView(R.id.shimmer_text_3)
    public ShimmerLayout _shimmer3;
    @BindView(R.id.offers_swipe_to_refresh)
    public SwipeRefreshLayout _swipeRefreshLayout;
    @BindView(R.id.error_text)
    public TextView _errText;
    @BindView(R.id.error_text_sub)
    public TextView _errTextSub;
    @BindView(R.id.error_linear_layout)
    public LinearLayout _errLayout;
    @BindView(R.id.error_no_network)
    public ImageView _errNoNetwork;
    @BindView(R.id.error_no_data)
    public ImageView _errNoData;
    @BindView(R.id.offers_recycler_view)
    public RecyclerView _recyclerView;

    public OffersFragmentV3() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only request shown here is sent from onCreateView after binding, which is what lets
        // onOffersFetched touch the bound views when its event arrives.
        EventBusHolder.bus.register(this);
        if (getActivity() != null) {
            this.context = getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_offers_fragment_v2, container, false);
        ButterKnife.bind(this, rootView);

        appPreferences = BaseApplication.analytics;
        // The remote-config value is read as a long and narrowed to int by the cast, so a value
        // outside int range would wrap.
        appTheme = (int) appPreferences.getLong("app_theme");

        // Depends on context having been set in onCreate; it is still null here if no activity was
        // attached then.
        preferences = context.getSharedPreferences("shared_pref.no_offers", Context.MODE_PRIVATE);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        _recyclerView.setLayoutManager(layoutManager);

        adapter = new OffersAdapter(getContext());
        adapter.listener = this;
        _recyclerView.setAdapter(adapter);

        String authToken;
        // Both branches fetch a header and differ only in the boolean flag chosen by login state;
        // the resulting token is also captured by the refresh listener, so later pulls keep using
        // it.
        if(AppUtils.isUserLoggedIn(BaseApplication.appContext)) {
            authToken = AppUtils.getAuthHeader(BaseApplication.appContext, true);
        } else {
            authToken = AppUtils.getAuthHeader(BaseApplication.appContext, false);
        }

        // Placeholders are shown before the request so they cover the wait; onOffersFetched stops
        // them.
        showLoadingState();
        OffersApiService.requestOffers(authToken);

        _swipeRefreshLayout.setOnRefreshListener(new OffersRefreshListener(this, authToken));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    @Subscribe
    public void onOffersFetched(OffersFetchEvent event) {

        _recyclerView.setVisibility(View.VISIBLE);
        _offersShimmerLinearLayout.setVisibility(View.GONE);
        _shimmer1.stopShimmerAnimation();
        _shimmer2.stopShimmerAnimation();
        _shimmer3.stopShimmerAnimation();
        _swipeRefreshLayout.setRefreshing(false);

        if( event.coupons != null && event.coupons.size() != 0) {
            // The adapter keeps the event's list itself, and notifyDataSetChanged redraws every
            // row.
            adapter.coupons = event.coupons;
            adapter.notifyDataSetChanged();
            _recyclerView.setVisibility(View.VISIBLE);
            _errLayout.setVisibility(View.GONE);
        } else if (event.networkError){
            _errLayout.setVisibility(View.VISIBLE);
            _recyclerView.setVisibility(View.GONE);
            _errNoNetwork.setVisibility(View.VISIBLE);
            _errNoData.setVisibility(View.GONE);
            _errText.setText(getString(R.string.connection_error_unable_to_connect));
            _errTextSub.setText(getString(R.string.connection_error_please_check_connection));
        } else {
            _errLayout.setVisibility(View.VISIBLE);
            _recyclerView.setVisibility(View.GONE);
            _errNoNetwork.setVisibility(View.GONE);
            _errNoData.setVisibility(View.VISIBLE);
            _errText.setText(getString(R.string.validate_coupon_screen_no_coupons_available));
            _errTextSub.setText(getString(R.string.validate_coupon_screen_no_coupons_available_msg));
        }
    }

    @Override
    public void onApplyCoupon(final Coupon coupon) {
        if(AppUtils.isUserLoggedIn(BaseApplication.appContext)) {
            final String couponCode = coupon.getRedemptionCode();
            if (AppUtils.isUserLoggedIn(BaseApplication.appContext)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("offer.redemption.code", couponCode);
                editor.commit();
                // The code is substituted into the format specifier of the string resource, and
                // the result goes through Html.fromHtml, so the resource text may carry HTML
                // markup.
                String displayMsg = String.format(getString(R.string.global_coupon_applied_alert_message), couponCode);
                SpannableString spannableString = new SpannableString(displayMsg);
                Linkify.addLinks(spannableString, Linkify.ALL);

                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.cart_screen_coupon_applied_header_title))
                        .setMessage(Html.fromHtml(spannableString.toString()))
                        .setPositiveButton(context.getString(R.string.accept_alert_action_title), new OffersDismissListenerTwo(this))
                        .create();

                dialog.show();
            } else {
                AppUtils.showAlertDialog(context,
                        getResources().getString((R.string.user_login_prompt_alert_title)),
                        getResources().getString((R.string.user_login_prompt_alert_message)),
                        context.getString(R.string.accept_alert_action_title),
                        new OffersLoginClickListener2(this),
                        context.getString(R.string.cancel_alert_action_title),
                        new OffersDismissListenerThree(this));
            }
        } else {
            AppUtils.showAlertDialog(context,
                    getResources().getString((R.string.user_login_prompt_alert_title)),
                    getResources().getString((R.string.user_login_prompt_alert_message)),
                    context.getString(R.string.accept_alert_action_title),
                    new OffersLoginClickListener(this),
                    getActivity().getString(R.string.cancel_alert_action_title),
                    new OffersDismissListener(this));
        }
    }

    @Override
    public void onRemoveCoupon(Coupon coupon) {
        // clear removes every key in the preferences file, not only the redemption code; the
        // coupon argument is used only for its code in the message.
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        String removedCouponCode = coupon.getRedemptionCode();
        String displayMsg = String.format(getString(R.string.validate_coupon_coupon_removed_message), removedCouponCode);

        SpannableString spannableString = new SpannableString(displayMsg);
        Linkify.addLinks(spannableString, Linkify.ALL);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.validate_coupon_coupon_removed)
                .setMessage(Html.fromHtml(spannableString.toString()))
                .setPositiveButton(context.getString(R.string.accept_alert_action_title), new OffersDismissListenerFour(this))
                .create();

        dialog.show();
    }

    public final void showLoadingState() {
        // Hides the list and the error panel while the three shimmer rows animate; the matching
        // stops are at the top of onOffersFetched.
        _recyclerView.setVisibility(View.GONE);
        _errLayout.setVisibility(View.GONE);
        _offersShimmerLinearLayout.setVisibility(View.VISIBLE);
        _shimmer1.startShimmerAnimation();
        _shimmer2.startShimmerAnimation();
        _shimmer3.startShimmerAnimation();
    }

}
