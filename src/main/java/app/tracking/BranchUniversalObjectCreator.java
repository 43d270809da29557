package app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import io.branch.indexing.BranchUniversalObject;

/**
 * Rebuilds BranchUniversalObject from a parcel. The second constructor argument is always null.
 */
public final class BranchUniversalObjectCreator implements Parcelable.Creator<BranchUniversalObject> {
    @Override
    public BranchUniversalObject createFromParcel(Parcel source) {
        return new BranchUniversalObject(source, null);
    }

    @Override
    public BranchUniversalObject[] newArray(int size) {
        // Returns an array of the requested size with every element null.
        return new BranchUniversalObject[size];
    }
}
