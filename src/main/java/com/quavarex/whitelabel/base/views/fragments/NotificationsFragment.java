/*
 * Shows the signed-in user's notifications in a list, or an empty-state or no-network panel when
 * there are none or the fetch fails. onCreateView binds the views, then either starts a fetch
 * behind a progress dialog or, for a logged-out user, shows a login prompt instead; it also
 * subscribes the fragment to the shared event bus. Results arrive later as a
 * UserNotificationsEvent in onFetchNotifications, which fills the list through the inner adapter
 * or shows the error panel. A LoginEvent runs the same fetch with a freshly read auth header. The
 * subscription lasts from onCreateView to onDestroyView, so callbacks only run while bound views
 * exist.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.NotificationMessage;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.base.models.events.UserNotificationsEvent;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;

import app.analytics.AnalyticsHub;
import app.ui.listeners2.NotificationsDismissListener;
import app.ui.listeners2.NotificationsLoginClickListener;
import app.ui.listeners2.UserInfoRefreshListener;
import app.util.AppUtils;
import app.util.EventBusHolder;
import app.util.CartResetter;
import app.util.GlideApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationsFragment extends Fragment {

    public static final String LOG_TAG = AppUtils.createLogTag(NotificationsFragment.class);
    /**
     * Set in onCreateView; onFetchNotifications and onLoginEvent both dereference it, so they
     * depend on a view having been created first.
     */
    public AppCompatActivity activity;
    /**
     * A new dialog is made for each created view; the result handler dismisses it and the login
     * handler shows it again.
     */
    public ProgressDialog progressDialog;
    /**
     * Replaced by a new instance on every successful result rather than updated in place.
     */
    public NotificationsAdapter adapter;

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
    @BindView(R.id.notifications_list)
    public RecyclerView _notificationListView;
    @BindView(R.id.swipeContainer)
    public SwipeRefreshLayout _swipeContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_notifications, container, false);
        activity = (AppCompatActivity) getActivity();
        // Fills the @BindView fields through the matching NotificationsFragment_ViewBinding; it
        // must run before any of those fields are touched below.
        ButterKnife.bind(this, rootView);

        // Built from the activity read two lines above, so the order of these steps matters.
        progressDialog = new ProgressDialog(activity);
        setHasOptionsMenu(true);

        String authHeader = AppUtils.getAuthHeader(activity, true);
        if(AppUtils.isUserLoggedIn(activity)) {
            progressDialog.setMessage(getString(R.string.fetching_your_notification_loader_title));
            progressDialog.show();
            // Returns nothing here; the outcome reaches this fragment later as a
            // UserNotificationsEvent on the bus.
            UserInfoApiService.fetchUserNotifications(authHeader);
        } else {
            // No request is made on this path; onLoginEvent is the handler that fetches once a
            // LoginEvent arrives.
            AppUtils.showAlertDialog(getActivity(),
                    getResources().getString((R.string.user_login_prompt_alert_title)),
                    getResources().getString((R.string.user_login_prompt_alert_message)),
                    getString(R.string.accept_alert_action_title),
                    new NotificationsLoginClickListener(this),
                    getString(R.string.cancel_alert_action_title),
                    new NotificationsDismissListener(this));
        }

        // Made once per created view; onDestroyView makes the matching bus.unregister call.
        EventBusHolder.bus.register(this);

        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Notifications"));

        _swipeContainer.setOnRefreshListener(new UserInfoRefreshListener(this, authHeader));
        _swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBusHolder.bus.unregister(this);
    }

    @Subscribe
    public void onFetchNotifications(UserNotificationsEvent event) {
        if(progressDialog != null && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
        if(!event.isError) {
            List<NotificationMessage> notifications = event.notificationsResponse.messages;
            if(!AppUtils.isNullOrEmpty(notifications)) {
                _errLayout.setVisibility(View.GONE);
                // The count message is built but not logged
                new StringBuilder("# of past notifications:: ").append(notifications.size()).toString();
                // Each successful result gets a fresh adapter and a new layout manager, so a
                // refresh replaces the whole list; the adapter keeps the event's list object
                // itself, not a copy.
                adapter = new NotificationsAdapter(notifications);
                _notificationListView.setAdapter(adapter);
                _notificationListView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

                AnalyticsHub.track("NOTIFICATION", AppUtils.mapOf("no_of_notifications", notifications.size()));
            } else {
                Log.w(LOG_TAG, "Failed to fetch notifications - no notifications");
                _errLayout.setVisibility(View.VISIBLE);
                _errText.setText(R.string.notifcation_screen_no_notification_available);
                _errTextSub.setText(R.string.notifcation_screen_no_notification_available_message);
                _errNoData.setVisibility(View.VISIBLE);
                _errNoNetwork.setVisibility(View.GONE);
            }
        } else {
            // The list view's visibility is not changed on this path, so rows from an earlier
            // successful fetch remain set on it while the panel is shown.
            _errLayout.setVisibility(View.VISIBLE);
            _errNoData.setVisibility(View.GONE);
            _errNoNetwork.setVisibility(View.VISIBLE);
            _errText.setText(getString(R.string.connection_error_unable_to_connect));
            _errTextSub.setText(getString(R.string.connection_error_please_check_connection));
        }

        // Stops the pull-to-refresh spinner on every outcome, including both error paths.
        _swipeContainer.setRefreshing(false);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        String authHeader = AppUtils.getAuthHeader(activity, true);
        _swipeContainer.setOnRefreshListener(new UserInfoRefreshListener(this, authHeader));
        progressDialog.setMessage(getString(R.string.fetching_your_notification_loader_title));
        progressDialog.show();
        UserInfoApiService.fetchUserNotifications(authHeader);
    }

    /**
     * Binds one row_notification layout per NotificationMessage and has a single view type.
     */
    class NotificationsAdapter extends RecyclerView.Adapter {

        public List<NotificationMessage> messages;
        /**
         * The pattern gives the day without padding, the full month name, the year, a bullet
         * character, then 12-hour time with AM/PM. Locale.ENGLISH keeps month names and AM/PM in
         * English whatever the device language, while the device's default time zone still
         * applies.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM, yyyy \u2022 h:mm a", Locale.ENGLISH);

        public NotificationsAdapter(List<NotificationMessage> messages) {
            this.messages = messages;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates NotificationViewHolder.
            NotificationViewHolder notificationHolder = (NotificationViewHolder) holder;

            final NotificationMessage message = messages.get(position);

            // The banner is hidden or shown on every bind because recycled holders can carry the
            // visibility set for an earlier row.
            if(!AppUtils.isEmptyOrBlank(message.bannerImgUrl, true)) {
                notificationHolder.bannerImage.setVisibility(View.VISIBLE);
                // Load the banner image with a placeholder into its view
                CartResetter<Drawable> bannerRequest = GlideApp.with(NotificationsFragment.this).load(message.bannerImgUrl);
                bannerRequest.placeholder(R.drawable.preloader);
                bannerRequest.dontAnimate();
                bannerRequest.transition(DrawableTransitionOptions.withCrossFade());
                bannerRequest.into(notificationHolder.bannerImage);
            } else {
                notificationHolder.bannerImage.setVisibility(View.GONE);
            }

            // Starts at ic_info so that any type not listed, such as "news", still gets an icon;
            // "promo" would select ic_promo instead.
            int drawable = R.drawable.ic_info;
            switch (message.type) {
                case "info": drawable = R.drawable.ic_info; break;
                case "alert": drawable = R.drawable.ic_alert; break;
                case "promo": drawable = R.drawable.ic_promo; break;
                case "coupon": drawable = R.drawable.ic_coupon; break;
                case "reward": drawable = R.drawable.ic_reward; break;
                case "cashback": drawable = R.drawable.ic_cashback; break;
            }
            Glide.with(NotificationsFragment.this)
                    .load(Integer.valueOf(drawable))
                    .into(notificationHolder.iconImage);

            notificationHolder.titleText.setText(message.title);
            // Date(long) treats created as milliseconds since the epoch.
            Date date = new Date(message.created);
            notificationHolder.dateText.setText(dateFormat.format(date));
            notificationHolder.bodyText.setText(message.body);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
            return new NotificationViewHolder(root);
        }

        class NotificationViewHolder extends RecyclerView.ViewHolder {

            public ImageView bannerImage;
            public ImageView iconImage;
            public TextView titleText;
            public TextView dateText;
            public TextView bodyText;

            public NotificationViewHolder(View view) {
                super(view);
                bannerImage = view.findViewById(R.id.notif_banner);
                iconImage = view.findViewById(R.id.notif_icon);
                titleText = view.findViewById(R.id.notif_title);
                dateText = view.findViewById(R.id.notif_date);
                bodyText = view.findViewById(R.id.notif_body);
            }
        }
    }
}
