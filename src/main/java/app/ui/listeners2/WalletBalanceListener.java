/*
 * Tick listener for the wallet countdown: each tick passes the remaining milliseconds to
 * updateCountdown, and when the countdown ends updateOtp runs. Both callbacks return early once
 * the host activity is finishing, so a closing screen is left untouched.
 */
package app.ui.listeners2;

import com.quavarex.whitelabel.base.views.fragments.WalletFragment;

import com.quavarex.whitelabel.google.otp.CountdownTimer;

public class WalletBalanceListener implements CountdownTimer.TickListener {

  public final WalletFragment fragment;

  public WalletBalanceListener(WalletFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    if (WalletFragment.getHostActivity(fragment).isFinishing()) return;
    WalletFragment.updateCountdown(fragment, millisUntilFinished);
  }

  @Override
  public void onFinish() {
    if (WalletFragment.getHostActivity(fragment).isFinishing()) return;
    WalletFragment.updateOtp(fragment);
  }
}
