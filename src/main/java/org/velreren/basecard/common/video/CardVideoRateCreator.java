package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CardVideoRate's parcel creator: rebuilds each instance through its Parcel constructor.
 */
final class CardVideoRateCreator implements Parcelable.Creator<CardVideoRate> {

    @Override
    public CardVideoRate createFromParcel(Parcel source) {
        return new CardVideoRate(source);
    }

    @Override
    public CardVideoRate[] newArray(int size) {
        return new CardVideoRate[size];
    }
}
