/*
 * Watches the custom address tag field. Each change clears the fragment's selectedTag, then shows
 * or hides the clear button and the missing-tag error.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

public class AddressTagTextWatcher implements TextWatcher {
    public final AddAddressFragmentV3 fragment;

    public AddressTagTextWatcher(AddAddressFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change, including one made by setText, resets selectedTag to null.
        fragment.selectedTag = null;
        // count is the number of characters just inserted, not the field length. Deleting one
        // character of "Home" gives count 0, so the error appears even though "Hom" remains.
        if (count > 0) {
            fragment._clear.setVisibility(View.VISIBLE);
            fragment._customTagLay.setError(null);
        } else {
            fragment._clear.setVisibility(View.GONE);
            fragment._customTagLay.setError(fragment.activity.getResources().getString(R.string.address_tag_missing));
        }
    }

    @Override public void afterTextChanged(Editable editable) {}
}
