package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Card from a parcel.
 */
final class CardCreator implements Parcelable.Creator<Card> {

    @Override
    public Card createFromParcel(Parcel source) {
        return new Card(source);
    }

    @Override
    public Card[] newArray(int size) {
        return new Card[size];
    }
}
