/*
 * Serializable model pairing an integer id with a title string.
 */
package com.quavarex.whitelabel.base.models;

import java.io.Serializable;

public class OrderStatusItemOption implements Serializable{
    public int id;
    public String title;
}
