package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds KvPair from a parcel.
 */
final class KvPairCreator implements Parcelable.Creator<KvPair> {

    @Override
    public KvPair createFromParcel(Parcel source) {
        return new KvPair(source);
    }

    @Override
    public KvPair[] newArray(int size) {
        return new KvPair[size];
    }
}
