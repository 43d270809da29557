/*
 * Works as a thin host screen. It sets up the toolbar with an up arrow, adds AddAddressFragmentV3
 * once and passes the launching Intent's extras through unchanged. Up navigation only finishes the
 * activity.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

/**
 * Theme 3 add/edit address screen: hosts AddAddressFragmentV3 with this screen's extras
 * (address_edit, frm_screen) as its arguments; the fragment sets the result and finishes.
 */
public class AddAddressActivityV3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_v3);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.add_address_fragment, AddAddressFragmentV3.newInstance(getIntent().getExtras())).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish is used instead of parent navigation, so the caller receives whatever result the
        // fragment set, or a canceled result if it set none.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
