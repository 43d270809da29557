/*
 * Carries a reset flag for filtering and sorting, tied to one category id.
 */
package com.quavarex.whitelabel.base.models.events;

public class FilterAndSortResetEvent {
    public boolean reset;
    public int categoryId;
}
