/*
 * Opens the phone dialer prefilled with the clicked store's number, built as a tel: URI from the
 * store given at construction.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

import app.util.AppLogger;

public class DialStoreClickListener implements View.OnClickListener {

    private final StoreLocatorFragment storeLocatorFragment;
    private final Store store;

    public DialStoreClickListener(StoreLocatorFragment storeLocatorFragment, Store store) {
        this.storeLocatorFragment = storeLocatorFragment;
        this.store = store;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.DIAL");
        // The DIAL action only places the number in the dialer; the user still has to start the
        // call.
        intent.setData(Uri.parse(AppLogger.newBuilder("tel:").append(store.phone).toString()));
        storeLocatorFragment.startActivity(intent);
    }
}
