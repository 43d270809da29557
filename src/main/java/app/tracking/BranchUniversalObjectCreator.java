/*
 * Parcelable creator that passes reading to the library's own CREATOR and casts the result, and
 * builds typed arrays when lists are unparcelled.
 */
package app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import io.branch.indexing.BranchUniversalObject;

/**
 * Rebuilds BranchUniversalObject from a parcel through the library's own CREATOR.
 */
public final class BranchUniversalObjectCreator implements Parcelable.Creator<BranchUniversalObject> {
    @Override
    public BranchUniversalObject createFromParcel(Parcel source) {
        return (BranchUniversalObject) BranchUniversalObject.CREATOR.createFromParcel(source);
    }

    @Override
    public BranchUniversalObject[] newArray(int size) {
        // The elements start as null; the caller fills each one through createFromParcel.
        return new BranchUniversalObject[size];
    }
}
