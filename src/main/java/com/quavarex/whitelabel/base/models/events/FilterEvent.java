/*
 * Carries the chosen filter models and sort models for one category id; both lists start empty
 * rather than null.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.FilterModel;
import com.quavarex.whitelabel.base.models.SortModel;

import java.util.ArrayList;

public class FilterEvent {
    public ArrayList<FilterModel> filterModelList = new ArrayList<>();
    public ArrayList<SortModel> sortModelArrayList = new ArrayList<>();
    public int categoryId;
}
