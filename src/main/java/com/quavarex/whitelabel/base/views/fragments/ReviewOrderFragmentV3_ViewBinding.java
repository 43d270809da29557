/*
 * Connects ReviewOrderFragmentV3's view fields to the views of its inflated layout. The
 * constructor looks up each ID in source and stores it on the target, and unbind nulls those same
 * fields and releases the target. Every lookup goes through Utils.findRequiredViewAsType, which
 * throws if the ID is absent or the view has another class. The layout must therefore hold each
 * listed view with the listed type, including the ShimmerLayout and Switch ones. unbind may run
 * only once per binding; a second call throws IllegalStateException.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ReviewOrderFragmentV3_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; the null value afterwards marks the
   * binding as undone.
   */
  public ReviewOrderFragmentV3 target;

  /**
   * Each lookup is independent of the others, but the first missing ID aborts the constructor with
   * an exception and leaves every field after it unset.
   */
  public ReviewOrderFragmentV3_ViewBinding(ReviewOrderFragmentV3 target, View source) {
    this.target = target;

    // The checkout bar, the order item list and the recommended item list with its title; the two
    // RecyclerView fields receive views only, with no adapter or layout manager set here.
    target._checkoutBarLay = Utils.findRequiredViewAsType(source, R.id.checkout_lay, "field '_checkoutBarLay'", LinearLayout.class);
    target._checkoutBarTotal = Utils.findRequiredViewAsType(source, R.id.checkout_bar_total, "field '_checkoutBarTotal'", TextView.class);
    target._orderItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_items, "field '_orderItemsRecyclerView'", RecyclerView.class);
    target._recommendedItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.checkout_recommended_items, "field '_recommendedItemRecyclerView'", RecyclerView.class);
    target._recommendedTitle = Utils.findRequiredViewAsType(source, R.id.checkout_recommended_title, "field '_recommendedTitle'", TextView.class);
    // The error block: its container plus its header and body text views, each looked up by its
    // own ID.
    target._errLayout = Utils.findRequiredViewAsType(source, R.id.err_layout, "field '_errLayout'", LinearLayout.class);
    target._errHdr = Utils.findRequiredViewAsType(source, R.id.err_hdr, "field '_errHdr'", TextView.class);
    target._errBody = Utils.findRequiredViewAsType(source, R.id.err_body, "field '_errBody'", TextView.class);
    // Loading placeholders, one LinearLayout and two ShimmerLayout views; the layout must declare
    // the latter with that exact class for the typed lookup to succeed.
    target._shimmerLinearLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_linear_layout, "field '_shimmerLinearLayout'", LinearLayout.class);
    target._shimmerLayout1 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_1, "field '_shimmerLayout1'", ShimmerLayout.class);
    target._shimmerLayout2 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_2, "field '_shimmerLayout2'", ShimmerLayout.class);
    target.__orderAlert = Utils.findRequiredViewAsType(source, R.id.order_alert_total, "field '__orderAlert'", ImageView.class);
    Utils.findRequiredViewAsType(source, R.id.coupon_res_img, "field '__couponResImg'", ImageView.class);
    // Amount text views for the price breakdown, from item total through taxes, charges, order
    // total and its label, then disclaimer and discount. Each is typed as TextView, so a layout
    // that swaps one for another widget fails here.
    target.__itemTotal = Utils.findRequiredViewAsType(source, R.id.total_amount, "field '__itemTotal'", TextView.class);
    target.__tax = Utils.findRequiredViewAsType(source, R.id.tax_amount, "field '__tax'", TextView.class);
    target.__serviceTax = Utils.findRequiredViewAsType(source, R.id.service_tax_amount, "field '__serviceTax'", TextView.class);
    target.__serviceTaxRate = Utils.findRequiredViewAsType(source, R.id.service_tax_rate, "field '__serviceTaxRate'", TextView.class);
    target.__deliveryCharge = Utils.findRequiredViewAsType(source, R.id.order_delivery_charge, "field '__deliveryCharge'", TextView.class);
    target.__packageCharge = Utils.findRequiredViewAsType(source, R.id.packaging_charge, "field '__packageCharge'", TextView.class);
    target.__orderTotal = Utils.findRequiredViewAsType(source, R.id.total, "field '__orderTotal'", TextView.class);
    target.__orderTotalLbl = Utils.findRequiredViewAsType(source, R.id.total_head, "field '__orderTotalLbl'", TextView.class);
    target.__disclaimer = Utils.findRequiredViewAsType(source, R.id.disclaimer, "field '__disclaimer'", TextView.class);
    target.__discount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field '__discount'", TextView.class);
    // The coupon text views coupon_result, do_u_have_coupon, coupon_code and change_coupon; no
    // click listeners are attached in this class.
    target.__couponResult = Utils.findRequiredViewAsType(source, R.id.coupon_result, "field '__couponResult'", TextView.class);
    target.__doUHaveCoupon = Utils.findRequiredViewAsType(source, R.id.do_u_have_coupon, "field '__doUHaveCoupon'", TextView.class);
    target.__coupon = Utils.findRequiredViewAsType(source, R.id.coupon_code, "field '__coupon'", TextView.class);
    target.__changeCoupon = Utils.findRequiredViewAsType(source, R.id.change_coupon, "field '__changeCoupon'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.apply_coupon, "field '__couponApply'", TextView.class);
    target.__serviceTaxHead = Utils.findRequiredViewAsType(source, R.id.service_tax_head, "field '__serviceTaxHead'", TextView.class);
    // The cb_credit_value text, with the cashback_credit_block RelativeLayout and
    // cb_credits_switch Switch bound further down; the switch is only stored, with no listener
    // attached here.
    target.__cbCreditValue = Utils.findRequiredViewAsType(source, R.id.cb_credit_value, "field '__cbCreditValue'", TextView.class);
    // Row containers for the service tax rate, delivery, packaging, tax, disclaimer, discount and
    // coupon result lines, all LinearLayout and bound separately from the text views inside them.
    target.__serviceTaxLay = Utils.findRequiredViewAsType(source, R.id.service_tax_rate_lay, "field '__serviceTaxLay'", LinearLayout.class);
    target.__deliveryChargeLay = Utils.findRequiredViewAsType(source, R.id.delivery_lay, "field '__deliveryChargeLay'", LinearLayout.class);
    target.__packageChargeLay = Utils.findRequiredViewAsType(source, R.id.packaging_charge_lay, "field '__packageChargeLay'", LinearLayout.class);
    target.__taxLay = Utils.findRequiredViewAsType(source, R.id.tax_lay, "field '__taxLay'", LinearLayout.class);
    target.__disclaimerLay = Utils.findRequiredViewAsType(source, R.id.total_disclaimer_lay, "field '__disclaimerLay'", LinearLayout.class);
    target.__discountLay = Utils.findRequiredViewAsType(source, R.id.discount_lay, "field '__discountLay'", LinearLayout.class);
    target.__couponResLay = Utils.findRequiredViewAsType(source, R.id.coupon_res_lay, "field '__couponResLay'", LinearLayout.class);
    target.__cbCreditBlock = Utils.findRequiredViewAsType(source, R.id.cashback_credit_block, "field '__cbCreditBlock'", RelativeLayout.class);
    target.__cbCreditSwitch = Utils.findRequiredViewAsType(source, R.id.cb_credits_switch, "field '__cbCreditSwitch'", Switch.class);
    // The last lookup, the LinearLayout with ID review_order_calc_linear_layout.
    target._calculationsLinearLayout = Utils.findRequiredViewAsType(source, R.id.review_order_calc_linear_layout, "field '_calculationsLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReviewOrderFragmentV3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind fails at the check above rather than writing to
    // the fragment again.
    this.target = null;

    // Nulls the same 38 fields the constructor assigned, in the same order; code in the fragment
    // that reads them after this point sees null.
    target._checkoutBarLay = null;
    target._checkoutBarTotal = null;
    target._orderItemsRecyclerView = null;
    target._recommendedItemRecyclerView = null;
    target._recommendedTitle = null;
    target._errLayout = null;
    target._errHdr = null;
    target._errBody = null;
    target._shimmerLinearLayout = null;
    target._shimmerLayout1 = null;
    target._shimmerLayout2 = null;
    target.__orderAlert = null;
    target.__itemTotal = null;
    target.__tax = null;
    target.__serviceTax = null;
    target.__serviceTaxRate = null;
    target.__deliveryCharge = null;
    target.__packageCharge = null;
    target.__orderTotal = null;
    target.__orderTotalLbl = null;
    target.__disclaimer = null;
    target.__discount = null;
    target.__couponResult = null;
    target.__doUHaveCoupon = null;
    target.__coupon = null;
    target.__changeCoupon = null;
    target.__serviceTaxHead = null;
    target.__cbCreditValue = null;
    target.__serviceTaxLay = null;
    target.__deliveryChargeLay = null;
    target.__packageChargeLay = null;
    target.__taxLay = null;
    target.__disclaimerLay = null;
    target.__discountLay = null;
    target.__couponResLay = null;
    target.__cbCreditBlock = null;
    target.__cbCreditSwitch = null;
    target._calculationsLinearLayout = null;
  }
}
