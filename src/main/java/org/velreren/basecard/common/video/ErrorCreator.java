package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CardVideoError's parcel creator: rebuilds each instance through its Parcel constructor.
 */
final class ErrorCreator implements Parcelable.Creator<CardVideoError> {

    @Override
    public CardVideoError createFromParcel(Parcel source) {
        return new CardVideoError(source);
    }

    @Override
    public CardVideoError[] newArray(int size) {
        return new CardVideoError[size];
    }
}
