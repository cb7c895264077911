package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Page from a parcel.
 */
final class PageCreator implements Parcelable.Creator<Page> {

    @Override
    public Page createFromParcel(Parcel source) {
        return new Page(source);
    }

    @Override
    public Page[] newArray(int size) {
        return new Page[size];
    }
}
