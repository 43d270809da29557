/*
 * Lists the payment option keys for one order as rows, each with a label, an icon, a radio button
 * and, for the wallet, a balance. The constructor reorders the caller's list in place. Binding
 * turns each key into a label through the `BizInfo.PaymentOptionText` enum, writes a default
 * choice into `order.paymentOption` according to the remote-config flag `force_payment_opt_sel`,
 * and attaches a `PaymentOptionClickListener` to each row. `selectedRadio` holds the radio button
 * that was checked during binding.
 */
package com.quavarex.whitelabel.base.views.adapters;

import app.util.AppLogger;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;
import com.quavarex.whitelabel.commons.AppConstants;

import app.adapters.PaymentOptionClickListener;
import app.util.AppUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class ChoosePaymentAdapterV3 extends RecyclerView.Adapter {


    public Context context;
    /**
     * This is the very list passed to the constructor, so the reordering below also changes the
     * caller's list.
     */
    public List<String> paymentOptions;
    public Order order;
    public String logTag = AppUtils.createLogTag(ChoosePaymentAdapterV3.class);
    public FirebaseRemoteConfig labelStore;
    public Fragment fragment;
    /**
     * Stays null unless row 0 has been bound while forced selection is off.
     */
    public RadioButton selectedRadio = null;

    public ChoosePaymentAdapterV3(Context context, ArrayList<String> paymentOptions, Order order, Fragment fragment) {
        this.context = context;
        this.paymentOptions = paymentOptions;
        this.order = order;
        this.fragment = fragment;
        labelStore = FirebaseRemoteConfig.getInstance();
        AppLogger.builder("Force selection enable ? - ").append(labelStore.getBoolean("force_payment_opt_sel")).toString();
        // PayPal is not offered here; Simpl is moved to the second position.
        if(paymentOptions.contains("paypal")) {
            paymentOptions.remove("paypal");
        }
        // Example: [cod, online, simpl, paytm] becomes [cod, online, paytm] after the removal,
        // then [cod, simpl, online, paytm] after the insert at index 1.
        if(paymentOptions.contains("simpl")) {
            paymentOptions.remove("simpl");
            // If simpl was the only option, the list is empty after the removal and simpl goes
            // back at position 0.
            paymentOptions.add(Math.min(1, paymentOptions.size()), "simpl");
        }
    }

    @Override
    public int getItemCount() {
        return paymentOptions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // `valueOf` throws `IllegalArgumentException` for any key that is not the exact name of an
        // enum constant, so every key in the list must match one.
        String optionText = BizInfo.PaymentOptionText.valueOf(paymentOptions.get(position)).getText();
        AppLogger.concat("payment options : ", optionText);
        viewHolder.__name.setText(optionText);

        // With the flag off, the first row is preselected. With the flag on, nothing is checked
        // and the order's option is reset to "Select" on every bind, so the user has to choose.
        if (!labelStore.getBoolean("force_payment_opt_sel")) {
            if (fragment instanceof ChoosePaymentFragmentV3) {
                // Rebinding row 0, for example after it scrolls back into view, repeats the
                // fragment call and overwrites `order.paymentOption` again.
                if (position == 0) {
                    ((ChoosePaymentFragmentV3) fragment).selectPaymentOption(position);
                    viewHolder.__select.setChecked(true);
                    selectedRadio = viewHolder.__select;
                    order.paymentOption = paymentOptions.get(position);
                } else {
                    // Clears the check on holders recycled from row 0.
                    viewHolder.__select.setChecked(false);
                }
            }
        } else {
            viewHolder.__select.setChecked(false);
            order.paymentOption = "Select";
        }

        // The wallet row is recognised by its label text, not by its key.
        if (optionText.equalsIgnoreCase("Wallet")) {
            viewHolder.__name.setText(context.getResources().getString(R.string.drawer_menu_wallet));
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
            AppLogger.setDrawable(context, R.drawable.ic_payment_wallet, viewHolder.__image);
            // A missing stored balance defaults to "0.0". A stored value that is not numeric makes
            // `parseFloat` throw `NumberFormatException`.
            float walletBalance = Float.parseFloat(preferences.getString("balance", "0.0"));
            viewHolder.__balance.setText(labelStore.getString("lbl_currency_symbol") + " " + walletBalance);
            // Example: a balance of 250.0 against a total of 300 is shown in red, while 300
            // against 300 uses the secondary action colour.
            if (walletBalance >= order.totalAmt) {
                AppLogger.setTextColor(context, R.color.action_btn_clr_secondary, viewHolder.__balance);
            } else {
                AppLogger.setTextColor(context, R.color.md_red_900, viewHolder.__balance);
            }
            viewHolder.__balance.setVisibility(View.VISIBLE);
        } else {
            // Hides the balance on rows recycled from the wallet row.
            viewHolder.__balance.setVisibility(View.GONE);
        }
        if (optionText.equalsIgnoreCase("Cash on delivery")) {
            AppLogger.setDrawable(context, R.drawable.ic_cash_on_delivery, viewHolder.__image);
        } else if (optionText.equalsIgnoreCase("Pay online")) {
            AppLogger.setDrawable(context, R.drawable.ic_online_pay, viewHolder.__image);
        }

        if (optionText.equalsIgnoreCase("Paytm")) {
            AppLogger.setDrawable(context, R.drawable.ic_paytm, viewHolder.__image);
        }

        if (optionText.equalsIgnoreCase("Pay Later with Simpl")) {
            AppLogger.setDrawable(context, R.drawable.ic_simpl, viewHolder.__image);
        }

        // The radio button is made unclickable so that taps reach the layout's listener instead.
        viewHolder.__select.setClickable(false);

        // A new listener is attached on every bind, and it gets both this adapter and the current
        // holder.
        viewHolder.__layout.setOnClickListener(new PaymentOptionClickListener(this, viewHolder));


        if (position == paymentOptions.size()) {
            viewHolder.__choosePaymentDivider.setVisibility(View.GONE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppLogger.inflate(parent, R.layout.item_choose_payment, parent, false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.choose_payment_item_img)
        public ImageView __image;

        @BindView(R.id.choose_payment_item_name)
        public TextView __name;

        @BindView(R.id.choose_payment_item_bal)
        public TextView __balance;

        @BindView(R.id.choose_payment_item_lay)
        public LinearLayout __layout;

        @BindView(R.id.choose_payment_item_selection)
        public RadioButton __select;

        @BindView(R.id.choose_payment_divider)
        public View __choosePaymentDivider;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
