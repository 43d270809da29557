/*
 * Reacts to typing in the place search box. Three or more characters start a place search and hide
 * the saved-address and recent-search sections; an empty box brings those sections back. One or
 * two characters change nothing.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.base.views.fragments.GooglePlacesLocationSearchFragment;

public class PlacesSearchTextWatcher implements TextWatcher {
    public final GooglePlacesLocationSearchFragment fragment;
    /**
     * Passed on to showRecentSearches when the box becomes empty.
     */
    public final boolean showResults;

    public PlacesSearchTextWatcher(GooglePlacesLocationSearchFragment fragment, boolean showResults) {
        this.fragment = fragment;
        this.showResults = showResults;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String tag = GooglePlacesLocationSearchFragment.TAG;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text "ab" matches neither branch below and leaves the screen unchanged; "abc" starts a
        // search.
        String text = s.toString();
        if (text.length() >= 3) {
            GooglePlacesLocationSearchFragment.getResultList(this.fragment).setVisibility(View.VISIBLE);
            // Old results are dropped before each search so stale places are not shown while the
            // new request runs; the adapter may not exist before the first search.
            if (GooglePlacesLocationSearchFragment.getPlacesAdapter(this.fragment) != null) {
                GooglePlacesLocationSearchFragment.getPlacesAdapter(this.fragment).clear();
                GooglePlacesLocationSearchFragment.getPlacesAdapter(this.fragment).notifyDataSetInvalidated();
            }
            GooglePlacesLocationSearchFragment.getSavedAddressTitle(this.fragment).setVisibility(View.GONE);
            GooglePlacesLocationSearchFragment.getSavedAddressRecyclerView(this.fragment).setVisibility(View.GONE);
            GooglePlacesLocationSearchFragment.getRecentSearchesTitle(this.fragment).setVisibility(View.GONE);
            // A search is sent on every change once the text has three or more characters, so each
            // further keystroke queues another request.
            ExternalApiService.searchPlaces(text);
        }
        if (text.length() == 0) {
            // The saved-address section is shown only when an adapter exists and holds at least
            // one address; a null adapter or an empty list keeps it hidden.
            if (GooglePlacesLocationSearchFragment.getSavedAddressesAdapter(this.fragment) == null || GooglePlacesLocationSearchFragment.getSavedAddressesAdapter(this.fragment).addresses.size() == 0) {
                GooglePlacesLocationSearchFragment.getSavedAddressTitle(this.fragment).setVisibility(View.GONE);
                GooglePlacesLocationSearchFragment.getSavedAddressRecyclerView(this.fragment).setVisibility(View.GONE);
            } else {
                GooglePlacesLocationSearchFragment.getSavedAddressTitle(this.fragment).setVisibility(View.VISIBLE);
                GooglePlacesLocationSearchFragment.getSavedAddressRecyclerView(this.fragment).setVisibility(View.VISIBLE);
            }
            // The recent-searches title is always restored when the box is cleared.
            GooglePlacesLocationSearchFragment.getRecentSearchesTitle(this.fragment).setVisibility(View.VISIBLE);
            this.fragment.showRecentSearches(this.showResults);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
