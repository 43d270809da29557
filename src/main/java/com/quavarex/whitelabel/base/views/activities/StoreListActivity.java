package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.adapters.StoreListAdapter;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the stores passed in "store_list"; a tapped row returns "selected_store" (JSON) with
 * RESULT_OK through the adapter's click listener.
 */
public class StoreListActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        newBase = BaseApplication.localeManager.setLocale(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        List<Store> stores = (List<Store>) getIntent().getSerializableExtra("store_list");
        RecyclerView recyclerView = findViewById(R.id.store_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new StoreListAdapter(this, stores));
    }
}
