/*
 * Focus handler that runs checkMobileNumber on the sign-up fragment when its view loses focus and
 * ignores focus gains.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.SignUpFragment;

public class SignUpFocusListener implements View.OnFocusChangeListener {
  public final SignUpFragment fragment;

  public SignUpFocusListener(SignUpFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) SignUpFragment.checkMobileNumber(fragment);
  }
}
