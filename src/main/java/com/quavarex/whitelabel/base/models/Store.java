package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;
import app.util.AppUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Store is a wrapper that holds information about a specific pick up location.
 */
public class Store implements Serializable {
    public static final long serialVersionUID = 1L;
    public static final String TAG = AppUtils.createLogTag(Store.class);
    /**
     * Shared static formatter; SimpleDateFormat is not thread-safe, so concurrent calls to the
     * delivery-time methods can corrupt results. "kk" is the 1-24 hour field.
     */
    public static final SimpleDateFormat _sdf = new SimpleDateFormat("kk:mm:ss");

    @SerializedName("biz_location_id")
    public int id;
    @SerializedName("pg_key")
    public String pgKey;
    public String name;
    public String address;
    public double lat;
    public double lng;
    public String phone;
    public double distance;
    @SerializedName("opening_time")
    public String openingTime;
    @SerializedName("closing_time")
    public String closingTime;
    @SerializedName("closing_day")
    public boolean closingDay;
    @SerializedName("tax_rate")
    public float taxRate;
    @SerializedName("pickup_min_offset_time")
    public Long pickupOffsetTime;
    @SerializedName("delivery_min_offset_time")
    public Long deliveryOffsetTime;
    @SerializedName("hide_store_name")
    public boolean hideName;
    @SerializedName("on_select_msg")
    public String onSelectMsg;
    @SerializedName("on_close_msg")
    public String onCloseMsg;
    @SerializedName("packaging_charge")
    public float packagingCharge;
    @SerializedName("delivery_charge")
    public float deliveryCharge;
    @SerializedName("time_slots")
    public List<TimeSlot> timeSlots;
    @SerializedName("temporarily_closed")
    public boolean tempClosed;
    /**
     * Set when the object is constructed or deserialized by Gson, and compared against in
     * isCachedDataStale.
     */
    public long dataFetchedOn = System.currentTimeMillis();
    @SerializedName("min_order_total")
    public Float minOrderTotal = -1f;


    /**
     * Slots grouped by day; rebuilt in readObject because transient fields are lost on
     * deserialization.
     */
    public transient Map<String, List<TimeSlot>> _timeSlotMap;

    @Override
    public String toString() {
        return String.format("(%d) %s", id, name);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        // The slot map is transient, so rebuild it after deserialization
        if (timeSlots != null && _timeSlotMap == null) {
            _timeSlotMap = AppUtils.groupSlotsByDay(timeSlots);
        }
    }

    /**
     * Closing time moved earlier by the delivery offset in milliseconds, for example "22:00:00"
     * with 1800000 gives "21:30:00". Blank or unparseable input is returned unchanged. A null
     * deliveryOffsetTime is treated as no offset.
     */
    public String closingTimeForDelivery() {
        if (AppUtils.isEmptyOrBlank(closingTime, true)) {
            return closingTime;
        }
        try {
            Date closingTimeDate = _sdf.parse(closingTime);
            Date closingTimeWithOffset = new Date(closingTimeDate.getTime() - (deliveryOffsetTime == null ? 0L : deliveryOffsetTime));
            return _sdf.format(closingTimeWithOffset);
        } catch (ParseException e) {
        }
        return closingTime;
    }

    /**
     * Applies no offset; it only normalises the opening time through the formatter. Blank or
     * unparseable input is returned unchanged.
     */
    public String openingTimeForDelivery() {
        if (AppUtils.isEmptyOrBlank(openingTime, true)) {
            return openingTime;
        }
        try {
            Date openingTimeDate = _sdf.parse(openingTime);
            Date openingTimeWithOffset = new Date(openingTimeDate.getTime());
            return _sdf.format(openingTimeWithOffset);
        } catch (ParseException e) {
        }
        return openingTime;
    }


    public float getMinOrderValue() {
        // A null total from JSON is also treated as no minimum, -1.
        return minOrderTotal == null ? -1f : minOrderTotal;
    }

    /**
     * Utility method that returns true if the cached data is stale.
     *
     * @param staleTime maximum allowed age of the cached data in milliseconds
     * @return true if the data is older than staleTime
     */
    public boolean isCachedDataStale(final long staleTime) {
        final long timeDiff = System.currentTimeMillis() - dataFetchedOn;
        return timeDiff > staleTime;
    }
}
