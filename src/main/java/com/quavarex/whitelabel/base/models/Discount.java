/*
 * Serializable discount result; success starts false and value at 0 until set.
 */
package com.quavarex.whitelabel.base.models;

public class Discount implements java.io.Serializable {
    public boolean success = false;
    public String msg;
    public float value = 0f;
}
