/*
 * Carries a fetched OrderCategory list and the related BizInfo, plus a clearCache flag that
 * defaults to false.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.OrderCategory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings( "unused" )
public class FetchCategoriesEvent {
    public List<OrderCategory> categories = new ArrayList<OrderCategory>();
    public boolean clearCache = false;
    public BizInfo bizInfo;

}
