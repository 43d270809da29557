/*
 * Carries a cart snapshot grouped by OrderCategory, an item count, and the class that produced the
 * change.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.commons.utils.CartItem;

import java.util.ArrayList;
import java.util.TreeMap;

public class CartChangeEvent {
    public TreeMap<OrderCategory, ArrayList<CartItem>> cart;
    public Class<?> src;
    /**
     * The constructor never sets this, so it stays false unless assigned directly after
     * construction.
     */
    public boolean reset = false;
    public int cartCount;

    /**
     * Stores the map by reference without copying it, and takes cartCount as given rather than
     * counting the map's items.
     */
    public <T> CartChangeEvent(TreeMap<OrderCategory, ArrayList<CartItem>> cart, int cartCount, Class<T> src) {
        this.cart = cart;
        this.src = src;
        this.cartCount = cartCount;
    }
}
