/*
 * Wraps the banner list together with response meta.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.ResponseMeta;

import java.util.List;

public class HomeBannersResponse {
    public ResponseMeta meta;
    public List<HomeBanner> images;

    /**
     * Prints only meta and needs it non-null; the images are left out.
     */
    @Override
    public String toString() {
        return meta.toString();
    }
}
