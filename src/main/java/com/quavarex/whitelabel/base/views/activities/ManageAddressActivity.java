/*
 * Lists the saved addresses read from user_addresses.ser, with an empty-state panel in place of
 * the list when there are none. onCreate wires the views and calls loadAddresses, which replaces
 * the list, refreshes the adapter and sets the empty state; it runs again when request 9851
 * returns RESULT_OK. Row clicks, edit, delete and the add button are handled by separate listener
 * classes that reach back in through the static accessors. Deleting goes through deleteAddress,
 * which blocks the screen with a progress dialog and hands the API result to
 * AddressDeleteCallback. The adapter reads the activity's addresses field on every bind, so any
 * change to that list shows only after the adapter is notified.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.OrderingInterface;

import java.util.ArrayList;

import app.ui.listeners.AddressDeleteCallback;
import app.ui.listeners.AddressDeleteClickListener;
import app.ui.listeners.AddressEditClickListener;
import app.ui.listeners.AddressSelectClickListener;
import app.ui.listeners.ManageAddressAddClickListener;
import app.util.ApiClient;
import app.util.AppUtils;

/**
 * The saved addresses (user_addresses.ser): add, edit (request 9851), delete and choose.
 */
public class ManageAddressActivity extends AppCompatActivity {
    public static final String TAG = AppUtils.createLogTag(ManageAddressActivity.class);

    public RecyclerView _addressList;
    public View _errLayout;
    public View _errNoData;
    public View _errNoNetwork;
    public AddressAdapter adapter;
    public ArrayList<UserAddress> addresses;
    public ProgressDialog progressDialog;
    /**
     * Taken from the "address_saved" extra, -1 when the extra is absent; the listeners read it
     * through getSavedAddressPosition.
     */
    public int savedAddressPosition;

    public static AddressAdapter getAdapter(ManageAddressActivity a) {
        return a.adapter;
    }

    public static ArrayList<UserAddress> getAddresses(ManageAddressActivity a) {
        return a.addresses;
    }

    /**
     * The no-network view is hidden in both cases. For empty = true the error layout and no-data
     * view become VISIBLE and the list GONE; for false it is the reverse.
     */
    public static void applyEmptyStateTo(ManageAddressActivity a, boolean empty) {
        a._errLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        a._errNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        a._errNoNetwork.setVisibility(View.GONE);
        a._addressList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * The activity argument is not used: the theme comes from the remote config long "app_theme",
     * narrowed to int.
     */
    public static int getAppTheme(ManageAddressActivity a) {
        return (int) FirebaseRemoteConfig.getInstance().getLong("app_theme");
    }

    public static String getLogTag() {
        return TAG;
    }

    public static ProgressDialog getProgressDialog(ManageAddressActivity a) {
        return a.progressDialog;
    }

    public static int getSavedAddressPosition(ManageAddressActivity a) {
        return a.savedAddressPosition;
    }

    public static void deleteAddress(ManageAddressActivity a, UserAddress address) {
        // The loader text is the string resource followed directly by the address tag, with no
        // separator added here.
        a.progressDialog.setMessage(a.getString(R.string.delete_address_api_call_activity_loader_title) + address.tag);
        a.progressDialog.show();
        // The id is turned into a string by concatenating it with an empty string. The progress
        // dialog stays up, not cancelable, until AddressDeleteCallback, which holds both the
        // activity and the address, handles the reply.
        ApiClient.getRestAdapter().create(OrderingInterface.class).deleteUserAddress(
                AppUtils.getAuthHeader(BaseApplication.appContext, true), "" + address.id, new AddressDeleteCallback(a, address));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        savedAddressPosition = getIntent().getIntExtra("address_saved", -1);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the delete loader while the request is in
        // flight.
        progressDialog.setCancelable(false);
        _addressList = findViewById(R.id.address_list);
        _errLayout = findViewById(R.id.error_linear_layout);
        _errNoData = findViewById(R.id.error_no_data);
        _errNoNetwork = findViewById(R.id.error_no_network);
        _addressList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(this);
        _addressList.setAdapter(adapter);
        findViewById(R.id.fab_add_address).setOnClickListener(new ManageAddressAddClickListener(this));
        loadAddresses();
    }

    @SuppressWarnings("unchecked")
    public final void loadAddresses() {
        // Unchecked read: the file is expected to hold an ArrayList of UserAddress, and anything
        // else would only fail later on a cast in the adapter.
        addresses = AppUtils.readObjectFromFile(this, "user_addresses.ser", ArrayList.class);
        // A null result becomes an empty list, so the adapter and the isEmpty check below never
        // see null.
        if (addresses == null) addresses = new ArrayList<>();
        adapter.notifyDataSetChanged();
        applyEmptyStateTo(this, addresses.isEmpty());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 9851 with RESULT_OK reloads from the file; a cancelled add or edit keeps
        // the list already shown.
        if (requestCode == 9851 && resultCode == Activity.RESULT_OK) {
            loadAddresses();
        }
    }

    /**
     * Inner adapter that has no list of its own: it indexes activity.addresses on each call, so it
     * always shows whatever loadAddresses last stored.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
        public final ManageAddressActivity activity;

        public AddressAdapter(ManageAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_user_address_v3, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UserAddress address = activity.addresses.get(position);
            holder.tag.setText(address.tag);
            holder.text.setText(address.getFullDisplayAddress());
            // Listeners are made on every bind with this row's address, so a recycled view never
            // acts on the address it showed before.
            holder.itemView.setOnClickListener(new AddressSelectClickListener(this, address));
            holder.itemView.findViewById(R.id.edit_bttn).setOnClickListener(new AddressEditClickListener(this, address));
            holder.itemView.findViewById(R.id.delete_bttn).setOnClickListener(new AddressDeleteClickListener(this, address));
        }

        @Override
        public int getItemCount() {
            // The adapter is attached in onCreate before loadAddresses assigns the list, so a null
            // list must read as zero rows.
            return activity.addresses == null ? 0 : activity.addresses.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tag;
            public final TextView text;

            public ViewHolder(View itemView) {
                super(itemView);
                tag = itemView.findViewById(R.id.address_tag);
                text = itemView.findViewById(R.id.address_text);
            }
        }
    }
}
