/*
 * A dialog button handler used with the previous-orders adapter. Whichever button index it
 * receives, it starts MapInterfaceActivity through the context held by that adapter.
 */
package app.adapters;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.adapters.NewtonPreviousOrderAdapter;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

public class OpenMapClickListener implements DialogInterface.OnClickListener {
    public final NewtonPreviousOrderAdapter adapter;
    public OpenMapClickListener(NewtonPreviousOrderAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NewtonPreviousOrderAdapter.getContext(adapter).startActivity(new Intent(NewtonPreviousOrderAdapter.getContext(adapter), MapInterfaceActivity.class));

    }
}
