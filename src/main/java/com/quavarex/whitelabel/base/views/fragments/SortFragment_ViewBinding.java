/*
 * Binds SortFragment's apply TextView and sort RecyclerView from the inflated layout with
 * ButterKnife's lookup helpers, and unbind() sets both fields back to null so the fragment no
 * longer holds those views.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class SortFragment_ViewBinding implements Unbinder {
    private SortFragment target;

    public SortFragment_ViewBinding(SortFragment target, View source) {
        this.target = target;

        target._sortApply = Utils.findRequiredViewAsType(source, R.id.sort_apply, "field '_sortApply'", TextView.class);
        target._sortRecyclerView = Utils.findRequiredViewAsType(source, R.id.sort_recycler_view, "field '_sortRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SortFragment target = this.target;
        // Clearing target first means a second unbind() finds it null and throws, so each binding
        // can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._sortApply = null;
        target._sortRecyclerView = null;
    }
}
