/*
 * Binds SelectLanguageActivity's annotated view fields from a root view and clears them again on
 * unbind. The constructor looks up each id in the source view as a required view of the expected
 * type and stores it on the target. unbind drops the target reference first and then nulls every
 * field it set.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class SelectLanguageActivity_ViewBinding implements Unbinder {
    public SelectLanguageActivity target;

    public SelectLanguageActivity_ViewBinding(SelectLanguageActivity target, View source) {
        this.target = target;

        // The two title views are looked up as required but kept only in local variables. The
        // layout must still contain these ids even though the activity has no fields for them.
        TextView selectLangTitleTextView = Utils.findRequiredViewAsType(source, R.id.select_lang_title_text_view, "field '_selectLangTitleTextView'", TextView.class);
        target._recyclerView = Utils.findRequiredViewAsType(source, R.id.select_lang_recycler_view, "field '_recyclerView'", RecyclerView.class);
        target._bottomBarLinearLayout = Utils.findRequiredViewAsType(source, R.id.select_lang_bottom_bar, "field '_bottomBarLinearLayout'", LinearLayout.class);
        TextView bottomBarTitleTextView = Utils.findRequiredViewAsType(source, R.id.select_lang_bottom_bar_title, "field '_bottomBarTitleTextView'", TextView.class);
        target._errLayout = Utils.findRequiredViewAsType(source, R.id.error_linear_layout, "field '_errLayout'", LinearLayout.class);
        target._errNoData = Utils.findRequiredViewAsType(source, R.id.error_no_data, "field '_errNoData'", ImageView.class);
        target._errNoNetwork = Utils.findRequiredViewAsType(source, R.id.error_no_network, "field '_errNoNetwork'", ImageView.class);
        target._errText = Utils.findRequiredViewAsType(source, R.id.error_text, "field '_errText'", TextView.class);
        target._errTextSub = Utils.findRequiredViewAsType(source, R.id.error_text_sub, "field '_errTextSub'", TextView.class);
        target._linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field '_linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SelectLanguageActivity target = this.target;
        // unbind can succeed only once. After the first call the target reference is null, so a
        // second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so the binding no longer holds
        // the activity once unbinding starts.
        this.target = null;

        target._recyclerView = null;
        target._bottomBarLinearLayout = null;
        target._errLayout = null;
        target._errNoData = null;
        target._errNoNetwork = null;
        target._errText = null;
        target._errTextSub = null;
        target._linearLayout = null;
    }
}
