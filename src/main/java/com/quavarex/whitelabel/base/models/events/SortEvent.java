/*
 * Carries the selected sort models and filter models for one category id; both lists start empty
 * rather than null.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.FilterModel;
import com.quavarex.whitelabel.base.models.SortModel;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class SortEvent {
    public ArrayList<SortModel> sortBy = new ArrayList<>();
    public ArrayList<FilterModel> filterAdapterModelArrayList = new ArrayList<>();
    public int categoryId;
}
