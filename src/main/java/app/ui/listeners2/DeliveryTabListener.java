/*
 * Reacts to the delivery tab row of ChooseDeliveryFragmentV3. Tab 0 fills in a fixed time and
 * removes the date and time pickers, while tab 1 fills in the date and wires both picker
 * listeners, passing itself so those listeners can reach the fragment. Both paths start from the
 * current time plus the fragment's minOffsetMillis. Selecting a tab restyles its custom title in
 * the bold selected font and colour, and unselecting returns it to the medium unselected style.
 */
package app.ui.listeners2;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

import java.util.Date;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class DeliveryTabListener implements TabLayout.OnTabSelectedListener {

    public final ChooseDeliveryFragmentV3 fragment;
    public final boolean resetOnSelect;

    public DeliveryTabListener(ChooseDeliveryFragmentV3 fragment, boolean resetOnSelect) {
        this.fragment = fragment;
        this.resetOnSelect = resetOnSelect;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View childTab = tab.getCustomView();
        if (childTab != null) {
            // The custom view must be a TextView or this cast throws; tabs without a custom view
            // are left unstyled.
            TextView tabTitle = (TextView) childTab;
            tabTitle.setTextColor(fragment.getResources().getColor(R.color.tab_un_selected_text_clr));
            tabTitle.setTypeface(TypefaceUtils.load(fragment.appActivity.getAssets(), "PrimaryFontMedium.otf"), Typeface.NORMAL);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        String selectedMessage = " Selected Tab position : " + tab.getPosition();
        if (tab.getPosition() == 0) {
            // Clearing both click listeners makes the fields read-only on this tab.
            fragment._deliveryTime.setOnClickListener(null);
            fragment._deliveryDate.setOnClickListener(null);
            Date tomorrow = new Date();
            // The earliest slot is now plus minOffsetMillis; with a 7200000 ms offset at 10:00,
            // the field shows 12:00 as formatted by timeFormat.
            tomorrow.setTime(tomorrow.getTime() + this.fragment.minOffsetMillis);
            fragment._deliveryTime.setText(fragment.timeFormat.format(tomorrow.getTime()));
            fragment._deliveryTime.setBackgroundColor(fragment.getResources().getColor(R.color.card_bg_clr));
            fragment._deliveryDate.setBackgroundColor(fragment.getResources().getColor(R.color.card_bg_clr));
            // an offset of a day or more: fixed time at noon
            if (fragment.minOffsetMillis >= 86400000L) {
                fragment._deliveryTime.setVisibility(View.GONE);
                // With an offset of 86400000 ms or more, the time field is hidden and the fragment
                // is given 12:00 directly, with no picker view.
                fragment.onTimeSet(null, 12, 0);
            }
        } else if (tab.getPosition() == 1) {
            Date tomorrow = new Date();
            tomorrow.setTime(tomorrow.getTime() + fragment.minOffsetMillis);
            fragment._deliveryDate.setText(fragment.dateFormat.format(tomorrow));
            // The same computed date is handed to the date picker listener as its starting point.
            fragment._deliveryDate.setOnClickListener(new DatePickerClickListener(this, tomorrow));

            fragment._deliveryTime.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_solid_window_bg_clr));
            fragment._deliveryDate.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_solid_window_bg_clr));
            fragment._deliveryTime.setOnClickListener(new TimePickerClickListener(this));
        }

        View childTab = tab.getCustomView();
        if (childTab != null) {
            TextView tabTitle = (TextView) childTab;
            tabTitle.setTextColor(fragment.getResources().getColor(R.color.tab_selected_text_clr));
            tabTitle.setTypeface(TypefaceUtils.load(fragment.appActivity.getAssets(), "PrimaryFontBold.otf"), Typeface.NORMAL);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
