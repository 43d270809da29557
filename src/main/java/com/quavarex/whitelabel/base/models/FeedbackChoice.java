/*
 * Serializable feedback option with an id, text and a server sort position, plus a comparator for
 * ordering choices.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

public class FeedbackChoice implements Serializable {
    /**
     * Ranks by sortOrder alone in ascending order, so 1 sorts before 3 and equal values return 0.
     */
    public static final Comparator<FeedbackChoice> SORT_ORDER = new Comparator<FeedbackChoice>() {
        @Override
        public int compare(FeedbackChoice e1, FeedbackChoice e2) {
            if (e1.sortOrder < e2.sortOrder) {
                return -1;
            } else if (e1.sortOrder > e2.sortOrder) {
                return 1;
            }
            return 0;
        }
    };
    public int id;
    public String text;

    @SerializedName("sort_order")
    public int sortOrder;

    /**
     * Yields text such as id=4, sort_order=2, text=[Good] for logging.
     */
    @Override
    public String toString() {
        return String.format("id=%d, sort_order=%d, text=[%s]", id, sortOrder, text);
    }
}
