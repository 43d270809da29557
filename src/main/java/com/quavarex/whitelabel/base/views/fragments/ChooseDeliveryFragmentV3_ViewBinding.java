/*
 * Looks up each view the delivery fragment uses in an inflated layout, stores it into a field of
 * that fragment, and clears those fields on unbind. The constructor performs every lookup eagerly,
 * so a layout that lacks a listed id, or holds a view of a different class there, fails at
 * construction instead of at first use. Between construction and unbind, the binding holds the
 * fragment in its target field. Unbind nulls that reference and every view field the constructor
 * set, and it succeeds only once per instance.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

/**
 * Implements ButterKnife's Unbinder, so the owner keeps this object for the fragment and calls
 * unbind when the fragment's views should be released.
 */
public class ChooseDeliveryFragmentV3_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null here as the sign that
   * the bindings were already cleared.
   */
  public ChooseDeliveryFragmentV3 target;

  /**
   * The hierarchy of source must contain every id below. The quoted string in each lookup only
   * labels the field in the exception thrown when an id is absent or its view has another class.
   */
  public ChooseDeliveryFragmentV3_ViewBinding(ChooseDeliveryFragmentV3 target, View source) {
    this.target = target;

    // Lookups run top to bottom and the first failure throws at once, so fields assigned before it
    // stay set on target while the later ones remain untouched.
    target._next = Utils.findRequiredViewAsType(source, R.id.choose_delivery_bottom_button, "field '_next'", TextView.class);
    target._moreAddress = Utils.findRequiredViewAsType(source, R.id.address_more, "field '_moreAddress'", LinearLayout.class);
    target._addNewAddress = Utils.findRequiredViewAsType(source, R.id.address_add, "field '_addNewAddress'", LinearLayout.class);
    target._deliveryTime = Utils.findRequiredViewAsType(source, R.id.deliver_time, "field '_deliveryTime'", TextView.class);
    target._deliveryDateLay = Utils.findRequiredViewAsType(source, R.id.delivery_date_lay, "field '_deliveryDateLay'", LinearLayout.class);
    target._deliveryDate = Utils.findRequiredViewAsType(source, R.id.delivery_date, "field '_deliveryDate'", TextView.class);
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
    target._serviceTaxLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_service_tax_rate_lay, "field '_serviceTaxLay'", LinearLayout.class);
    target._deliveryChargeLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_delivery_lay, "field '_deliveryChargeLay'", LinearLayout.class);
    target._packageChargeLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_packaging_charge_lay, "field '_packageChargeLay'", LinearLayout.class);
    target._discountLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_discount_lay, "field '_discountLay'", LinearLayout.class);
    target._rowWalletCredits = Utils.findRequiredViewAsType(source, R.id.row_wallet_credit, "field '_rowWalletCredits'", LinearLayout.class);
    target._cbCreditValue = Utils.findRequiredViewAsType(source, R.id.cashback_credits_amt, "field '_cbCreditValue'", TextView.class);
    target._disclaimerLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_total_disclaimer_lay, "field '_disclaimerLay'", LinearLayout.class);
    target._taxLay = Utils.findRequiredViewAsType(source, R.id.choose_payment_tax_lay, "field '_taxLay'", LinearLayout.class);
    // Requested as TabLayout, so the element with this id must be a TabLayout or subclass; any
    // other widget fails the type check even though the id matches.
    target._tabs = Utils.findRequiredViewAsType(source, R.id.delivery_tabs, "field '_tabs'", TabLayout.class);
    target._deliveryTimeSlotHead = Utils.findRequiredViewAsType(source, R.id.delivery_time_slots_head_lay, "field '_deliveryTimeSlotHead'", LinearLayout.class);
    target._deliveryTimeSlotHeadTitle = Utils.findRequiredViewAsType(source, R.id.delivery_time_slot_head_title, "field '_deliveryTimeSlotHeadTitle'", TextView.class);
    target._deliveryDateHint = Utils.findRequiredViewAsType(source, R.id.delivery_date_hint, "field '_deliveryDateHint'", TextView.class);
    LinearLayout deliveryLayout = Utils.findRequiredViewAsType(source, R.id.deliver_layout, "field 'deliveryLayout'", LinearLayout.class);
    target._errNoTimeSlots = Utils.findRequiredViewAsType(source, R.id.err_no_slots, "field '_errNoTimeSlots'", TextView.class);
    target._deliveryTimeLay = Utils.findRequiredViewAsType(source, R.id.delivery_time_lay, "field '_deliveryTimeLay'", LinearLayout.class);
    target.deliverTimeHead = Utils.findRequiredViewAsType(source, R.id.deliver_time_head, "field 'deliverTimeHead'", TextView.class);
    // The input wrapper and the EditText are found by their own ids, so binding succeeds whether
    // or not one is nested in the other; each only has to exist somewhere under source.
    target._phoneNumberTxtInput = Utils.findRequiredViewAsType(source, R.id.phone_number_txt_input, "field '_phoneNumberTxtInput'", TextInputLayout.class);
    target._phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field '_phoneNumber'", EditText.class);
    target._altDeliverTime = Utils.findRequiredViewAsType(source, R.id.lbl_alt_delivery_time, "field '_altDeliverTime'", TextView.class);
    target._addressCard = Utils.findRequiredViewAsType(source, R.id.addresses_card, "field '_addressCard'", CardView.class);
    // Requested as CardView, like the field above, so this id's element must be a CardView or
    // subclass for the type check to pass.
    target._addAddressLay = Utils.findRequiredViewAsType(source, R.id.add_address_lay, "field '_addAddressLay'", CardView.class);
    target._serviceTaxLbl = Utils.findRequiredViewAsType(source, R.id.service_tax_lbl, "field '_serviceTaxLbl'", TextView.class);
    target._noDeliverableAddresses = Utils.findRequiredViewAsType(source, R.id.address_no_deliverable_address_found, "field '_noDeliverableAddresses'", TextView.class);
    // Binding only stores the two RecyclerViews and attaches no adapter or layout manager, so the
    // fragment must set those itself before either list shows rows.
    target._deliverableRecyclerView = Utils.findRequiredViewAsType(source, R.id.address_recycler_view_deliverable, "field '_deliverableRecyclerView'", RecyclerView.class);
    target._unDeliverableRecyclerView = Utils.findRequiredViewAsType(source, R.id.address_recycler_view_not_deliverable, "field '_unDeliverableRecyclerView'", RecyclerView.class);
    target._unServicableTextView = Utils.findRequiredViewAsType(source, R.id.address_unservicable_at_loc, "field '_unServicableTextView'", TextView.class);
    target._deliveryTimeSlot = Utils.findRequiredViewAsType(source, R.id.deliver_time_slot, "field '_deliveryTimeSlot'", TextView.class);
  }

  /**
   * Overrides Unbinder.unbind. The owner calls it once the views found in the constructor should
   * no longer be referenced from the fragment.
   */
  @Override
  public void unbind() {
    // Working on a local copy lets the field be reset first while the fragment's view fields are
    // still cleared through this reference.
    ChooseDeliveryFragmentV3 target = this.target;
    // A second call on the same instance lands here and throws IllegalStateException, so callers
    // must make sure unbind runs exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, the binding object no longer refers to the fragment, so keeping the binding
    // around does not keep the fragment reachable.
    this.target = null;

    // Every view field set in the constructor is nulled here, in the same order. Fragment code
    // that runs after unbind sees null instead of a detached view, and any lookup added to the
    // constructor needs a matching line here.
    target._next = null;
    target._moreAddress = null;
    target._addNewAddress = null;
    target._deliveryTime = null;
    target._deliveryDateLay = null;
    target._deliveryDate = null;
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
    target._serviceTaxLay = null;
    target._deliveryChargeLay = null;
    target._packageChargeLay = null;
    target._discountLay = null;
    target._rowWalletCredits = null;
    target._cbCreditValue = null;
    target._disclaimerLay = null;
    target._taxLay = null;
    target._tabs = null;
    target._deliveryTimeSlotHead = null;
    target._deliveryTimeSlotHeadTitle = null;
    target._deliveryDateHint = null;
    target._errNoTimeSlots = null;
    target._deliveryTimeLay = null;
    target.deliverTimeHead = null;
    target._phoneNumberTxtInput = null;
    target._phoneNumber = null;
    target._altDeliverTime = null;
    target._addressCard = null;
    target._addAddressLay = null;
    target._serviceTaxLbl = null;
    target._noDeliverableAddresses = null;
    target._deliverableRecyclerView = null;
    target._unDeliverableRecyclerView = null;
    target._unServicableTextView = null;
    target._deliveryTimeSlot = null;
  }
}
