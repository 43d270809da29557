/*
 * Carries a list of Store objects, which starts as an empty mutable list rather than null.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.Store;

import java.util.ArrayList;
import java.util.List;

public class AllStoresRetrievedEvent {
    public List<Store> stores = new ArrayList<>();
}
