/*
 * Connects NativeNewAccountActivity's view fields to views looked up by id in a source view, and
 * clears them again. The constructor does all the lookups in one pass, casting each view to the
 * field's type, and unbind sets every bound field and the stored target back to null.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class NativeNewAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public NativeNewAccountActivity target;

  public NativeNewAccountActivity_ViewBinding(NativeNewAccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // field name is used in that error message.
    target._emailAddressField = Utils.findRequiredViewAsType(source, R.id.email_address, "field '_emailAddressField'", EditText.class);
    target._mobilePhoneField = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field '_mobilePhoneField'", EditText.class);
    target._nameField = Utils.findRequiredViewAsType(source, R.id.name, "field '_nameField'", EditText.class);
    // The referral_code view must exist in the layout because this lookup requires it, but the
    // result is not assigned to the target.
    EditText referralCodeField = Utils.findRequiredViewAsType(source, R.id.referral_code, "field '_referralCodeField'", EditText.class);
    target._passwordField = Utils.findRequiredViewAsType(source, R.id.password, "field '_passwordField'", EditText.class);
    target._confirmatonPINField = Utils.findRequiredViewAsType(source, R.id.confirmation_pin, "field '_confirmatonPINField'", EditText.class);
    target._nextButton = Utils.findRequiredViewAsType(source, R.id.btn_create, "field '_nextButton'", Button.class);
    target._resendConfirmationButton = Utils.findRequiredViewAsType(source, R.id.btn_resend_pin, "field '_resendConfirmationButton'", Button.class);
    target._clearButton = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field '_clearButton'", Button.class);
    target._isdCodesView = Utils.findRequiredViewAsType(source, R.id.isd_codes, "field '_isdCodesView'", Spinner.class);
    target._possibleEmailsView = Utils.findRequiredViewAsType(source, R.id.emails, "field '_possibleEmailsView'", Spinner.class);
    target._inputLayPassword = Utils.findRequiredViewAsType(source, R.id.input_lay_password, "field '_inputLayPassword'", TextInputLayout.class);
    target._inputLayMobile = Utils.findRequiredViewAsType(source, R.id.input_lay_mobile, "field '_inputLayMobile'", TextInputLayout.class);
    target._inputLayName = Utils.findRequiredViewAsType(source, R.id.input_lay_name, "field '_inputLayName'", TextInputLayout.class);
    target._inputLayEmail = Utils.findRequiredViewAsType(source, R.id.email_address_lay, "field '_inputLayEmail'", TextInputLayout.class);
    target._headerView = Utils.findRequiredViewAsType(source, R.id.header, "field '_headerView'", TextView.class);
    target._socialLoginTextView = Utils.findRequiredViewAsType(source, R.id.social_login_txt, "field '_socialLoginTextView'", TextView.class);
    target._accountInstructions = Utils.findRequiredViewAsType(source, R.id.account_instructions, "field '_accountInstructions'", TextView.class);
  }

  @Override
  public void unbind() {
    NativeNewAccountActivity target = this.target;
    // A second call throws IllegalStateException, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor assigned, so the activity keeps no references to
    // views after unbind.
    target._emailAddressField = null;
    target._mobilePhoneField = null;
    target._nameField = null;
    target._passwordField = null;
    target._confirmatonPINField = null;
    target._nextButton = null;
    target._resendConfirmationButton = null;
    target._clearButton = null;
    target._isdCodesView = null;
    target._possibleEmailsView = null;
    target._inputLayPassword = null;
    target._inputLayMobile = null;
    target._inputLayName = null;
    target._inputLayEmail = null;
    target._headerView = null;
    target._socialLoginTextView = null;
    target._accountInstructions = null;
  }
}
