/*
 * Generic host screen that shows any fragment named in the intent. The "fragment" extra must hold
 * a Class object, which is created by reflection with its no-argument constructor and added to the
 * container only on a fresh start. The action bar's up button behaves like the back button.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.commons.BaseApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FragmentPresenterActivity extends AppCompatActivity {

  public Class fragmentClass = null;
  public Fragment fragment = null;

  static {
    AppUtils.createLogTag(FragmentPresenterActivity.class);
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(
        BaseApplication.localeManager.wrapContext(base)));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_status_history);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // A missing "fragment" extra stops creation with an exception that explains the expected
    // extra.
    if (getIntent().getExtras().containsKey("fragment") == false) {
      throw new IllegalArgumentException
          (" parameter \"fragment\" is missing. " +
              "FragmentPresenterActivity needs a parameter called fragment, " +
              "you need to send fragment.class which fragment you need to display in " +
              "FragmentPresenterActivity. " +
              "EX: intent.put(\"fragment\", \"EmployeeFragment.class\") ");
    }

    // The extra is read back as a Class, so the caller must put the class object itself, not its
    // name.
    fragmentClass = (Class) getIntent().getExtras().get("fragment");

    if (fragmentClass != null) {
      try {
        // newInstance needs an accessible no-argument constructor. Any failure is printed and
        // leaves fragment null.
        fragment = (Fragment) fragmentClass.newInstance();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // After a configuration change the restored fragment is kept.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.order_container, fragment, null).commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up arrow in the action bar runs the same path as the back button.
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
