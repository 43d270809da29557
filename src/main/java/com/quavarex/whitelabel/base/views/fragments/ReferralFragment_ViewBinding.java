/*
 * Connects ReferralFragment's @BindView fields to views in the inflated layout. The constructor
 * looks up each ID in the source view and assigns the result, and unbind nulls those same fields
 * and drops the target. Utils.findRequiredViewAsType throws when an ID is absent or has the wrong
 * view class, so the layout must contain every bound view. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class ReferralFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; its null value is what marks the bindings as
   * already cleared.
   */
  public ReferralFragment target;

  /**
   * The quoted field names serve only as the description in the exception thrown when a lookup
   * fails.
   */
  public ReferralFragment_ViewBinding(ReferralFragment target, View source) {
    this.target = target;

    Utils.findRequiredViewAsType(source, R.id.share_icon, "field '_icon'", ImageView.class);
    target._shareBodyTxt1 = Utils.findRequiredViewAsType(source, R.id.share_body1, "field '_shareBodyTxt1'", TextView.class);
    target._shareBodyTxt2 = Utils.findRequiredViewAsType(source, R.id.share_body2, "field '_shareBodyTxt2'", TextView.class);
    target._shareLinkLay = Utils.findRequiredViewAsType(source, R.id.share_link_lay, "field '_shareLinkLay'", RelativeLayout.class);
    target._shareLink = Utils.findRequiredViewAsType(source, R.id.share_link_v3, "field '_shareLink'", TextView.class);
    target._shareLinkView = Utils.findRequiredViewAsType(source, R.id.share_link, "field '_shareLinkView'", TextView.class);
    target._socialShareLay = Utils.findRequiredViewAsType(source, R.id.social_share, "field '_socialShareLay'", LinearLayout.class);
    target._waitGif = Utils.findRequiredViewAsType(source, R.id.wait_gif, "field '_waitGif'", ProgressBar.class);
    target._shareFB = Utils.findRequiredViewAsType(source, R.id.share_fb, "field '_shareFB'", ImageView.class);
    target._shareWhatsApp = Utils.findRequiredViewAsType(source, R.id.share_whats_app, "field '_shareWhatsApp'", ImageView.class);
    target._shareTwitter = Utils.findRequiredViewAsType(source, R.id.share_twitter, "field '_shareTwitter'", ImageView.class);
    target._shareGoogle = Utils.findRequiredViewAsType(source, R.id.share_google_plus, "field '_shareGoogle'", ImageView.class);
    target._shareMore = Utils.findRequiredViewAsType(source, R.id.share_more, "field '_shareMore'", ImageView.class);
    target._bttnShare = Utils.findRequiredViewAsType(source, R.id.bttn_share, "field '_bttnShare'", Button.class);
  }

  @Override
  public void unbind() {
    ReferralFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call fails at the check above instead of touching
    // the fragment again.
    this.target = null;

    // Clears the same thirteen fields the constructor assigned, so the fragment keeps no
    // references to views from a discarded layout.
    target._shareBodyTxt1 = null;
    target._shareBodyTxt2 = null;
    target._shareLinkLay = null;
    target._shareLink = null;
    target._shareLinkView = null;
    target._socialShareLay = null;
    target._waitGif = null;
    target._shareFB = null;
    target._shareWhatsApp = null;
    target._shareTwitter = null;
    target._shareGoogle = null;
    target._shareMore = null;
    target._bttnShare = null;
  }
}
