package org.velreren.basecard.common.libs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CardCupidAd's parcel creator: rebuilds each instance through its Parcel constructor.
 */
final class CardCupidAdCreator implements Parcelable.Creator<CardCupidAd> {

    @Override
    public CardCupidAd createFromParcel(Parcel source) {
        return new CardCupidAd(source);
    }

    @Override
    public CardCupidAd[] newArray(int size) {
        return new CardCupidAd[size];
    }
}
