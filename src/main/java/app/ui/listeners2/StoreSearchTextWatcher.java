/*
 * Filters a store list as the search text changes. Each change builds a new list of the stores
 * whose name contains the typed text, ignoring case, and hands it to the fragment's store search
 * adapter. This watcher only reads the list passed in, so deleting characters widens the results
 * again.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.views.adapters.GooglePlacesStoreSearchAdapter;
import com.quavarex.whitelabel.base.views.fragments.GooglePlacesStoreSearchFragment;

import java.util.ArrayList;

public class StoreSearchTextWatcher implements TextWatcher {
  public final GooglePlacesStoreSearchFragment fragment;
  public final ArrayList stores;

  public StoreSearchTextWatcher(GooglePlacesStoreSearchFragment fragment, ArrayList stores) {
    this.fragment = fragment;
    this.stores = stores;
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    // An empty key matches every name, so clearing the box shows all stores.
    String key = s.toString().toLowerCase();
    ArrayList filteredStores = new ArrayList();

    for (int i = 0; i < stores.size(); i++) {
      if (((Store) stores.get(i)).name.toLowerCase().contains(key)) {
        filteredStores.add(stores.get(i));
      }
    }

    GooglePlacesStoreSearchAdapter adapter = GooglePlacesStoreSearchFragment.getAdapter(fragment);
    // The adapter's list is replaced rather than edited, and notifyDataSetChanged then redraws it.
    adapter.stores = filteredStores;
    adapter.notifyDataSetChanged();
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void afterTextChanged(Editable editable) {

  }
}
