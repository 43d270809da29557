/*
 * Holds the sort choices and filter groups sent by the server, and is Parcelable so it can be
 * passed between Android components. The parcel constructor and writeToParcel carry sortBy as a
 * string list, and they must read and write the same fields in the same order.
 */
package com.quavarex.whitelabel.base.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterAndSortOptionsResponse implements Parcelable {

    @Expose
    @SerializedName("sort_by")
    public List<String> sortBy;

    @Expose
    @SerializedName("filters")
    public List<FilterResponse> filterResponses = new ArrayList<>();

    public List<FilterResponse> getFilterResponses() {
        return filterResponses;
    }

    public List<String> getSortBy() {
        return sortBy;
    }

    public void setFilterResponses(List<FilterResponse> filterResponses) {
        this.filterResponses = filterResponses;
    }

    public void setSortBy(List<String> sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * Reads back the string list that writeToParcel wrote.
     */
    public FilterAndSortOptionsResponse(Parcel in) {
        sortBy = in.createStringArrayList();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays of this type from a parcel.
     */
    public static final Creator<FilterAndSortOptionsResponse> CREATOR = new Creator<FilterAndSortOptionsResponse>() {
        @Override
        public FilterAndSortOptionsResponse createFromParcel(Parcel in) {
            return new FilterAndSortOptionsResponse(in);
        }

        @Override
        public FilterAndSortOptionsResponse[] newArray(int size) {
            return new FilterAndSortOptionsResponse[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(sortBy);
    }
}
