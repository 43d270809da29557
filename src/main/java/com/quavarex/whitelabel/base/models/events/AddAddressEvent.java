/*
 * Holds a single UserAddress, given at construction and kept in a public mutable field.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.UserAddress;

@SuppressWarnings("unused")
public class AddAddressEvent {
    public UserAddress _userAddress;

    public AddAddressEvent(UserAddress userAddress) {
        _userAddress = userAddress;
    }
}
