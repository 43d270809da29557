/*
 * Click listener that opens the Freshchat conversations screen, using the application context
 * obtained from the tab bar view it was created with.
 */
package app.ui.listeners;

import android.view.View;

import com.freshchat.consumer.sdk.Freshchat;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

public class ChatClickListener implements View.OnClickListener {
    public final CustomTabBarView view;

    public ChatClickListener(CustomTabBarView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Freshchat.showConversations(CustomTabBarView.getAppContext(view), null);
    }
}
