/*
 * Connects each of HomeScreenFragment's thirteen view fields to its view in the inflated layout,
 * and clears them again. The constructor resolves every id with Utils.findRequiredViewAsType,
 * which fails at once when a view is missing or has another type and names the field in its
 * message. unbind works only once: it clears the saved target first, so a second call throws
 * IllegalStateException, and then nulls each view field so the fragment no longer holds views of a
 * destroyed layout.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class HomeScreenFragment_ViewBinding implements Unbinder {
  public HomeScreenFragment target;

  public HomeScreenFragment_ViewBinding(HomeScreenFragment target, View source) {
    this.target = target;

    // Each lookup pairs a layout id with the fragment field that carries the same @BindView id; a
    // new bound field needs a matching lookup here and a null in unbind.
    target._highlightSection = Utils.findRequiredViewAsType(source, R.id.highlight_section, "field '_highlightSection'", RelativeLayout.class);
    target._hiddenPanel = Utils.findRequiredViewAsType(source, R.id.hidden_panel, "field '_hiddenPanel'", RelativeLayout.class);
    target._prepaidBalanceView = Utils.findRequiredViewAsType(source, R.id.balance_view, "field '_prepaidBalanceView'", TextView.class);
    target._pointsBalanceView = Utils.findRequiredViewAsType(source, R.id.pts_balance_view, "field '_pointsBalanceView'", TextView.class);
    target._payBttn = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field '_payBttn'", Button.class);
    target._payDoneBttn = Utils.findRequiredViewAsType(source, R.id.bttn_pay_done, "field '_payDoneBttn'", Button.class);
    target._reloadBttn = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field '_reloadBttn'", Button.class);
    target._rewardsBttn = Utils.findRequiredViewAsType(source, R.id.btn_rewards, "field '_rewardsBttn'", Button.class);
    target._balanceLastUpdatedView = Utils.findRequiredViewAsType(source, R.id.balance_last_updated_view, "field '_balanceLastUpdatedView'", TextView.class);
    target._barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_view, "field '_barcodeView'", ImageView.class);
    target._cardNumberView = Utils.findRequiredViewAsType(source, R.id.card_number, "field '_cardNumberView'", TextView.class);
    target._pinView = Utils.findRequiredViewAsType(source, R.id.card_pin, "field '_pinView'", TextView.class);
    target._rowPtsTally = Utils.findRequiredViewAsType(source, R.id.row_pts_tally, "field '_rowPtsTally'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeScreenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes the guard above reject any later call.
    this.target = null;

    target._highlightSection = null;
    target._hiddenPanel = null;
    target._prepaidBalanceView = null;
    target._pointsBalanceView = null;
    target._payBttn = null;
    target._payDoneBttn = null;
    target._reloadBttn = null;
    target._rewardsBttn = null;
    target._balanceLastUpdatedView = null;
    target._barcodeView = null;
    target._cardNumberView = null;
    target._pinView = null;
    target._rowPtsTally = null;
  }
}
