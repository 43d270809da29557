/*
 * Shows a vertical list of claimed rewards taken from the RewardsListResponse passed in the
 * launching intent under "rewards_obj". When that extra, the response or its claimed list is
 * missing or empty, it shows a short toast instead. Locale and font wrapping are applied to the
 * base context before any view is inflated. Between onResume and onPause the activity is
 * registered on the shared event bus, so an unauthorized-user event can open the session-expired
 * dialog.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.base.models.network.RewardsListResponse;
import com.quavarex.whitelabel.commons.BaseApplication;

import com.squareup.otto.Subscribe;
import app.adapters.ClaimedRewardsAdapter;
import app.util.AppUtils;
import app.util.EventBusHolder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RewardsClaimedActivity extends AppCompatActivity {

    public String TAG = AppUtils.createLogTag(RewardsClaimedActivity.class);

    public ClaimedRewardsAdapter adapter;
    public RewardsListResponse rewardsResponse;
    public RecyclerView recyclerView;
    /**
     * Set true in onResume and false in onPause, alongside bus registration, and checked together
     * with the event flag before the session-expired dialog is shown.
     */
    public boolean isResumed;

    @Override
    public void attachBaseContext(Context base) {
        // The locale manager wraps the context first and Calligraphy wraps the result, so the
        // chosen language and the font injection both apply to every resource lookup and inflation
        // in this activity.
        Context ctx = BaseApplication.localeManager.wrapContext(base);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ctx));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewads_claimed_list);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = (RecyclerView) findViewById(R.id.rwd_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("rewards_obj")){
            // Read with get() and cast, so the extra must be a RewardsListResponse; any other type
            // stored under this key fails here with a ClassCastException.
            rewardsResponse = (RewardsListResponse) getIntent().getExtras().get("rewards_obj");

            if(rewardsResponse != null && !AppUtils.isNullOrEmpty(rewardsResponse.claimed)){
                // The adapter is only attached when the claimed list has entries. A null or empty
                // list leaves the RecyclerView with no adapter and shows the toast below.
                adapter = new ClaimedRewardsAdapter(this, rewardsResponse.claimed,true);
                recyclerView.setAdapter(adapter);
            }
            else{
                Toast.makeText(this, R.string.rewards_screen_unable_to_claim_rewards, Toast.LENGTH_SHORT).show();
            }
        }
        else{
            // A missing extras bundle or a missing key gets the same message as an empty claimed
            // list, so the user cannot tell the two failures apart.
            Toast.makeText(this, R.string.rewards_screen_unable_to_claim_rewards, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if(item.getItemId() == android.R.id.home){
            // After navigating back, the item still goes to the superclass and its result is
            // returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // This must stay paired with the register call in onResume, because the bus keeps one
        // registration per resume cycle.
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        EventBusHolder.bus.register(this);
    }

    /**
     * The activity is registered with the event bus while resumed, so this handler fires only
     * then.
     */
    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent userUnauthorizedEvent){

        String message = "onUserUnauthorized: isUserUnauthorized " + userUnauthorizedEvent.userUnauthorized;

        if(userUnauthorizedEvent.userUnauthorized && isResumed){
            AppUtils.showSessionExpiredDialog(RewardsClaimedActivity.this);
        }
    }

}
