/*
 * Looks up each view the payment fragment uses in an inflated layout, stores it into a field of
 * that fragment, and clears those fields on unbind. All lookups run in the constructor, so a
 * missing id or a view of the wrong class fails there rather than at first use. The binding holds
 * the fragment in its target field until unbind. Unbind nulls that reference and every field the
 * constructor assigned, and it can succeed only once.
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

/**
 * Implements ButterKnife's Unbinder; the owner keeps the instance and calls unbind once, when the
 * fragment should drop its view references.
 */
public class ChoosePaymentFragmentV3_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, which uses that null as its
   * already-cleared marker.
   */
  public ChoosePaymentFragmentV3 target;

  /**
   * source must contain every id listed below; the quoted string in each call only names the field
   * in the exception thrown for an absent id or a mismatched view class.
   */
  public ChoosePaymentFragmentV3_ViewBinding(ChoosePaymentFragmentV3 target, View source) {
    this.target = target;

    // Lookups run in order and stop at the first failure, which leaves the fields assigned before
    // it set on target.
    target._errLayout = Utils.findRequiredViewAsType(source, R.id.err_layout, "field '_errLayout'", LinearLayout.class);
    target._errHdr = Utils.findRequiredViewAsType(source, R.id.err_hdr, "field '_errHdr'", TextView.class);
    target._errBody = Utils.findRequiredViewAsType(source, R.id.err_body, "field '_errBody'", TextView.class);
    LinearLayout billingDetailsHead = Utils.findRequiredViewAsType(source, R.id.choose_payment_total_lay, "field '_billingDetailsHead'", LinearLayout.class);
    target._total = Utils.findRequiredViewAsType(source, R.id.choose_payment_total, "field '_total'", TextView.class);
    target._totalAlert = Utils.findRequiredViewAsType(source, R.id.choose_payment_alert_total, "field '_totalAlert'", ImageView.class);
    target._viewMoreLay = Utils.findRequiredViewAsType(source, R.id.view_more_lay, "field '_viewMoreLay'", LinearLayout.class);
    target._totalCalculationsLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_billing_lay, "field '_totalCalculationsLay'", LinearLayout.class);
    target._viewMoreImg = Utils.findRequiredViewAsType(source, R.id.view_more_img, "field '_viewMoreImg'", ImageView.class);
    target._viewMoreTxt = Utils.findRequiredViewAsType(source, R.id.view_more_txt, "field '_viewMoreTxt'", TextView.class);
    target._billingDetails = Utils.findRequiredViewAsType(source, R.id.choose_payment_billing_details, "field '_billingDetails'", LinearLayout.class);
    target._subTotal = Utils.findRequiredViewAsType(source, R.id.choose_payment_sub_total_amount, "field '_subTotal'", TextView.class);
    target._serviceTaxRate = Utils.findRequiredViewAsType(source, R.id.choose_payment_service_tax_rate, "field '_serviceTaxRate'", TextView.class);
    target._serviceTax = Utils.findRequiredViewAsType(source, R.id.choose_payment_service_tax_amount, "field '_serviceTax'", TextView.class);
    target._deliveryCharge = Utils.findRequiredViewAsType(source, R.id.choose_payment_delivery_charge, "field '_deliveryCharge'", TextView.class);
    target._packageCharge = Utils.findRequiredViewAsType(source, R.id.choose_payment_packaging_charge, "field '_packageCharge'", TextView.class);
    target._discount = Utils.findRequiredViewAsType(source, R.id.choose_payment_discount, "field '_discount'", TextView.class);
    target._disclaimer = Utils.findRequiredViewAsType(source, R.id.choose_payment_disclaimer, "field '_disclaimer'", TextView.class);
    target._tax = Utils.findRequiredViewAsType(source, R.id.choose_payment_tax_amount, "field '_tax'", TextView.class);
    // Only stored here, with no adapter or layout manager attached, so the fragment must configure
    // this RecyclerView before it shows items.
    target._paymentOptionsList = Utils.findRequiredViewAsType(source, R.id.payment_options, "field '_paymentOptionsList'", RecyclerView.class);
    target._zeroMsgBlock = Utils.findRequiredViewAsType(source, R.id.zero_order_msg_block, "field '_zeroMsgBlock'", LinearLayout.class);
    target._serviceTaxLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_service_tax_rate_lay, "field '_serviceTaxLay'", LinearLayout.class);
    target._deliveryChargeLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_delivery_lay, "field '_deliveryChargeLay'", LinearLayout.class);
    target._packageChargeLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_packaging_charge_lay, "field '_packageChargeLay'", LinearLayout.class);
    target._discountLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_discount_lay, "field '_discountLay'", LinearLayout.class);
    target._rowWalletCredits = Utils.findRequiredViewAsType(source, R.id.row_wallet_credit, "field '_rowWalletCredits'", LinearLayout.class);
    target._cbCreditValue = Utils.findRequiredViewAsType(source, R.id.cashback_credits_amt, "field '_cbCreditValue'", TextView.class);
    target._disclaimerLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_total_disclaimer_lay, "field '_disclaimerLay'", LinearLayout.class);
    target._taxLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_tax_lay, "field '_taxLay'", LinearLayout.class);
    target.choosePaymentBottomButton = Utils.findRequiredViewAsType(source, R.id.choose_payment_bottom_button, "field 'choosePaymentBottomButton'", TextView.class);
    // Requested as RelativeLayout, so the element with this id must be a RelativeLayout or
    // subclass for the type check to pass.
    target._choosePaymentLay = Utils.findRequiredViewAsType(source, R.id.activity_choose_payment_lay, "field '_choosePaymentLay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reading into a local lets the field be reset first while the fragment's fields are still
    // cleared through this reference.
    ChoosePaymentFragmentV3 target = this.target;
    // A repeat call on the same instance reaches this line and throws IllegalStateException, so
    // unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, in the same order, so fragment code after unbind
    // sees null rather than a detached view; a lookup added above needs a matching line here.
    target._errLayout = null;
    target._errHdr = null;
    target._errBody = null;
    target._total = null;
    target._totalAlert = null;
    target._viewMoreLay = null;
    target._totalCalculationsLay = null;
    target._viewMoreImg = null;
    target._viewMoreTxt = null;
    target._billingDetails = null;
    target._subTotal = null;
    target._serviceTaxRate = null;
    target._serviceTax = null;
    target._deliveryCharge = null;
    target._packageCharge = null;
    target._discount = null;
    target._disclaimer = null;
    target._tax = null;
    target._paymentOptionsList = null;
    target._zeroMsgBlock = null;
    target._serviceTaxLay = null;
    target._deliveryChargeLay = null;
    target._packageChargeLay = null;
    target._discountLay = null;
    target._rowWalletCredits = null;
    target._cbCreditValue = null;
    target._disclaimerLay = null;
    target._taxLay = null;
    target.choosePaymentBottomButton = null;
    target._choosePaymentLay = null;
  }
}
