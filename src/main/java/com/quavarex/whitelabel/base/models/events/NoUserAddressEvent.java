/*
 * Reports whether the user has no saved addresses, and may also carry the address list.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.UserAddress;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class NoUserAddressEvent {
    public boolean empty = false;
    public ArrayList<UserAddress> _addressList;

    public NoUserAddressEvent(boolean isEmpty) {
        empty = isEmpty;
    }

    /**
     * On the first call with no list set, creates an empty list and keeps it, so this never
     * returns null and later calls return the same list.
     */
    public ArrayList<UserAddress> getUserAddressList() {
        if (_addressList == null) {
            _addressList = new ArrayList<>();
        }

        return _addressList;
    }

    /**
     * Accepts null; the next getUserAddressList call then replaces it with a new empty list.
     */
    public void setAddressList(ArrayList<UserAddress> userAddressList) {
        _addressList = userAddressList;
    }
}
