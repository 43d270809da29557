/*
 * Performs the view binding for LoginFragment that ButterKnife.bind triggers: ButterKnife looks up
 * the class named after the target with the _ViewBinding suffix and calls its (target, View)
 * constructor. That constructor fills all twelve @BindView fields from the inflated layout, and
 * unbind nulls the same twelve fields again.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.quavarex.ratnadeep.R;

public class LoginFragment_ViewBinding implements Unbinder {
    public LoginFragment fragment;

    public LoginFragment_ViewBinding(LoginFragment f, View source) {
        fragment = f;
        // findRequiredViewAsType throws IllegalStateException, quoting the field description, when
        // an id is absent from the layout or its view has another type, so every id here must
        // exist in fragment_login with the declared type.
        f._loginButton = Utils.findRequiredViewAsType(source, R.id.login_btn, "field '_loginButton'", TextView.class);
        f._isdCodesView = Utils.findRequiredViewAsType(source, R.id.login_isd_codes, "field '_isdCodesView'", Spinner.class);
        f._mobileNumInputLay = Utils.findRequiredViewAsType(source, R.id.login_lay_mobile_number, "field '_mobileNumInputLay'", TextInputLayout.class);
        f._mobileNumber = Utils.findRequiredViewAsType(source, R.id.singup_mobile_number, "field '_mobileNumber'", TextInputEditText.class);
        f._passwordInputLay = Utils.findRequiredViewAsType(source, R.id.login_txt_input_password,"field '_passwordInputLay'", TextInputLayout.class);
        f._passwordEdt = Utils.findRequiredViewAsType(source, R.id.login_password,"field '_passwordEdt'", TextInputEditText.class);
        f._forgotPwd = Utils.findRequiredViewAsType(source, R.id.login_forgot_password,"field '_forgotPwd'", TextView.class);
        f._googleLogin = Utils.findRequiredViewAsType(source, R.id.google_sign_in,"field '_googleLogin'", RelativeLayout.class);
        f._separator = Utils.findRequiredViewAsType(source, R.id.txt_or,"field '_separator'", TextView.class);
        f._fbLoginLay = Utils.findRequiredViewAsType(source, R.id.login_fb_lay,"field '_fbLoginLay'", RelativeLayout.class);
        f._fbLogin = Utils.findRequiredViewAsType(source, R.id.fb_login,"field '_fbLogin'", LoginButton.class);
        f._loginInstructions = Utils.findRequiredViewAsType(source, R.id.login_instructions,"field '_loginInstructions'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginFragment f = fragment;
        // A second unbind throws, because the first one sets fragment to null before clearing the
        // views.
        if (f == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        f._loginButton = null;
        f._isdCodesView = null;
        f._mobileNumInputLay = null;
        f._mobileNumber = null;
        f._passwordInputLay = null;
        f._passwordEdt = null;
        f._forgotPwd = null;
        f._googleLogin = null;
        f._separator = null;
        f._fbLoginLay = null;
        f._fbLogin = null;
        f._loginInstructions = null;
    }
}
