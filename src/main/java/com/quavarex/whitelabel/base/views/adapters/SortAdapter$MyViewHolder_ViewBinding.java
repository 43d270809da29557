/*
 * Wires a sort-option row holder to its layout. The constructor looks up the name label and the
 * two selection icons in the row view and stores them on the holder, and unbind clears them again.
 * Each lookup throws if its id is missing or its view is of another type.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class SortAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public SortAdapter.MyViewHolder target;

    public SortAdapter$MyViewHolder_ViewBinding(SortAdapter.MyViewHolder target, View source) {
        this.target = target;
        target.filterAddTextView = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'filterAddTextView'", TextView.class);
        target.filterUnSelected = Utils.findRequiredViewAsType(source, R.id.filter_add_unselected, "field 'filterUnSelected'", ImageView.class);
        target.filterSelected = Utils.findRequiredViewAsType(source, R.id.filter_add_selected, "field 'filterSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the null check catch a second unbind call, which throws instead of
        // clearing the fields twice.
        SortAdapter.MyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.filterAddTextView = null;
            target.filterUnSelected = null;
            target.filterSelected = null;
        }
    }
}
