/*
 * Carries filter and sort options from a response, alongside a network-error flag.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.network.FilterAndSortOptionsResponse;

public class FilterAndSortEvent {
    public boolean networkError;
    public FilterAndSortOptionsResponse filterAndSortOptionsResponse;
}
