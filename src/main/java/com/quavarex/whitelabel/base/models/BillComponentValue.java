/*
 * Serializable holder for one bill line's title, value and rate.
 */
package com.quavarex.whitelabel.base.models;

import java.io.Serializable;

public class BillComponentValue implements Serializable {
    public String title;
    public Float value;
    public Float rate;
}
