/*
 * Connects a countdown timer to the home-screen OTP display. Each tick updates the progress with
 * the remaining milliseconds, and finishing refreshes the OTP.
 */
package app.ui.listeners2;

import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;

import com.quavarex.whitelabel.google.otp.CountdownTimer;

public final class HomeScreenCallback implements CountdownTimer.TickListener {
  public final HomeScreenFragment fragment;

  public HomeScreenCallback(final HomeScreenFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Both callbacks return early once the host activity is finishing, so no fragment updates run
    // on a closing screen.
    if (fragment.getHostActivity(fragment).isFinishing()) return;

    fragment.updateOtpProgress(fragment, millisUntilFinished);
  }

  @Override
  public void onFinish() {
    if (fragment.getHostActivity(fragment).isFinishing()) return;

    fragment.refreshOtp(fragment);
  }
}
