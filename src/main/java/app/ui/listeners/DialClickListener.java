/*
 * Click listener that opens the phone dialer with the stored number filled in. ACTION_DIAL only
 * shows the number; the user still has to place the call.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

public class DialClickListener implements View.OnClickListener {
    public final CustomTabBarView view;
    public final String phoneNumber;

    public DialClickListener(CustomTabBarView view, String phoneNumber) {
        super();

        this.view = view;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        // Uri.fromParts puts the number in the scheme-specific part of a tel: URI.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", this.phoneNumber, null));
        this.view.startActivity(intent);
    }
}
