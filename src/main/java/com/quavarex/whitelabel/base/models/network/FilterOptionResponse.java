/*
 * Represents a filter option that Gson parses from id and title and that is passed between
 * components as a Parcelable. The constructor and writeToParcel must read and write the same
 * fields in the same order: the int id, the string title, then selected as one byte. Changing one
 * side without the other corrupts every field that follows.
 */
package com.quavarex.whitelabel.base.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of a filter group. selected is client state and travels through a Parcel with it.
 */
public class FilterOptionResponse implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("title")
    @Expose
    public String title;

    /**
     * Has no Expose annotation, so if the Gson in use honours only exposed fields it is never read
     * from JSON. It then starts false and changes only through setSelected or a Parcel.
     */
    public boolean selected;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reads in the order the fields were written, and any non-zero byte counts as selected.
     */
    public FilterOptionResponse(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<FilterOptionResponse> CREATOR = new Creator<FilterOptionResponse>() {
        @Override
        public FilterOptionResponse createFromParcel(Parcel in) {
            return new FilterOptionResponse(in);
        }

        @Override
        public FilterOptionResponse[] newArray(int size) {
            return new FilterOptionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        // Writes 1 or 0, so the constructor's test against zero restores the flag.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
