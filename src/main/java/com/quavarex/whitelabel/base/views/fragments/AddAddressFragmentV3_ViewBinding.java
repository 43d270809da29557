/*
 * Binds the view fields of an address-entry fragment to its layout and clears them on unbind. The
 * fields cover the text inputs for house number, street, city, sub-locality and pin, and the home,
 * work and other tag choosers with their containers, labels and icons. They also cover the custom
 * tag input with its clear icon and error label, the save control, the scroll container, a
 * sub-locality label and pod view, and a spacer. Each lookup throws if its id is missing or its
 * view has another type, so a layout that drops or retypes one of these ids fails when the
 * fragment's view is bound, not later. unbind may be called only once per binding.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class AddAddressFragmentV3_ViewBinding implements Unbinder {
    public AddAddressFragmentV3 target;

    public AddAddressFragmentV3_ViewBinding(AddAddressFragmentV3 target, View source) {
        this.target = target;
        TextInputLayout houseNumLay = Utils.findRequiredViewAsType(source, R.id.house_num_lay, "field '_houseNumLay'", TextInputLayout.class);
        // House number, street, city and pin are typed as plain EditText, so any EditText subclass
        // in the layout satisfies them.
        target._houseNum = Utils.findRequiredViewAsType(source, R.id.house_num, "field '_houseNum'", EditText.class);
        TextInputLayout streetLay = Utils.findRequiredViewAsType(source, R.id.street_lay, "field '_streetLay'", TextInputLayout.class);
        target._street = Utils.findRequiredViewAsType(source, R.id.street, "field '_street'", EditText.class);
        TextInputLayout cityLay = Utils.findRequiredViewAsType(source, R.id.city_lay, "field '_cityLay'", TextInputLayout.class);
        target._city = Utils.findRequiredViewAsType(source, R.id.city, "field '_city'", EditText.class);
        // sub_locality must be an AutoCompleteTextView or a subclass, since the lookup checks that
        // class.
        target._subLocalityTxt = Utils.findRequiredViewAsType(source, R.id.sub_locality, "field '_subLocalityTxt'", AutoCompleteTextView.class);
        target._customTagLay = Utils.findRequiredViewAsType(source, R.id.custom_tag_lay, "field '_customTagLay'", TextInputLayout.class);
        // custom_tag must be a TextInputEditText, a narrower type than the EditText required for
        // the other text inputs.
        target._customTag = Utils.findRequiredViewAsType(source, R.id.custom_tag, "field '_customTag'", TextInputEditText.class);
        target._clear = Utils.findRequiredViewAsType(source, R.id.clear, "field '_clear'", ImageView.class);
        TextInputLayout pinLay = Utils.findRequiredViewAsType(source, R.id.pin_lay, "field '_pinLay'", TextInputLayout.class);
        target._pin = Utils.findRequiredViewAsType(source, R.id.pin, "field '_pin'", EditText.class);
        target._tagError = Utils.findRequiredViewAsType(source, R.id.tag_error, "field '_tagError'", TextView.class);
        target._saveAddress = Utils.findRequiredViewAsType(source, R.id.save_address, "field '_saveAddress'", TextView.class);
        // Each of the three tag options has a container, a label and an icon. Their ids follow the
        // pattern tag_<name>_lay, tag_<name> and tag_<name>_img.
        target._homeLay = Utils.findRequiredViewAsType(source, R.id.tag_home_lay, "field '_homeLay'", LinearLayout.class);
        target._workLay = Utils.findRequiredViewAsType(source, R.id.tag_work_lay, "field '_workLay'", LinearLayout.class);
        target._otherLay = Utils.findRequiredViewAsType(source, R.id.tag_other_lay, "field '_otherLay'", LinearLayout.class);
        target._home = Utils.findRequiredViewAsType(source, R.id.tag_home, "field '_home'", TextView.class);
        target._work = Utils.findRequiredViewAsType(source, R.id.tag_work, "field '_work'", TextView.class);
        target._other = Utils.findRequiredViewAsType(source, R.id.tag_other, "field '_other'", TextView.class);
        target._tagHomeImg = Utils.findRequiredViewAsType(source, R.id.tag_home_img, "field '_tagHomeImg'", ImageView.class);
        target._tagWorkImg = Utils.findRequiredViewAsType(source, R.id.tag_work_img, "field '_tagWorkImg'", ImageView.class);
        target._tagOtherImg = Utils.findRequiredViewAsType(source, R.id.tag_other_img, "field '_tagOtherImg'", ImageView.class);
        target._tagLay = Utils.findRequiredViewAsType(source, R.id.tags_lay, "field '_tagLay'", LinearLayout.class);
        // address_scroll must be a ScrollView, and tag_other_txt_lay below must be a
        // RelativeLayout.
        target._scrollView = Utils.findRequiredViewAsType(source, R.id.address_scroll, "field '_scrollView'", ScrollView.class);
        target._pod = Utils.findRequiredViewAsType(source, R.id.sub_locality_pods, "field '_pod'", TextView.class);
        target._otherTxtLay = Utils.findRequiredViewAsType(source, R.id.tag_other_txt_lay, "field '_otherTxtLay'", RelativeLayout.class);
        target._subLocalityFixedView = Utils.findRequiredViewAsType(source, R.id.sublocality_fixed, "field '_subLocalityFixedView'", TextView.class);
        // Fetched untyped with findRequiredView, so any view class at dummy_space is accepted.
        target._dummySpace = Utils.findRequiredView(source, R.id.dummy_space, "field '_dummySpace'");
    }

    @Override
    public void unbind() {
        // The local copy lets a repeated unbind hit the null check and throw instead of clearing
        // again.
        AddAddressFragmentV3 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the fields, so a second call fails at the check above.
            this.target = null;
            // This list mirrors every field the constructor stores. A newly bound field needs a
            // matching null here, or the fragment keeps that view after unbind.
            target._houseNum = null;
            target._street = null;
            target._city = null;
            target._subLocalityTxt = null;
            target._customTagLay = null;
            target._customTag = null;
            target._clear = null;
            target._pin = null;
            target._tagError = null;
            target._saveAddress = null;
            target._homeLay = null;
            target._workLay = null;
            target._otherLay = null;
            target._home = null;
            target._work = null;
            target._other = null;
            target._tagHomeImg = null;
            target._tagWorkImg = null;
            target._tagOtherImg = null;
            target._tagLay = null;
            target._scrollView = null;
            target._pod = null;
            target._otherTxtLay = null;
            target._subLocalityFixedView = null;
            target._dummySpace = null;
        }
    }
}
