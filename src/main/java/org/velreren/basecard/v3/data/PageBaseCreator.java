package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PageBase from a parcel.
 */
final class PageBaseCreator implements Parcelable.Creator<PageBase> {

    @Override
    public PageBase createFromParcel(Parcel source) {
        return new PageBase(source);
    }

    @Override
    public PageBase[] newArray(int size) {
        return new PageBase[size];
    }
}
