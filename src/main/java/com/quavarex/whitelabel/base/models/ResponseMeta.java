/*
 * Paging metadata for list responses, with a helper that computes the offset for the next page
 * request.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Generic API response fields
 */
public class ResponseMeta implements Serializable {
    public int offset;
    public int limit;
    @SerializedName("total_count")
    public int totalCount;
    public String previous;
    public String next;

    /**
     * Example: offset 20, limit 10 and totalCount 50 give 30. With totalCount 30 the result stays
     * at 20, because 30 <= 30 means no rows remain. A totalCount of 0 gives 0.
     */
    public int getNextOffset() {
        if (totalCount == 0)
            return 0;
        int nxtOffset = offset + limit;
        if (totalCount <= nxtOffset)
            nxtOffset = offset;
        return nxtOffset;
    }

    public ResponseMeta(int limit) {
        this.limit = limit;
    }

    public ResponseMeta() {

    }
}
