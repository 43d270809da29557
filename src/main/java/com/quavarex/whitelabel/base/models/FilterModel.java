/*
 * Parcelable row for a filter list that is either a title header, flagged by isTitle, or an entry
 * holding a FilterOptionResponse. It is written to a Parcel field by field and rebuilt by the
 * Parcel constructor, which must read the fields in the same order.
 */
package com.quavarex.whitelabel.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavarex.whitelabel.base.models.network.FilterOptionResponse;

public class FilterModel implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild instances through the Parcel constructor and
     * to allocate typed arrays.
     */
    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };
    public boolean isTitle;
    public String title;
    public FilterOptionResponse filterOptionResponse;

    public FilterModel() {
    }

    public FilterOptionResponse getFilterOptionResponse() {
        return filterOptionResponse;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setFilterOptionResponse(FilterOptionResponse filterOptionResponse) {
        this.filterOptionResponse = filterOptionResponse;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This overload takes a boolean and sets the isTitle flag, not the title text.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes isTitle as one byte, then title, then the nested parcelable; the Parcel
        // constructor reads them back in exactly this order.
        dest.writeByte((byte) (isTitle ? 1 : 0));
        dest.writeString(title);
        dest.writeParcelable(filterOptionResponse, flags);
    }

    public FilterModel(Parcel in) {
        isTitle = in.readByte() != 0;
        title = in.readString();
        // Uses FilterOptionResponse's class loader so the nested parcelable can be resolved.
        filterOptionResponse = in.readParcelable(FilterOptionResponse.class.getClassLoader());
    }
}
