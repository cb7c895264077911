package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds FloatItem from a parcel.
 */
final class FloatItemCreator implements Parcelable.Creator<FloatItem> {

    @Override
    public FloatItem createFromParcel(Parcel source) {
        return new FloatItem(source);
    }

    @Override
    public FloatItem[] newArray(int size) {
        return new FloatItem[size];
    }
}
