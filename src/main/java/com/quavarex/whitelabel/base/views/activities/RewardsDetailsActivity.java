/*
 * Shows one reward, passed as a serializable Reward under "rewards_obj", and lays the screen out
 * in one of three states: locked, unlocked with no code, or redeemed with a code. Remote Config
 * flags can hide the points badge and the description block. The redeem button's listener receives
 * this activity. The redemption result comes back as a RedeemRewardEvent on the shared event bus,
 * and the handler prepends the new code to the reward and repaints with showRedeemed. The activity
 * stays on the bus from the end of onCreate until onDestroy, and isResumed limits the
 * session-expired dialog to the resumed state.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.RedeemRewardEvent;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.base.models.network.RedeemRewardResponse;
import com.quavarex.whitelabel.base.models.network.RewardsListResponse;
import com.quavarex.whitelabel.commons.BaseApplication;

import com.squareup.otto.Subscribe;
import app.util.GlideApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.ui.listeners.RedeemCodeClickListener;
import app.ui.listeners.RewardsAnimationRunnable;
import app.util.AppUtils;
import app.util.EventBusHolder;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RewardsDetailsActivity extends AppCompatActivity {

    public static final String TAG = AppUtils.createLogTag(RewardsDetailsActivity.class);

    public ImageView image, statusImage, progressImage;
    public TextView statusText, pointsView, progressText, expiryText, redeemButton, titleView, detailsText, aboutText;
    public View divider;
    public LinearLayout bottomBar;

    /**
     * Set from the intent in onCreate. showRedeemed and onRedeemReward both read and change it, so
     * they depend on it having been set.
     */
    public RewardsListResponse.Reward reward;
    public String bizId;
    /**
     * Created lazily by showProgress on first use and reused after that.
     */
    public ProgressDialog progressDialog;
    public FirebaseRemoteConfig prefs;
    /**
     * hidePoints is checked again in showRedeemed, so a redeemed repaint does not make a badge
     * visible that Remote Config hid.
     */
    public boolean hidePoints = false, isResumed;
    public ProgressBar progressBar;

    @Override
    public void attachBaseContext(Context base) {
        Context ctx = BaseApplication.localeManager.wrapContext(base);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ctx));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_details);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        image = (ImageView) findViewById(R.id.rwd_details_img);
        statusImage = (ImageView) findViewById(R.id.rwd_details_status_img);
        statusText = (TextView) findViewById(R.id.rwd_details_status);
        titleView = (TextView) findViewById(R.id.rwd_details_title);
        pointsView = (TextView) findViewById(R.id.rwd_details_points);

        progressText = (TextView) findViewById(R.id.rwd_details_progress);
        progressImage = (ImageView) findViewById(R.id.rwd_details_progress_img);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rwd_details_progress_lay);
        expiryText = (TextView) findViewById(R.id.rwd_details_exp);
        detailsText = (TextView) findViewById(R.id.rwd_details);
        aboutText = (TextView) findViewById(R.id.rwd_details_about);
        divider = findViewById(R.id.div);
        redeemButton = (TextView) findViewById(R.id.rwd_reddem_btn);
        bottomBar = (LinearLayout) findViewById(R.id.rwd_bottom_bar);
        progressBar = (ProgressBar) findViewById(R.id.rwd_progressbar);

        // These values come from whatever the Remote Config instance holds when onCreate runs. A
        // later fetch does not change a screen that is already built.
        prefs = FirebaseRemoteConfig.getInstance();
        bizId =prefs.getString("biz_id");
        hidePoints = prefs.getBoolean("hide_points");
        if(hidePoints){
            pointsView.setVisibility(View.GONE);
        }
        if(prefs.getBoolean("hide_reward_description")){
            aboutText.setVisibility(View.GONE);
            detailsText.setVisibility(View.GONE);
            // Instead of removing the divider, it is turned into a transparent spacer 20 dp tall,
            // so a gap stays between the header and the content below it.
            ViewGroup.LayoutParams lp = divider.getLayoutParams();
            lp.height = (int) AppUtils.dpToPx(this, 20);
            divider.setLayoutParams(lp);
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        // The listener is attached before the reward is known. It only holds this activity and
        // reads the state it needs later.
        redeemButton.setOnClickListener(new RedeemCodeClickListener(this));

        // If the key exists but deserializes to null, nothing is filled in and no toast is shown.
        // The toast only covers missing extras or a missing key.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("rewards_obj")){

            reward = (RewardsListResponse.Reward) getIntent().getExtras().getSerializable("rewards_obj");

            if(reward != null){

                if(reward.imgLink != null){
                    // Glide shows the preloader while the image loads and broken_link if loading
                    // fails. Without a link, the image view is hidden instead.
                    GlideApp.with(this)
                            .load(reward.imgLink)
                            .placeholder(R.drawable.preloader)
                            .dontAnimate()
                            .error(R.drawable.broken_link)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(image);
                }
                else{
                    image.setVisibility(View.GONE);
                }

                if(reward.title != null){
                    titleView.setText(reward.title);
                }
                else{
                    titleView.setVisibility(View.GONE);
                }

                if(reward.description != null){
                    // The description is treated as HTML markup. A null description hides its
                    // heading, the divider and the text together.
                    detailsText.setText(Html.fromHtml(reward.description));
                }
                else{
                    aboutText.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    detailsText.setVisibility(View.GONE);
                }

                // The value is turned into a string first, because setText with a plain int would
                // be read as a string resource id.
                pointsView.setText(reward.points + "");

                // Locked state: alert colours, the progress row hidden, the bottom bar hidden, and
                // a progress bar whose maximum is the reward's points. The bar is animated by a
                // runnable posted 500 ms later on a Handler created on the main thread.
                if(reward.locked){
                    statusText.setText(getResources().getString(R.string.locked));
                    statusText.setTextColor(getResources().getColor(R.color.text_color_notice_alert));
                    statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rwd_details_locked));
                    pointsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sqaure_notice_alert_color));
                    pointsView.setTextColor(getResources().getColor(android.R.color.white));
                    progressText.setVisibility(View.GONE);
                    progressImage.setVisibility(View.GONE);
                    expiryText.setTextColor(getResources().getColor(R.color.text_color_notice_alert));
                    // An expiresOn of zero or less means there is no expiry, so the line is hidden
                    // rather than showing an empty date.
                    if(reward.expiresOn > 0){
                        expiryText.setText(getString(R.string.rewards_details_screen_expires_on) + AppUtils.formatDateTimeOrNA(reward.expiresOn));
                    }
                    else{
                        expiryText.setVisibility(View.GONE);
                    }

                    bottomBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(reward.points);
                    new Handler().postDelayed(new RewardsAnimationRunnable(this), 500);

                }

                // These three blocks are not exclusive and run in order. For example, locked=false
                // with no codes shows the unlocked state. locked=true with one code runs the
                // locked block first, and then the redeemed block below repaints over it.
                if(!reward.locked && AppUtils.isNullOrEmpty(reward.redeemCodes)){
                    statusText.setText(getResources().getString(R.string.unlocked));
                    statusText.setTextColor(getResources().getColor(R.color.text_color_notice));
                    statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rwd_details_unlocked));
                    pointsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sqaure_notice_color));
                    pointsView.setTextColor(getResources().getColor(android.R.color.white));
                    progressText.setText(getResources().getString(R.string.rwd_unlocked));
                    expiryText.setTextColor(getResources().getColor(R.color.rewards_txt_clr_blue));
                    progressImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rwd_details_right));

                    if(reward.expiresOn > 0){
                        expiryText.setText(getString(R.string.rewards_details_screen_redeem_this_reward_by) + AppUtils.formatDateTimeOrNA(reward.expiresOn));
                    }
                    else{
                        expiryText.setVisibility(View.GONE);
                    }
                }

                // This runs last, so any reward with at least one code ends up in the redeemed
                // state, whether it was locked or not.
                if(!AppUtils.isNullOrEmpty(reward.redeemCodes)){
                    showRedeemed();
                }
            }
        }
        else{
            Toast.makeText(this, getResources().getString(R.string.rewards_screen_unable_to_claim_rewards), Toast.LENGTH_LONG).show();
        }

        EventBusHolder.bus.register(this);
    }

    /**
     * Resets every view that the locked and unlocked states change, so it can run after either
     * one. The first code's expiry is read before any emptiness check, so callers must only call
     * this when redeemCodes has at least one entry.
     */
    public final void showRedeemed(){
        statusText.setText(getResources().getString(R.string.redeemed));
        statusText.setTextColor(getResources().getColor(R.color.rewards_txt_clr_blue));
        statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rwd_details_redeemed));
        pointsView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sqaure_grey));
        pointsView.setTextColor(getResources().getColor(R.color.rewards_redeem_points_clr));
        if(!hidePoints)
            pointsView.setVisibility(View.VISIBLE);
        progressText.setText(getResources().getString(R.string.rwd_redeemed));
        progressText.setVisibility(View.VISIBLE);
        progressImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rwd_details_star));
        progressImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if(reward.redeemCodes.get(0).expiresOn > 0){
            expiryText.setTextColor(getResources().getColor(R.color.rwds_redeem_txt_color));
            // The first code's expiresOn is used as a number of seconds from now. For example,
            // 3600 becomes 3,600,000 ms added to the current time, which shows a date one hour
            // ahead. Because it is based on the current time, the shown date moves forward each
            // time the screen repaints.
            long expiresOn = reward.redeemCodes.get(0).expiresOn * 1000L;
            expiresOn = System.currentTimeMillis() + expiresOn;
            expiryText.setText("Claim this reward by\n" + AppUtils.formatDateTimeOrNA(expiresOn));
            expiryText.setVisibility(View.VISIBLE);
        }
        else{
            expiryText.setVisibility(View.GONE);
        }

        if(!AppUtils.isNullOrEmpty(reward.redeemCodes)){
            redeemButton.setText(reward.redeemCodes.get(0).redeemCode);
        }

        redeemButton.setTextColor(getResources().getColor(R.color.rewards_txt_clr_blue));
        redeemButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sqaure_dashed_blue_lines));
        // The bottom bar is shown again because the locked state hides it. It now carries the
        // redeem code as its text.
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call at the end of onCreate, so redeem results are still
        // delivered while the activity is paused.
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showProgress(boolean show){

        // The dialog cannot be cancelled, so it can only go away through a showProgress(false)
        // call, such as the one at the start of the redeem handler.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.progress_loader_msg_please_wait));
        }
        if(show){
            progressDialog.show();
        }
        else{
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // In this activity isResumed only gates the session-expired dialog. Bus registration does
        // not depend on it.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Subscribe
    public void onRedeemReward(RedeemRewardEvent redeemRewardEvent){

        // The progress dialog is closed before either branch, so both success and failure leave
        // the screen usable.
        showProgress(false);

        if(!redeemRewardEvent.isError){
            Toast.makeText(this, R.string.rewards_details_screen_reward_successfully_redemed, Toast.LENGTH_SHORT).show();
            RedeemRewardResponse response = redeemRewardEvent.response;
            // The remaining points from the response are saved as a string.
            AppUtils.savePoints(this, response.pointsRemain + "");
            progressBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            if(reward.redeemCodes == null){
                reward.redeemCodes = new ArrayList<>();
            }

            // RewardRedemption is an inner class, so it needs an enclosing RewardsListResponse
            // instance. A new empty one is created only for that.
            RewardsListResponse.RewardRedemption redemption = new RewardsListResponse().new RewardRedemption();
            redemption.redeemCode = response.redemptionCode;
            // expireIn goes both onto the new code and onto reward.expiresOn. showRedeemed reads
            // the code's copy as seconds from now.
            redemption.expiresOn = response.expireIn;

            // Inserting at index 0 makes the new code the one that showRedeemed displays and uses
            // for the expiry.
            reward.redeemCodes.add(0, redemption);
            reward.expiresOn = response.expireIn;
            showRedeemed();
        }
        else{
            // A message supplied with the event is shown in preference to the generic failure
            // text.
            if(redeemRewardEvent.message != null){
                Toast.makeText(this, redeemRewardEvent.message, Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(this, R.string.rewards_details_screen_unable_to_redeem_reward, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent userUnauthorizedEvent){

        String message = "onUserUnauthorized: isUserUnauthorized " + userUnauthorizedEvent.userUnauthorized;

        if(userUnauthorizedEvent.userUnauthorized && isResumed){
            AppUtils.showSessionExpiredDialog(RewardsDetailsActivity.this);
        }
    }

}
