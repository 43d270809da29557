/*
 * Click listener that starts a support email to the stored address through AppUtils.sendEmail. The
 * subject is the contact-us string resolved from the tab bar view's resources.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

import app.util.AppUtils;

public class EmailSupportClickListener implements View.OnClickListener {

    public final CustomTabBarView view;
    public final String email;

    public EmailSupportClickListener(CustomTabBarView view, String email) {
        this.view = view;
        this.email = email;
    }

    @Override
    public void onClick(View v) {
        AppUtils.sendEmail(this.view, email, this.view.getString(R.string.contact_us_email_subject_string), null);
    }
}
