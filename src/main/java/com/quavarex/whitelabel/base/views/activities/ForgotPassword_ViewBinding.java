/*
 * ButterKnife view binding for ForgotPassword. The constructor looks up twelve views by id in the
 * source view, checks each one's type and stores it in the activity's public field of the same
 * name. findRequiredViewAsType fails with the quoted field name when an id is missing or the view
 * has another type, so every id must exist in the activity layout. unbind clears all twelve fields
 * and drops the target, so the binding can be released only once and the activity's view fields
 * are null afterwards.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class ForgotPassword_ViewBinding implements Unbinder {
  public ForgotPassword target;

  /**
   * The order of the lookups does not matter, because each one is independent.
   */
  public ForgotPassword_ViewBinding(ForgotPassword target, View source) {
    this.target = target;

    target._isdCodesView = Utils.findRequiredViewAsType(source, R.id.isd_codes, "field '_isdCodesView'", Spinner.class);
    target._edtMobileNum = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field '_edtMobileNum'", TextInputEditText.class);
    target._edtToken = Utils.findRequiredViewAsType(source, R.id.token, "field '_edtToken'", TextInputEditText.class);
    target._edtPwd = Utils.findRequiredViewAsType(source, R.id.password, "field '_edtPwd'", TextInputEditText.class);
    target._edtCnfPwd = Utils.findRequiredViewAsType(source, R.id.cnf_password, "field '_edtCnfPwd'", TextInputEditText.class);
    target._btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field '_btnSubmit'", Button.class);
    target._haveToken = Utils.findRequiredViewAsType(source, R.id.have_token, "field '_haveToken'", TextView.class);
    target._edtMobileNumLay = Utils.findRequiredViewAsType(source, R.id.mobile_number_lay, "field '_edtMobileNumLay'", TextInputLayout.class);
    target._edtTokenLay = Utils.findRequiredViewAsType(source, R.id.token_lay, "field '_edtTokenLay'", TextInputLayout.class);
    target._edtPwdLay = Utils.findRequiredViewAsType(source, R.id.password_lay, "field '_edtPwdLay'", TextInputLayout.class);
    target._edtCnfPwdLay = Utils.findRequiredViewAsType(source, R.id.cnf_password_lay, "field '_edtCnfPwdLay'", TextInputLayout.class);
    target._headerView = Utils.findRequiredViewAsType(source, R.id.header, "field '_headerView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied out and cleared first, so a repeated unbind reaches the exception
    // instead of clearing fields twice.
    ForgotPassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._isdCodesView = null;
    target._edtMobileNum = null;
    target._edtToken = null;
    target._edtPwd = null;
    target._edtCnfPwd = null;
    target._btnSubmit = null;
    target._haveToken = null;
    target._edtMobileNumLay = null;
    target._edtTokenLay = null;
    target._edtPwdLay = null;
    target._edtCnfPwdLay = null;
    target._headerView = null;
  }
}
