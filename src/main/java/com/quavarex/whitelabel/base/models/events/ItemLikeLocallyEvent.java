/*
 * Wraps a single CartItem that is passed in at construction.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.commons.utils.CartItem;

public class ItemLikeLocallyEvent {
    public CartItem cartItem;

    public ItemLikeLocallyEvent(CartItem cartItem) {
        this.cartItem = cartItem;
    }
}
