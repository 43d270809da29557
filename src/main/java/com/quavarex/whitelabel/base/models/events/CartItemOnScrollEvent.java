/*
 * Reports a scroll direction as an int, meant to be UP (1) or DOWN (2).
 */
package com.quavarex.whitelabel.base.models.events;

public class CartItemOnScrollEvent {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public int scroll = UP;

    /**
     * Overwrites the UP default with any int, without checking it.
     */
    public CartItemOnScrollEvent(int scrollValue) {
        scroll = scrollValue;
    }
}
