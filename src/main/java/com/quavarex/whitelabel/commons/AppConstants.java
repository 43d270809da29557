/*
 * Shared constants for the app: a five-colour palette, a log tag, a lookup from a 1-based day
 * number to a day name, and payment states that each carry a fixed numeric code.
 */
package com.quavarex.whitelabel.commons;

import android.graphics.Color;

import com.quavarex.whitelabel.base.views.activities.MainActivity;

import app.util.AppLogger;

public class AppConstants {
    public static final int[] COLORS = new int[]{
            Color.rgb(34, 91, 102),
            Color.rgb(25, 163, 165),
            Color.rgb(141, 191, 103),
            Color.rgb(252, 203, 95),
            Color.rgb(252, 110, 89),
    };
    /**
     * The tag comes from MainActivity's simple name, not from this class, so log lines using it
     * show up under the main activity's name.
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    public enum DAYS_OF_WEEK {
        SUNDAY, // Day numbers start at 1 with Sunday
        MONDAY,
        TUESDAY,
        WEDNESDAY,
        THURSDAY,
        FRIDAY,
        SATURDAY;


        /**
         * Counts from 1 while walking values() in declaration order, so getDay(1) returns "SUNDAY"
         * and getDay(7) returns "SATURDAY"; 0, 8 or any negative number ends the loop and throws
         * IllegalArgumentException.
         */
        public static String getDay(int day) {
            int i = 1;
            for (DAYS_OF_WEEK daysOfWeek : values()) {
                if (i == day) {
                    return daysOfWeek.toString();
                }
                i++;
            }

            throw new IllegalArgumentException(AppLogger.format(
                    "Invalid day of week passed:: ", day));
        }
    }

    public enum PaymentState {
        INITIALISED(1),
        AUTHORISED(2),
        COMPLETED(3),
        FAILED(4);
        /**
         * The constructor overwrites the default of 0, so each constant holds its own code from 1
         * to 4.
         */
        public int state = 0;

        PaymentState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
