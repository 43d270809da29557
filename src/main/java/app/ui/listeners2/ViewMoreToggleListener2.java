/*
 * Expands or collapses the billing details section on the payment screen. The state is not stored
 * separately but read from the label text: txt_more while collapsed and txt_less while expanded.
 * Each branch switches the details visibility and sets the label text, its colour, the arrow icon
 * and the bordered background together, so all of them stay consistent.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;

public class ViewMoreToggleListener2 implements View.OnClickListener {
    public final ChoosePaymentFragmentV3 fragment;

    public ViewMoreToggleListener2(ChoosePaymentFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //show bill details
        if(fragment._viewMoreTxt.getText().toString().equalsIgnoreCase(fragment.getString(R.string.txt_more))){
            // The check compares the label with the txt_more string, ignoring case, so the label
            // must only ever hold txt_more or txt_less; any other text falls through to the
            // collapse branch.
            fragment._billingDetails.setVisibility(View.VISIBLE);
            fragment._viewMoreTxt.setText(fragment.getString(R.string.txt_less));
            // Colours and drawables come from the host activity's resources, fetched through the
            // fragment's static accessor.
            fragment._viewMoreTxt.setTextColor(ChoosePaymentFragmentV3.getHostActivity(fragment).getResources().getColor(R.color.txt_medium));
            fragment._viewMoreImg.setImageDrawable(ChoosePaymentFragmentV3.getHostActivity(fragment).getResources()
                    .getDrawable(R.drawable.ic_up_arrow));
            fragment._viewMoreLay.setBackgroundDrawable(ChoosePaymentFragmentV3.getHostActivity(fragment).getResources()
                    .getDrawable(R.drawable.border_curved_txt_medium_color));

        }else{
            // The collapse branch mirrors the expand branch: secondary action colour, down arrow
            // and secondary-colour border.
            fragment._billingDetails.setVisibility(View.GONE);
            fragment._viewMoreTxt.setText(fragment.getString(R.string.txt_more));
            fragment._viewMoreTxt.setTextColor(ChoosePaymentFragmentV3.getHostActivity(fragment).getResources()
                    .getColor(R.color.action_btn_clr_secondary));
            fragment._viewMoreImg.setImageDrawable(ChoosePaymentFragmentV3.getHostActivity(fragment).getResources()
                    .getDrawable(R.drawable.ic_down_arrow));
            fragment._viewMoreLay.setBackgroundDrawable(ChoosePaymentFragmentV3.getHostActivity(fragment).getResources()
                    .getDrawable(R.drawable.border_curved_secondary_color));

        }
    }
}
