/*
 * Parcelable pair of a sort option string and a boolean sorted flag, so the pair can be passed
 * between Android components through a Parcel.
 */
package com.quavarex.whitelabel.base.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SortModel implements Parcelable {
    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<SortModel> CREATOR = new Creator<SortModel>() {
        @Override
        public SortModel createFromParcel(Parcel source) {
            return new SortModel(source);
        }

        @Override
        public SortModel[] newArray(int size) {
            return new SortModel[size];
        }
    };
    public String sortOption;
    public boolean isSorted;

    public SortModel() {
    }

    public String getSortOption() {
        return sortOption;
    }
    public boolean isSorted() {
        return isSorted;
    }
    public void setSortOption(String sortOption) {
        this.sortOption = sortOption;
    }
    public void setSorted(boolean sorted) {
        isSorted = sorted;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sortOption);
        // The flag travels as byte 1 for true and 0 for false; the Parcel constructor treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.isSorted ? 1 : 0));
    }


    /**
     * Reads the fields in the same order writeToParcel wrote them; changing one order without the
     * other mixes up the values.
     */
    public SortModel(Parcel in) {
        this.sortOption = in.readString();
        this.isSorted = in.readByte() != 0;
    }
}
