/*
 * Menu category with a description, item and combo counts, an image and web-loading options.
 * Equality, hashing and natural order all use id alone, while the separate SORT_ORDER comparator
 * orders by the server-given sortOrder, so sorting with and without it can give different
 * sequences.
 */
package com.quavarex.whitelabel.base.models;

import java.io.Serializable;
import java.util.Comparator;

public class OrderCategory implements Serializable, Comparable<OrderCategory> {
    /**
     * Ascending by sortOrder: 2 sorts before 5, and equal values return 0.
     */
    public static Comparator<OrderCategory> SORT_ORDER = new Comparator<OrderCategory>() {
        @Override
        public int compare(OrderCategory e1, OrderCategory e2) {
            if (e1.sortOrder < e2.sortOrder) {
                return -1;
            } else if (e1.sortOrder > e2.sortOrder) {
                return 1;
            }
            return 0;
        }
    };
    public int id;
    public String name;
    public String description;
    @com.google.gson.annotations.SerializedName(value = "sort_order")
    public int sortOrder;
    @com.google.gson.annotations.SerializedName(value = "item_count")
    public int itemCount;
    @com.google.gson.annotations.SerializedName(value = "combo_count")
    public int comboCount;
    @com.google.gson.annotations.SerializedName(value = "image")
    public String imageUrl;

    @com.google.gson.annotations.SerializedName(value = "load_from_web")
    public boolean loadFromWeb;

    @com.google.gson.annotations.SerializedName(value = "web_url")
    public String webUrl;

    /**
     * Two categories are equal when their ids match, whatever their names or counts; null and any
     * object whose class is not exactly OrderCategory give false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (OrderCategory.class != obj.getClass()) {
            return false;
        }
        final OrderCategory customObj = (OrderCategory) obj;
        if (customObj.hashCode() == this.hashCode()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Returns name, which is null when no name was set.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int compareTo(OrderCategory other) {
        if (id < other.id) {
            return -1;
        } else if (id > other.id) {
            return 1;
        } else {
            return 0;
        }
    }
}
