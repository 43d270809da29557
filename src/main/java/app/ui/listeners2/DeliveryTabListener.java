package app.ui.listeners2;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

import java.util.Date;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class DeliveryTabListener implements TabLayout.c_2 {

    public final ChooseDeliveryFragmentV3 fragment;
    public final boolean resetOnSelect;

    public DeliveryTabListener(ChooseDeliveryFragmentV3 fragment, boolean resetOnSelect) {
        this.fragment = fragment;
        this.resetOnSelect = resetOnSelect;
    }

    @Override
    public void b(TabLayout.f_2 tab) {
        View childTab = tab.e;
        if (childTab != null) {
            TextView tabTitle = (TextView) childTab;
            tabTitle.setTextColor(fragment.getResources().getColor(R.color.tab_un_selected_text_clr));
            tabTitle.setTypeface(TypefaceUtils.load(ChooseDeliveryFragmentV3.getAppActivity(fragment).getAssets(), "PrimaryFontMedium.otf"), Typeface.NORMAL);
        }
    }

    @Override
    public void c(TabLayout.f_2 tab) {
        String selectedMessage = " Selected Tab position : " + tab.d;
        if (tab.d == 0) {
            fragment._deliveryTime.setOnClickListener(null);
            fragment._deliveryDate.setOnClickListener(null);
            Date tomorrow = new Date();
            tomorrow.setTime(tomorrow.getTime() + ChooseDeliveryFragmentV3.getOffsetMillis(this.fragment));
            fragment._deliveryTime.setText(ChooseDeliveryFragmentV3.getTimeFormat(fragment).format(tomorrow.getTime()));
            fragment._deliveryTime.setBackgroundColor(fragment.getResources().getColor(R.color.card_bg_clr));
            fragment._deliveryDate.setBackgroundColor(fragment.getResources().getColor(R.color.card_bg_clr));
            // an offset of a day or more: fixed time at noon
            if (ChooseDeliveryFragmentV3.getOffsetMillis(fragment) >= 86400000L) {
                fragment._deliveryTime.setVisibility(View.GONE);
                fragment.onTimeSet(null, 12, 0);
            }
        } else if (tab.d == 1) {
            Date tomorrow = new Date();
            tomorrow.setTime(tomorrow.getTime() + ChooseDeliveryFragmentV3.getOffsetMillis(fragment));
            fragment._deliveryDate.setText(ChooseDeliveryFragmentV3.getDateFormat(fragment).format(tomorrow));
            fragment._deliveryDate.setOnClickListener(new DatePickerClickListener(this, tomorrow));

            fragment._deliveryTime.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_solid_window_bg_clr));
            fragment._deliveryDate.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_solid_window_bg_clr));
            fragment._deliveryTime.setOnClickListener(new TimePickerClickListener(this));
        }

        View childTab = tab.e;
        if (childTab != null) {
            TextView tabTitle = (TextView) childTab;
            tabTitle.setTextColor(fragment.getResources().getColor(R.color.tab_selected_text_clr));
            tabTitle.setTypeface(TypefaceUtils.load(ChooseDeliveryFragmentV3.getAppActivity(fragment).getAssets(), "PrimaryFontBold.otf"), Typeface.NORMAL);
        }
    }

    @Override
    public void a(TabLayout.f_2 tab) {
    }
}
