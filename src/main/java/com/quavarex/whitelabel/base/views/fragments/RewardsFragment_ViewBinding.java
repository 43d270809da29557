/*
 * Connects RewardsFragment's view fields to views in an inflated layout and clears them again on
 * unbind. The constructor looks up each id in source, and unbind nulls the same fields and drops
 * the target, so a second unbind throws.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class RewardsFragment_ViewBinding implements Unbinder {
  public RewardsFragment target;

  public RewardsFragment_ViewBinding(RewardsFragment target, View source) {
    this.target = target;

    // Like every lookup here, this needs rwd_main_img to be present as an ImageView, or
    // construction throws.
    ImageView rwdImg = Utils.findRequiredViewAsType(source, R.id.rwd_main_img, "field '_rwdImg'", ImageView.class);
    target._userPoints = Utils.findRequiredViewAsType(source, R.id.rwd_user_points, "field '_userPoints'", TextView.class);
    target._claimCount = Utils.findRequiredViewAsType(source, R.id.rwds_claims_count, "field '_claimCount'", TextView.class);
    target._claimedRwdsLay = Utils.findRequiredViewAsType(source, R.id.rwds_claimed_lay, "field '_claimedRwdsLay'", RelativeLayout.class);
    target._rewardsList = Utils.findRequiredViewAsType(source, R.id.rwd_list, "field '_rewardsList'", RecyclerView.class);
    target._lblPtsCollected = Utils.findRequiredViewAsType(source, R.id.lbl_pts_collected, "field '_lblPtsCollected'", TextView.class);
    target._errLayout = Utils.findRequiredViewAsType(source, R.id.err_layout, "field '_errLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RewardsFragment target = this.target;
    // target is nulled on the next line, so a repeat unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._userPoints = null;
    target._claimCount = null;
    target._claimedRwdsLay = null;
    target._rewardsList = null;
    target._lblPtsCollected = null;
    target._errLayout = null;
  }
}
