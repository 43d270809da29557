/*
 * Binds the views of SignUpFragment for ButterKnife. The constructor finds each view by id in the
 * inflated layout and stores it in the fragment's public fields. unbind nulls those same fields.
 * Three lookups go only into locals, so those views must exist in the layout but are never kept.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.quavarex.ratnadeep.R;

public class SignUpFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind clears it so that a second call can be
     * detected.
     */
    public SignUpFragment target;

    /**
     * Each findRequiredViewAsType call throws if the id is absent from the source view or the view
     * is not of the requested class. A missing view in the layout therefore fails here, at bind
     * time.
     */
    public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
        this.target = target;

        target._singUp = Utils.findRequiredViewAsType(source, R.id.singup_btn, "field '_singUp'", TextView.class);
        target._isdCodesView = Utils.findRequiredViewAsType(source, R.id.signup_isd_codes, "field '_isdCodesView'", Spinner.class);
        target._mobileNumInputLay = Utils.findRequiredViewAsType(source, R.id.signup_input_lay_mobile, "field '_mobileNumInputLay'", TextInputLayout.class);
        target._mobilePhoneField = Utils.findRequiredViewAsType(source, R.id.signup_mobile_number, "field '_mobilePhoneField'", TextInputEditText.class);

        target._singUpEmailLay = Utils.findRequiredViewAsType(source, R.id.signup_email_address_lay, "field '_singUpEmailLay'", TextInputLayout.class);
        target._emailAddressField = Utils.findRequiredViewAsType(source, R.id.signup_email_address, "field '_emailAddressField'", TextInputEditText.class);
        target._possibleEmailsView = Utils.findRequiredViewAsType(source, R.id.signup_emails, "field '_possibleEmailsView'", Spinner.class);

        target._nameLay = Utils.findRequiredViewAsType(source, R.id.signup_input_lay_name, "field '_nameLay'", TextInputLayout.class);
        target._name = Utils.findRequiredViewAsType(source, R.id.signup_name, "field '_name'", TextInputEditText.class);

        target._passwordLay = Utils.findRequiredViewAsType(source, R.id.signup_input_lay_password, "field '_passwordLay'", TextInputLayout.class);
        target._passwordField = Utils.findRequiredViewAsType(source, R.id.signup_password, "field '_passwordField'", TextInputEditText.class);
        // The referral layout, referral code and resend button (below) are looked up but kept only
        // in locals. The layout must contain them, yet the fragment holds no reference to them.
        TextInputLayout _refferalLay = Utils.findRequiredViewAsType(source, R.id.refferal_lay, "field '_refferalLay'", TextInputLayout.class);
        TextInputEditText _refferalCode = Utils.findRequiredViewAsType(source, R.id.signup_referral_code, "field '_refferalCode'", TextInputEditText.class);

        target._confirmPin = Utils.findRequiredViewAsType(source, R.id.signup_confirmation_pin, "field '_confirmPin'", TextInputEditText.class);
        target._confirmPinLay = Utils.findRequiredViewAsType(source, R.id.confirm_pin_lay, "field '_confirmPinLay'", TextInputLayout.class);
        Button _resendPin = Utils.findRequiredViewAsType(source, R.id.signup_resend_pin, "field '_resendPin'", Button.class);

        target._separator = Utils.findRequiredViewAsType(source, R.id.singin_or_txt, "field '_separator'", TextView.class);
        target._googleSignIn = Utils.findRequiredViewAsType(source, R.id.google_sign_in, "field '_googleSignIn'", RelativeLayout.class);
        target._fbLoginLay = Utils.findRequiredViewAsType(source, R.id.fb_login_lay, "field '_fbLoginLay'", RelativeLayout.class);
        target._fbLogin = Utils.findRequiredViewAsType(source, R.id.fb_login, "field '_fbLogin'", LoginButton.class);
        target._accountInstructions = Utils.findRequiredViewAsType(source, R.id.account_instructions, "field '_accountInstructions'", TextView.class);
    }

    @Override
    public void unbind() {
        SignUpFragment target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared, so the fragment keeps no view references
        // after unbinding.
        target._singUp = null;
        target._isdCodesView = null;
        target._mobileNumInputLay = null;
        target._mobilePhoneField = null;

        target._singUpEmailLay = null;
        target._emailAddressField = null;
        target._possibleEmailsView = null;

        target._nameLay = null;
        target._name = null;

        target._passwordLay = null;
        target._passwordField = null;

        target._confirmPin = null;
        target._confirmPinLay = null;

        target._separator = null;
        target._googleSignIn = null;
        target._fbLoginLay = null;
        target._fbLogin = null;
        target._accountInstructions = null;

    }
}
