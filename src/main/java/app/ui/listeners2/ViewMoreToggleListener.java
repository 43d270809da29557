/*
 * Click handler that toggles the billing details on the choose-delivery screen between shown and
 * hidden, restyling the toggle's text, arrow and border to match.
 */
package app.ui.listeners2;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;

import app.util.AppLogger;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

public class ViewMoreToggleListener implements View.OnClickListener
{
    public final ChooseDeliveryFragmentV3 host;

    public ViewMoreToggleListener(ChooseDeliveryFragmentV3 chooseDeliveryFragmentV3)
    {
        host = chooseDeliveryFragmentV3;
    }

    @Override
    public void onClick(View v)
    {
        // The label text itself holds the toggle state. The txt_more and txt_less strings must
        // therefore differ even when case is ignored, or every tap takes the same branch.
        if (host._viewMoreTxt.getText().toString().equalsIgnoreCase(host.getString(R.string.txt_more)))
        {
            // Expand: details shown, label switched to txt_less, and the text, up arrow tint and
            // border all set to the medium text colour.
            host._billingDetails.setVisibility(View.VISIBLE);
            host._viewMoreTxt.setText(host.getString(R.string.txt_less));
            AppLogger.setTextColor(host, R.color.txt_medium, host._viewMoreTxt);
            host._viewMoreImg.setImageDrawable(host.getResources().getDrawable(R.drawable.ic_up_arrow));
            host._viewMoreImg.setColorFilter(ContextCompat.getColor(host.appActivity, R.color.txt_medium), PorterDuff.Mode.MULTIPLY);
            host._viewMoreLay.setBackgroundDrawable(host.getResources().getDrawable(R.drawable.border_curved_txt_medium_color));
        }
        else
        {
            // Collapse: GONE removes the details from layout, not just from view, and the label,
            // down arrow tint and secondary-coloured border are restored.
            host._billingDetails.setVisibility(View.GONE);
            host._viewMoreTxt.setText(host.getString(R.string.txt_more));
            AppLogger.setTextColor(host, R.color.cart_item_quantity_txt_clr, host._viewMoreTxt);
            host._viewMoreImg.setImageDrawable(host.getResources().getDrawable(R.drawable.ic_down_arrow));
            host._viewMoreImg.setColorFilter(ContextCompat.getColor(host.appActivity, R.color.cart_item_action_buttons_bg), PorterDuff.Mode.MULTIPLY);
            host._viewMoreLay.setBackgroundDrawable(host.getResources().getDrawable(R.drawable.border_curved_secondary_color));
        }
    }
}
