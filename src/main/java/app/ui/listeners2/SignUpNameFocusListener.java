/*
 * Focus handler that calls validateName on the sign-up fragment when the view loses focus, so the
 * name is checked once the user moves on.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.SignUpFragment;

public class SignUpNameFocusListener implements View.OnFocusChangeListener {
  public final SignUpFragment fragment;

  public SignUpNameFocusListener(SignUpFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    // already had focus
    if (!hasFocus) {
      // good place to validate
      SignUpFragment.validateName(fragment);
    }
  }
}
