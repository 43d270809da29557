package com.quavarex.whitelabel.base.views.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.events.AddAddressEvent;
import com.quavarex.whitelabel.base.models.events.AddressSelectEvent;
import com.quavarex.whitelabel.base.models.events.NoUserAddressEvent;
import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;
import com.quavarex.whitelabel.base.views.adapters.DeliverableAddressAdapterV3;
import com.quavarex.whitelabel.base.views.adapters.UnDeliverableAddressAdapterV3;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import app.ui.listeners.AddressAddClickListener;
import app.ui.listeners.AddressDeleteCallback2;
import app.ui.listeners.AddressLoadCallback;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.EventBusHolder;

/**
 * The user's addresses for the store in "store_id", split into deliverable and undeliverable
 * ones; choosing one posts an AddressSelectEvent and closes the screen.
 */
public class UserAddressActivity extends AppCompatActivity implements DeliverableAddressAdapterV3.AddressActionListener {
    public static final String TAG = AppUtils.createLogTag(UserAddressActivity.class);

    public RecyclerView _deliverableRecyclerView;
    public RecyclerView _unDeliverableRecyclerView;
    public TextView _noDeliverableAddresses;
    public TextView _unServicableTextView;
    public DeliverableAddressAdapterV3 deliverableAdapter;
    public UnDeliverableAddressAdapterV3 unDeliverableAdapter;
    public ArrayList<UserAddress> userAddresses;
    public ProgressDialog progressDialog;
    public int storeId;
    public long bizId;

    public static DeliverableAddressAdapterV3 getDeliverableAdapter(UserAddressActivity a) {
        return a.deliverableAdapter;
    }

    public static UnDeliverableAddressAdapterV3 getUndeliverableAdapter(UserAddressActivity a) {
        return a.unDeliverableAdapter;
    }

    public static DeliverableAddressAdapterV3.AddressActionListener getAddressListener(UserAddressActivity a) {
        return a;
    }

    public static ArrayList<UserAddress> getUserAddresses(UserAddressActivity a) {
        return a.userAddresses;
    }

    public static ProgressDialog getProgressDialog(UserAddressActivity a) {
        return a.progressDialog;
    }

    public static void launchAddressForm(UserAddressActivity a) {
        a.startActivity(new Intent(a, AddAddressActivityV3.class));
        a.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
        storeId = getIntent().getIntExtra("store_id", 0);
        bizId = FirebaseRemoteConfig.getInstance().getLong("biz_id", "");
        userAddresses = AppUtils.readObjectFromFile(this, "user_addresses.ser", ArrayList.class);
        if (userAddresses == null) userAddresses = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        _deliverableRecyclerView = findViewById(R.id.address_recycler_view_deliverable);
        _unDeliverableRecyclerView = findViewById(R.id.address_recycler_view_not_deliverable);
        _noDeliverableAddresses = findViewById(R.id.address_no_deliverable_address_found);
        _unServicableTextView = findViewById(R.id.address_unservicable_at_loc);
        _deliverableRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        _unDeliverableRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deliverableAdapter = new DeliverableAddressAdapterV3(this);
        deliverableAdapter.setListener(this);
        _deliverableRecyclerView.setAdapter(deliverableAdapter);
        unDeliverableAdapter = new UnDeliverableAddressAdapterV3(this);
        _unDeliverableRecyclerView.setAdapter(unDeliverableAdapter);
        findViewById(R.id.address_add).setOnClickListener(new AddressAddClickListener(this));

        EventBusHolder.bus.register(this);
        fetchAddresses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    public final void fetchAddresses() {
        ApiClient.getRestAdapter().create(OrderingInterface.class).getDeliverableAddress(
                AppUtils.getAuthHeader(BaseApplication.appContext, true), "" + storeId, new AddressLoadCallback(this));
    }

    @Subscribe
    public void onAddressAdded(AddAddressEvent event) {
        fetchAddresses();
    }

    @Subscribe
    public void onAddressesChanged(NoUserAddressEvent event) {
        fetchAddresses();
    }

    @Override
    public void onSelect(DeliverableAddressV3 address) {
        EventBusHolder.bus.post(new AddressSelectEvent(AppUtils.toUserAddress(address, bizId)));
        finish();
    }

    @Override
    public void onDelete(DeliverableAddressV3 deliverableAddress) {
        UserAddress address = AppUtils.toUserAddress(deliverableAddress, bizId);
        progressDialog.setMessage(getString(R.string.delete_address_api_call_activity_loader_title) + address.tag);
        progressDialog.show();
        ApiClient.getRestAdapter().create(OrderingInterface.class).deleteUserAddress(
                AppUtils.getAuthHeader(BaseApplication.appContext, true), "" + address.id, new AddressDeleteCallback2(this, address));
    }

    @Override
    public void onEdit(DeliverableAddressV3 deliverableAddress) {
        Intent intent = new Intent(this, AddAddressActivityV3.class);
        intent.putExtra("address_edit", AppUtils.toUserAddress(deliverableAddress, bizId));
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
}
