/*
 * Binds CartItemsSearchActivity's five view fields from a root view and clears them again on
 * unbind. Each lookup is a required one, so a missing id or a view of the wrong type makes
 * ButterKnife throw while binding.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class CartItemsSearchActivity_ViewBinding implements Unbinder {
    private CartItemsSearchActivity target;

    public CartItemsSearchActivity_ViewBinding(CartItemsSearchActivity target, View source) {
        this.target = target;

        target._noResultLay = Utils.findRequiredViewAsType(source, R.id.no_search_results_lay, "field '_noResultLay'", LinearLayout.class);
        target._noResultText = Utils.findRequiredViewAsType(source, R.id.no_result_txt, "field '_noResultText'", TextView.class);
        target._backButton = Utils.findRequiredViewAsType(source, R.id.order_items_search_back_button, "field '_backButton'", ImageView.class);
        target._searchView = Utils.findRequiredViewAsType(source, R.id.order_items_search_view, "field '_searchView'", SearchView.class);
        // The overlay is kept as a plain View, so no type check is made for it.
        target._transparentView = Utils.findRequiredView(source, R.id.order_items_search_transparent_view, "field '_transparentView'");
    }

    @Override
    public void unbind() {
        CartItemsSearchActivity target = this.target;
        // Unbind works once: target is nulled before the fields are cleared, so a second call
        // finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._noResultLay = null;
        target._noResultText = null;
        target._backButton = null;
        target._searchView = null;
        target._transparentView = null;
    }
}
