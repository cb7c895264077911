package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds LayoutVersion from a parcel.
 */
final class LayoutVersionCreator implements Parcelable.Creator<LayoutVersion> {

    @Override
    public LayoutVersion createFromParcel(Parcel source) {
        return new LayoutVersion(source);
    }

    @Override
    public LayoutVersion[] newArray(int size) {
        return new LayoutVersion[size];
    }
}
