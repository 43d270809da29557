/*
 * Runnable that starts the OTP verification screen for a sign-up. It passes the entered name, the
 * selected email and the mobile number as intent extras.
 */
package app.ui.listeners2;

import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.OtpVerificationActivity;
import com.quavarex.whitelabel.base.views.fragments.SignUpFragment;

public final class OtpVerificationStarter implements Runnable {
  public final SignUpFragment fragment;

  public OtpVerificationStarter(final SignUpFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void run() {

    final Intent verificationIntent = new Intent(fragment.getHostActivity(fragment), OtpVerificationActivity.class);

    verificationIntent.putExtra("name",  fragment.getEnteredName(fragment));
    verificationIntent.putExtra("email", fragment.getSelectedEmail(fragment));
    verificationIntent.putExtra("phone", SignUpFragment.getMobileNumber(fragment));

    // Started for a result, so the outcome returns to the sign-up fragment's onActivityResult with
    // request code 1001.
    fragment.startActivityForResult(verificationIntent, 1001);
  }
}
