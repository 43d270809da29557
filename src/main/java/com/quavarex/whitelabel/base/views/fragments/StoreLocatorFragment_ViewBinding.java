/*
 * Binds the views of a store locator layout to fields of a StoreLocatorFragment and later releases
 * them. The constructor looks up each view by resource id inside the given source view and stores
 * it in the matching field of the target. unbind then nulls those fields. The binding keeps the
 * target between these two calls, so unbind works once per binding and throws if called again.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class StoreLocatorFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind sets it to null; that null is how a repeated unbind is
   * detected.
   */
  public StoreLocatorFragment target;

  /**
   * source must be the inflated layout that contains every id below. Utils.findRequiredViewAsType
   * throws if a view is absent or of another class, and the quoted description names the field in
   * that error. So binding fails as a whole instead of leaving a field null.
   */
  public StoreLocatorFragment_ViewBinding(StoreLocatorFragment target, View source) {
    this.target = target;

    target._storyDetailsLay = Utils.findRequiredViewAsType(source, R.id.store_details_lay, "field '_storyDetailsLay'", RelativeLayout.class);
    target._storeHead = Utils.findRequiredViewAsType(source, R.id.store_head, "field '_storeHead'", TextView.class);
    // Field and id names differ here (_storeDetails comes from store_address), so renaming one
    // side means updating this lookup by hand.
    target._storeDetails = Utils.findRequiredViewAsType(source, R.id.store_address, "field '_storeDetails'", TextView.class);
    target._storeDistance = Utils.findRequiredViewAsType(source, R.id.store_distance, "field '_storeDistance'", TextView.class);
    target._storeNavigate = Utils.findRequiredViewAsType(source, R.id.store_navigate, "field '_storeNavigate'", FloatingActionButton.class);
    target._storeDistanceLayout = Utils.findRequiredViewAsType(source, R.id.store_distance_lay, "field '_storeDistanceLayout'", LinearLayout.class);
    target._store_timing_lay = Utils.findRequiredViewAsType(source, R.id.store_timing_lay, "field '_store_timing_lay'", LinearLayout.class);
    target._store_timing = Utils.findRequiredViewAsType(source, R.id.store_time, "field '_store_timing'", TextView.class);
    target._storePhoneNumLayout = Utils.findRequiredViewAsType(source, R.id.store_contact_us, "field '_storePhoneNumLayout'", LinearLayout.class);
    // Looked up only so that a missing view fails fast; the result is not stored
    TextView storeTempClose = Utils.findRequiredViewAsType(source, R.id.store_temp_close, "field '_store_temp_close'", TextView.class);
    target._storePhoneNum = Utils.findRequiredViewAsType(source, R.id.store_phone_number, "field '_storePhoneNum'", TextView.class);
    target._storeStatus = Utils.findRequiredViewAsType(source, R.id.store_status, "field '_storeStatus'", TextView.class);
    target._storeMasterLay = Utils.findRequiredViewAsType(source, R.id.store_lay, "field '_storeMasterLay'", CoordinatorLayout.class);
    target._storeMainContent = Utils.findRequiredViewAsType(source, R.id.store_content_layout, "field '_storeMainContent'", LinearLayout.class);
    target._zoomIn = Utils.findRequiredViewAsType(source, R.id.store_zoom_in, "field '_zoomIn'", ImageView.class);
    target._zoomOut = Utils.findRequiredViewAsType(source, R.id.store_zoom_out, "field '_zoomOut'", ImageView.class);
    target.store_zoom_layout = Utils.findRequiredViewAsType(source, R.id.store_zoom_layout, "field 'store_zoom_layout'", LinearLayout.class);
    // The error views are bound in the same pass, so the layout must hold the error block as well
    // as the store views, or construction throws.
    target._errLayout = Utils.findRequiredViewAsType(source, R.id.error_linear_layout, "field '_errLayout'", LinearLayout.class);
    target._errNoData = Utils.findRequiredViewAsType(source, R.id.error_no_data, "field '_errNoData'", ImageView.class);
    target._errNoNetwork = Utils.findRequiredViewAsType(source, R.id.error_no_network, "field '_errNoNetwork'", ImageView.class);
    target._errText = Utils.findRequiredViewAsType(source, R.id.error_text, "field '_errText'", TextView.class);
    target._errTextSub = Utils.findRequiredViewAsType(source, R.id.error_text_sub, "field '_errTextSub'", TextView.class);
    target._errRetryTextView = Utils.findRequiredViewAsType(source, R.id.error_retry_text_view, "field '_errRetryTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading into a local lets the shared reference be cleared before the fields are, while the
    // fields are still reached through the local.
    StoreLocatorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a second unbind hit the exception above instead of
    // nulling the fields again.
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no reference to
    // these views after unbinding.
    target._storyDetailsLay = null;
    target._storeHead = null;
    target._storeDetails = null;
    target._storeDistance = null;
    target._storeNavigate = null;
    target._storeDistanceLayout = null;
    target._store_timing_lay = null;
    target._store_timing = null;
    target._storePhoneNumLayout = null;
    target._storePhoneNum = null;
    target._storeStatus = null;
    target._storeMasterLay = null;
    target._storeMainContent = null;
    target._zoomIn = null;
    target._zoomOut = null;
    target.store_zoom_layout = null;
    target._errLayout = null;
    target._errNoData = null;
    target._errNoNetwork = null;
    target._errText = null;
    target._errTextSub = null;
    target._errRetryTextView = null;
  }
}
