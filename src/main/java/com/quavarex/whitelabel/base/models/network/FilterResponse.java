/*
 * One filter group from the server: a group name and its list of options. It is Parcelable;
 * writeToParcel writes the group string and the Parcel constructor reads it back, so the two must
 * stay in step if fields are added.
 */
package com.quavarex.whitelabel.base.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterResponse implements Parcelable {

    @SerializedName("group")
    @Expose
    public String group;

    @SerializedName("options")
    @Expose
    public List<FilterOptionResponse> filterOptionResponses = new ArrayList<>();

    public List<FilterOptionResponse> getFilterOptionResponses() {
        return filterOptionResponses;
    }

    public String getGroup() {
        return group;
    }

    public void setFilterOptionResponses(List<FilterOptionResponse> filterOptionResponses) {
        this.filterOptionResponses = filterOptionResponses;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Reads the group string written by writeToParcel.
     */
    public FilterResponse(Parcel in) {
        this.group = in.readString();
    }

    /**
     * Lets Android create single instances and arrays of this type when unparcelling.
     */
    public static final Creator<FilterResponse> CREATOR = new Creator<FilterResponse>() {
        @Override
        public FilterResponse createFromParcel(Parcel in) {
            return new FilterResponse(in);
        }

        @Override
        public FilterResponse[] newArray(int size) {
            return new FilterResponse[size];
        }
    };

    /**
     * Zero, since the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group);
    }
}
