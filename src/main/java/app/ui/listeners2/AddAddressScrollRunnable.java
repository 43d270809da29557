/*
 * Runnable that smoothly scrolls the add-address form's scroll view to a spacer view's vertical
 * position, then forces the soft keyboard open.
 */
package app.ui.listeners2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

public class AddAddressScrollRunnable implements Runnable {
    public final AddAddressFragmentV3 fragment;

    public AddAddressScrollRunnable(AddAddressFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // getY is a float relative to the spacer's parent and is truncated by the int cast; x
        // stays 0.
        fragment._scrollView.smoothScrollTo(0, (int) fragment._dummySpace.getY());

        InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, so a keyboard already shown would be hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
