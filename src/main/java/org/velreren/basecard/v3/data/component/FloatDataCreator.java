package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds FloatData from a parcel.
 */
final class FloatDataCreator implements Parcelable.Creator<FloatData> {

    @Override
    public FloatData createFromParcel(Parcel source) {
        return new FloatData(source);
    }

    @Override
    public FloatData[] newArray(int size) {
        return new FloatData[size];
    }
}
