/*
 * Password reset screen. The user enters a mobile number with an ISD code picker, and then an OTP
 * token plus a new password entered twice. onCreate loads the header text and the default ISD code
 * from the localizer, preselects the matching spinner entry and fills in any "PHONE" extra. Click
 * listeners elsewhere drive the flow through the static helpers getPhoneNumber, isInputValid and
 * getLocalizer, and through showProgress and showAlert. Each of those last two builds its dialog
 * once and reuses it.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;
import app.adapters.IsdCodeAdapter;
import app.ui.listeners.ForgotPasswordClickListener;
import app.ui.listeners.ForgotPasswordDismissListener;
import app.ui.listeners.ResetPasswordModeClickListener;
import app.util.AppUtils;
import app.util.EventBusHolder;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.commons.BaseApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ForgotPassword extends AppCompatActivity {

  public static final String TAG = AppUtils.createLogTag(ForgotPassword.class);

  @BindView(R.id.isd_codes)
  public Spinner _isdCodesView;

  @BindView(R.id.mobile_number)
  public TextInputEditText _edtMobileNum;

  @BindView(R.id.token)
  public TextInputEditText _edtToken;

  @BindView(R.id.password)
  public TextInputEditText _edtPwd;

  @BindView(R.id.cnf_password)
  public TextInputEditText _edtCnfPwd;

  @BindView(R.id.submit)
  public Button _btnSubmit;

  @BindView(R.id.have_token)
  public TextView _haveToken;

  @BindView(R.id.mobile_number_lay)
  public TextInputLayout _edtMobileNumLay;

  @BindView(R.id.token_lay)
  public TextInputLayout _edtTokenLay;

  @BindView(R.id.password_lay)
  public TextInputLayout _edtPwdLay;

  @BindView(R.id.cnf_password_lay)
  public TextInputLayout _edtCnfPwdLay;

  @BindView(R.id.header)
  public TextView _headerView;

  /**
   * Created on the first showProgress call and reused after that.
   */
  public ProgressDialog progressDialog;
  public AlertDialog alertDialog;
  public FirebaseRemoteConfig localizer;
  /**
   * True only between onResume and onPause; read by onUserUnauthorized.
   */
  public boolean isResumed;

  public static FirebaseRemoteConfig getLocalizer(ForgotPassword activity) {
    return activity.localizer;
  }

  // Prefixes the selected ISD code unless the entered number already starts with "+".
  public static String getPhoneNumber(ForgotPassword activity) {
    String number = activity._edtMobileNum.getText().toString();
    // With a spinner item shaped like "+91,India" and the text "9876543210", the result is
    // "+919876543210": the text before the first comma is the prefix and the typed digits are
    // trimmed. Text that starts with "+" comes back untrimmed, and a leading space defeats the "+"
    // test.
    return !number.startsWith("+")
        ? activity._isdCodesView.getSelectedItem().toString().split(",")[0]
        + activity._edtMobileNum.getText().toString().trim() : number;
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(
        BaseApplication.localeManager.wrapContext(base)));
  }

  /**
   * The dialog cannot be cancelled by the user, so it stays up until showProgress(false) is
   * called.
   */
  public void showProgress(boolean loading) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getString(R.string.forgot_password_alert_message_please_wait));
      progressDialog.setCancelable(false);
    }

    if (loading) {
      progressDialog.show();
    } else {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forgot_password);
    ButterKnife.bind(this);
    localizer = FirebaseRemoteConfig.getInstance();
    _headerView.setText(localizer.getLabel("lbl_forgot_pwd"));

    EventBusHolder.bus.register(this);

    // Each string in the isd_codes array becomes a spinner item, and getPhoneNumber later splits
    // the selected one on commas.
    String[] isdCodes = getResources().getStringArray(R.array.isd_codes);
    _isdCodesView.setAdapter(new IsdCodeAdapter(this, R.layout.spinner_isd_codes, isdCodes,
        getLayoutInflater()
    ));

    String isdCode = localizer.getLabel("biz_isd_code");
    int position = 0;

    // Stops at the first entry that contains the code as a substring. When none matches, position
    // ends equal to the array length (for example 3 of 3), and the selection below falls back to
    // 0.
    for (String isd_codeString : isdCodes) {
      if (isd_codeString.contains(isdCode)) break;
      position++;
    }
    _isdCodesView.setSelection(position < isdCodes.length ? position : 0);

    // Prefills the number only when the intent carries a "PHONE" extra; otherwise the field stays
    // as the layout defines it.
    if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras()
        .containsKey("PHONE")) {
      _edtMobileNum.setText(getIntent().getExtras().getString("PHONE"));
    }

    _haveToken.setOnClickListener(new ResetPasswordModeClickListener(this));
    _btnSubmit.setOnClickListener(new ForgotPasswordClickListener(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusHolder.bus.unregister(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    isResumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    isResumed = true;
  }

  @Subscribe
  public void onUserUnauthorized(UserUnauthorizedEvent event) {
    if (event.userUnauthorized && isResumed) {
      AppUtils.notifyUnauthorized();
    }
  }

  // Validates the form; in "otp" mode only the mobile number is checked.
  public static boolean isInputValid(ForgotPassword activity, Object mode) {
    // Checks run in order: mobile, token, password, confirmation, then match, and the method stops
    // at the first failure and marks that field. Lengths are counted after trimming, so "abc12" (5
    // characters) fails the 6 minimum. The final match compares untrimmed text, so " secret1" and
    // "secret1" pass the length checks but fail the match. Any mode that does not equal "otp" runs
    // every check.
    if (activity._edtMobileNum.getText().toString().trim().length() <= 0) {
      activity._edtMobileNumLay.setError(activity.getResources().getString(R.string.err_mobile_number));
      activity._edtMobileNumLay.requestFocus();
      return false;
    }
    // Errors left on later fields from an earlier attempt are cleared before the next field is
    // checked.
    activity._edtTokenLay.setError(null);
    activity._edtPwdLay.setError(null);
    activity._edtCnfPwdLay.setError(null);
    if (!mode.equals("otp")) {
      if (activity._edtToken.getText().toString().trim().length() <= 0) {
        activity._edtTokenLay.setError(activity.getString(R.string.forgot_password_please_enter_otp));
        activity._edtTokenLay.requestFocus();
        return false;
      }
      activity._edtMobileNumLay.setError(null);
      activity._edtPwdLay.setError(null);
      activity._edtCnfPwdLay.setError(null);
      if (activity._edtPwd.getText().toString().trim().length() < 6) {
        activity._edtPwdLay.setError(activity.getResources()
            .getString(R.string.new_account_password_required));
        activity._edtPwdLay.requestFocus();
        return false;
      }
      activity._edtTokenLay.setError(null);
      activity._edtMobileNum.setError(null);
      activity._edtCnfPwdLay.setError(null);
      if (activity._edtCnfPwd.getText().toString().trim().length() < 6) {
        activity._edtCnfPwdLay.setError(activity.getResources()
            .getString(R.string.new_account_password_required));
        activity._edtCnfPwdLay.requestFocus();
        return false;
      }
      activity._edtTokenLay.setError(null);
      activity._edtPwdLay.setError(null);
      activity._edtMobileNumLay.setError(null);
      // Unlike the other failures, this one does not request focus.
      if (!activity._edtPwd.getText().toString().equals(activity._edtCnfPwd.getText().toString())) {
        activity._edtCnfPwdLay.setError(activity.getString(R.string.forgot_password_password_not_matching));
        return false;
      }
    }
    return true;
  }

  public void showAlert(String message) {
    // The dialog is built only once; its message is updated on every call.
    if (alertDialog == null) {
      // The dismiss button is handled by ForgotPasswordDismissListener, and because the dialog
      // cannot be cancelled, only that button closes it.
      alertDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(
          getResources().getString(R.string.dismiss_alert_action_title),
          new ForgotPasswordDismissListener(this)
      ).setCancelable(false).create();
    }

    alertDialog.setMessage(message);
    alertDialog.show();
  }
}
