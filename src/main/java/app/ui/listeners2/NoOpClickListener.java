/*
 * Click listener whose constructor ignores the adapter and whose onClick does nothing.
 */
package app.ui.listeners2;

import android.view.View;

import app.adapters.OptionGroupAdapter;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(OptionGroupAdapter adapter) {

    }

    @Override
    public void onClick(View v) {

    }
}
