/*
 * Click handler that closes the new-account activity by calling finish, with no validation or
 * saving of entered data first.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;

public class FinishClickListener implements View.OnClickListener {

    public final NativeNewAccountActivity activity;

    public FinishClickListener(NativeNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
