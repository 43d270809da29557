/*
 * Holds business settings that Gson maps from JSON and that Java serialization writes to disk.
 * Field initializers run through the implicit no-arg constructor, so their defaults stay in place
 * when a key is absent. A key sent with a null value replaces the default with null. The per-day
 * slot map is transient and is rebuilt from timeSlots when an object is read back from a stream.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;
import app.util.AppUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Business-wide settings sent with the categories and nearest-store replies and kept in
 * biz_info.ser.
 */
public class BizInfo implements Serializable {
    /**
     * Kept fixed so that stored copies stay readable; changing it makes files written earlier fail
     * to deserialize.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Payment options; each constant is the option code the server and the order use.
     */
    public enum PaymentOptionText {
        /**
         * Each constant's name is the option code, and text is the label shown for it.
         */
        cash("Cash on delivery"), prepaid("Wallet"), payment_gateway("Pay online"), paytm("Paytm"), simpl("Pay Later with Simpl");

        private final String text;

        PaymentOptionText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        /**
         * Compares the code with the constant names ignoring case, so "CASH" gives cash. An
         * unknown code or null matches nothing and gives null, which callers must handle.
         */
        public static PaymentOptionText getOption(String option) {
            for (PaymentOptionText o : values()) {
                if (o.name().equalsIgnoreCase(option)) {
                    return o;
                }
            }
            return null;
        }
    }

    @SerializedName("pickup_enabled")
    public boolean pickupEnabled;
    @SerializedName("supported_languages")
    public String[] supportedLanguages = new String[0];
    @SerializedName("use_point_of_delivery")
    public boolean usePointOfDelivery;
    @SerializedName("feedback_configs")
    public List<FeedbackConfig> feedbackConfigs = new ArrayList<>();
    @SerializedName("msg_nearest_store_closed")
    public String msgNearestStoreClosed;
    @SerializedName("msg_nearest_store_closed_temporary")
    public String msgNearestStoreClosedTemporary;
    @SerializedName("msg_no_stores_nearby")
    public String msgNoStoresNearby;
    /**
     * -1 stays when min_order_total is absent, and a JSON null makes the field null, so check both
     * cases before comparing.
     */
    @SerializedName("min_order_total")
    public Float minOrderTotal = -1f;
    @SerializedName("delivery_min_offset_time")
    public long deliveryMinOffsetTime;
    @SerializedName("pickup_min_offset_time")
    public long pickupMinOffsetTime;
    @SerializedName("payment_gateway_provider")
    public String paymentGatewayProvider;
    @SerializedName("referral_ui_lbl")
    public String referralUILbl;
    @SerializedName("referral_share_lbl")
    public String referralShareLbl;
    @SerializedName("time_slots")
    public List<TimeSlot> timeSlots;
    @SerializedName("payment_options")
    public String[] paymentOptions = {"cash", "prepaid", "payment_gateway", "paytm", "simpl"};
    @SerializedName("wallet_reload_opts")
    public List<String> walletReloadOpts = new ArrayList<>();

    /**
     * Holds timeSlots grouped by AppUtils.groupSlotsByDay under String keys. Gson skips transient
     * fields by default and Java serialization does not write them, so the map starts out null
     * until it is filled.
     */
    public transient Map<String, List<TimeSlot>> _timeSlotMap;

    /**
     * The payment options in display order: the preferred one first, cash left out unless allowed.
     */
    public String[] getPaymentOptions(boolean allowCash, String preferred) {
        return AppUtils.orderPaymentOptions(paymentOptions, allowCash, preferred);
    }

    public List<String> getWalletReloadOpts() {
        return walletReloadOpts;
    }

    /**
     * Runs only on Java deserialization, not on Gson parsing. It rebuilds the map after the
     * default fields are read; with no timeSlots the map stays null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (timeSlots != null && _timeSlotMap == null) {
            _timeSlotMap = AppUtils.groupSlotsByDay(timeSlots);
        }
    }
}
