/*
 * Reply pairing business info with one store, both mapped by field name.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.Store;

public class NearestStoreResponse {
    public BizInfo biz;
    public Store store;
}
