/*
 * Connects each of the nine view fields of AddressFormActivity to its view under `source`, looked
 * up by id and checked for the declared type. Unbinding clears all nine fields again. It can run
 * only once per binding.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class AddressFormActivity_ViewBinding implements Unbinder {
    public AddressFormActivity target;

    public AddressFormActivity_ViewBinding(AddressFormActivity target, View source) {
        this.target = target;

        target._tagTxt = Utils.findRequiredViewAsType(source, R.id.address_tag, "field '_tagTxt'", EditText.class);
        // The first address line's id comes from the com.razorpay.R class, matching the activity's
        // annotation.
        target._line1Txt = Utils.findRequiredViewAsType(source, com.razorpay.R.id.line1, "field '_line1Txt'", EditText.class);
        target._line2Txt = Utils.findRequiredViewAsType(source, R.id.line2, "field '_line2Txt'", EditText.class);
        target._cityTxt = Utils.findRequiredViewAsType(source, R.id.city, "field '_cityTxt'", EditText.class);
        target._pinTxt = Utils.findRequiredViewAsType(source, R.id.pin, "field '_pinTxt'", EditText.class);
        target._subLocalityTxt = Utils.findRequiredViewAsType(source, R.id.sub_locality, "field '_subLocalityTxt'", AutoCompleteTextView.class);
        target._subLocalityFixedView = Utils.findRequiredViewAsType(source, R.id.sublocality_fixed, "field '_subLocalityFixedView'", TextView.class);
        target._saveBttn = Utils.findRequiredViewAsType(source, R.id.save_bttn, "field '_saveBttn'", Button.class);
        target._pod = Utils.findRequiredViewAsType(source, R.id.sub_locality_pods, "field '_pod'", TextView.class);
    }

    @Override
    public void unbind() {
        AddressFormActivity target = this.target;
        // A second unbind throws because `target` was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer holds the activity.
        this.target = null;

        target._tagTxt = null;
        target._line1Txt = null;
        target._line2Txt = null;
        target._cityTxt = null;
        target._pinTxt = null;
        target._subLocalityTxt = null;
        target._subLocalityFixedView = null;
        target._saveBttn = null;
        target._pod = null;
    }
}
