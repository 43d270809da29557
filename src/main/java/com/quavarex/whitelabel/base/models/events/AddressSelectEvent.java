/*
 * Wraps one UserAddress as the selected address; the field is public and can be reassigned after
 * construction.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.UserAddress;

@SuppressWarnings("unused")
public class AddressSelectEvent {
    public UserAddress selectedAddress;

    public AddressSelectEvent(UserAddress userAddress) {
        this.selectedAddress = userAddress;
    }
}
