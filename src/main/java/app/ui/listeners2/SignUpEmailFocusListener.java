/*
 * Focus handler that runs the sign-up fragment's validatePassword each time its view loses focus;
 * gaining focus does nothing.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.SignUpFragment;

public class SignUpEmailFocusListener implements View.OnFocusChangeListener {
  public final SignUpFragment fragment;

  public SignUpEmailFocusListener(SignUpFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) SignUpFragment.validatePassword(fragment);
  }
}
