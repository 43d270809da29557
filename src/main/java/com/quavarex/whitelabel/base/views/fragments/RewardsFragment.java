/*
 * Shows the user's points, claimed reward count and reward list, loading rewards through
 * RewardsApiService and getting results back as Otto events on EventBusHolder.bus. onCreate shows
 * a blocking progress dialog and enqueues the first fetch. onCreateView binds views and registers
 * for events, and onDestroyView unregisters and dismisses the dialog, so handlers that touch views
 * run only between those two calls. Login, successful redemption and the two fetch events drive
 * refetches and UI updates, while two loaded flags decide when the shared dialog is dismissed.
 * Remote config flags hide points and locked rewards and supply the business id.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserBizInfo;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.base.models.events.RedeemRewardEvent;
import com.quavarex.whitelabel.base.models.events.RewardListEvent;
import com.quavarex.whitelabel.base.models.events.UserInfoApiEvent;
import com.quavarex.whitelabel.base.models.network.RewardsListResponse;
import com.quavarex.whitelabel.base.services.network.RewardsApiService;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;
import app.adapters.RewardsListActivity;
import app.ui.listeners2.ViewRewardsClickListener;
import app.util.AppUtils;
import app.util.EventBusHolder;

import java.util.List;

public class RewardsFragment extends Fragment {

	public String tag = AppUtils.createLogTag(RewardsFragment.class);

	@BindView(R.id.rwd_user_points)
	public TextView _userPoints;

	@BindView(R.id.rwds_claims_count)
	public TextView _claimCount;

	@BindView(R.id.rwds_claimed_lay)
	public RelativeLayout _claimedRwdsLay;

	@BindView(R.id.rwd_list)
	public RecyclerView _rewardsList;

	@BindView(R.id.lbl_pts_collected)
	public TextView _lblPtsCollected;

	@BindView(R.id.err_layout)
	public LinearLayout _errLayout;

	/**
	 * Created on the first showProgress call and reused by every later show and dismiss, so one
	 * dialog serves the first load and later redemptions.
	 */
	public ProgressDialog progressDialog;

	public Context context;
	public FirebaseRemoteConfig remoteConfig;
	public RewardsListResponse rewardsResponse;
	public RewardsListActivity rewardsAdapter;

	// Used for handling progress loaded from userbiz info api and rewards api
	public boolean userInfoLoaded = true;
	/**
	 * fetchRewards clears this flag and onRewardsFetched sets it, and with userInfoLoaded it lets
	 * whichever handler runs second hide the dialog; userInfoLoaded starts true and nothing in
	 * this class clears it, so here the rewards handler alone dismisses it.
	 */
	public boolean rewardsLoaded;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// onAttach runs before onCreate, so this is set by the time onCreate calls showProgress to
		// build the dialog.
		this.context = context;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		remoteConfig = FirebaseRemoteConfig.getInstance();

		setHasOptionsMenu(true);

		// The dialog stays up until onRewardsFetched dismisses it, and setCancelable(false) in
		// showProgress stops the user from closing it first.
		showProgress(true);
		fetchRewards();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_rewards_list, container, false);

		// Binding view elements to Butter Knife
		ButterKnife.bind(this, root);

		/*
		 * Hide points and related details in case hide_points flag is set
         */
		if (remoteConfig.getBoolean("hide_points")) {
			_lblPtsCollected.setVisibility(View.GONE);
			_userPoints.setVisibility(View.GONE);
		}

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		 _rewardsList.setLayoutManager(mLayoutManager);
		// Turns off nested scrolling, so the list does not send its own nested scroll events to an
		// enclosing scrolling parent.
		_rewardsList.setNestedScrollingEnabled(false);

		// Attaching listener to view rewards
		_claimedRwdsLay.setOnClickListener(new ViewRewardsClickListener(RewardsFragment.this));

		// Registering only after ButterKnife.bind means event handlers never see unbound view
		// fields; onDestroyView undoes this.
		EventBusHolder.bus.register(this);
		return root;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		EventBusHolder.bus.unregister(this);
		// Dismissing here keeps a dialog that is still showing from outliving the fragment's view.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Subscribe
	public void onLoginEvent(LoginEvent event)
	{
		// Only a completed login refetches; fetchRewards reads the auth header at call time, so
		// the new request uses the fresh login.
		if (event.loginDone)
		{
			fetchRewards();
		}
	}


	@Subscribe
	public void onRedeemReward(RedeemRewardEvent redeemRewardEvent)
	{
		// Hides the dialog whether or not redemption succeeded; the refetch on success runs
		// without a dialog because fetchRewards does not show one.
		showProgress(false);

		if (!redeemRewardEvent.isError)
		{
			// Refetch coupons
			fetchRewards();
		}

	}

	@Subscribe
	public void onRewardsFetched(RewardListEvent rewardListEvent)
	{

		rewardsLoaded = true;
		if (userInfoLoaded) {
			showProgress(false);
		}

		// A failed call or a null body only shows a short toast and leaves the current list and
		// counts as they were.
		if (!rewardListEvent.isError && rewardListEvent.response != null) {

			// Do not display locked rewards
			boolean hideLockedRewards = remoteConfig.getBoolean("hide_locked_rewards");

			rewardsResponse = rewardListEvent.response;

			// The same hideLockedRewards flag goes to both the count and the list call, so the
			// empty check matches what the adapter receives.
			int rewardsCount = rewardsResponse.getAllRewardsCount(hideLockedRewards);

			if(rewardsResponse.claimed != null) {
				// For example, three claimed rewards show "3"; a null claimed list leaves the
				// earlier text in place.
				_claimCount.setText("" + rewardsResponse.claimed.size());
			}

			if (rewardsCount > 0) {

				List<RewardsListResponse.Reward> rewardsList = rewardsResponse.getAllRewards(hideLockedRewards);

				// Each successful fetch builds a new adapter, so a refetch after redemption
				// redraws the whole list.
				rewardsAdapter = new RewardsListActivity(context, rewardsList);
				_rewardsList.setAdapter(rewardsAdapter);

			} else {

				((TextView) _errLayout.findViewById(R.id.err_hdr)).setText(getString(R.string.lbl_err_no_rewards_hdr));
				((TextView) _errLayout.findViewById(R.id.err_body)).setText(getString(R.string.lbl_err_no_rewards_body));

				_errLayout.setVisibility(View.VISIBLE);
			}

		} else {
			Toast.makeText(context, getString(R.string.rewards_screen_unable_to_fetch_rewards), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Called whenever user biz info is fetched
	 */
	@Subscribe
	public void onUserBizInfoFetch(UserInfoApiEvent userInfoApiEvent) {

		userInfoLoaded = true;
		// Mirrors onRewardsFetched: this handler hides the dialog only once rewards have also
		// arrived.
		if (rewardsLoaded) {
			showProgress(false);
		}
		// If not an error
		if (!userInfoApiEvent.isError) {

			// Update in successful response
			UserBizInfo userBizInfo = userInfoApiEvent.userBizInfo;
			Context appContext = context.getApplicationContext();
            // Saves the info before setting the label; onResume later fills the same label from
            // AppUtils.getPoints instead of this event.
            AppUtils.saveUserBizInfo(appContext, userBizInfo);
			_userPoints.setText(Integer.toString(userBizInfo.points));

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the points label from stored data each time the fragment comes back to the
		// foreground.
		_userPoints.setText(AppUtils.getPoints(context));
	}


	public final void fetchRewards()
	{
		// Clearing the flag first means a user-info event that lands before the rewards response
		// leaves the dialog showing.
		rewardsLoaded = false;
		// Fetch all rewards
		RewardsApiService.enqueueGetRewards(AppUtils.getAuthHeader(context, true), remoteConfig.getString("biz_id"));
	}

	public final void showProgress(boolean show) {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.progress_loader_msg_please_wait));
		}

		// Shows or dismisses the dialog only while the host activity is not finishing.
		if (!getActivity().isFinishing()) {
			if (show) {
				progressDialog.show();
			} else {
				progressDialog.dismiss();
			}
		}
	}


}
