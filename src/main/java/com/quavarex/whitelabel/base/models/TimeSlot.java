/*
 * Serializable slot with start and end time strings and a day, plus a shared comparator that
 * orders slots by start time of day.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;
import app.util.AppUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class TimeSlot implements Serializable {
    public static final String TAG = AppUtils.createLogTag(TimeSlot.class);
    @SerializedName("start_time")
    public String startTimeStr;
    @SerializedName("end_time")
    public String endTimeStr;
    public String day;

    @Override
    public String toString() {
        return String.format("startTime=%s, endTime=%s",
                startTimeStr, endTimeStr);
    }

    /**
     * Builds a fresh HH:mm formatter on every call because SimpleDateFormat is not thread-safe and
     * this comparator is a shared static. For example, comparing "09:30" with "10:00" gives -1.
     * Unparseable times compare as equal. The day field is ignored, so slots from different days
     * are ordered by clock time alone.
     */
    public static Comparator<TimeSlot> SORT_ORDER = new Comparator<TimeSlot>() {
        @Override
        public int compare(TimeSlot lhs, TimeSlot rhs) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date d1, d2;
            try {
                d1 = formatter.parse(lhs.startTimeStr);
                d2 = formatter.parse(rhs.startTimeStr);
            } catch (ParseException e) {
                return 0;
            }
            if (d1.before(d2)) {
                return -1;
            } else if (d1.after(d2)) {
                return 1;
            }
            return 0;
        }
    };
}
