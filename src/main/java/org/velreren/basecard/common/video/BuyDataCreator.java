package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CardVideoBuyData's parcel creator: rebuilds each instance through its Parcel constructor.
 */
final class BuyDataCreator implements Parcelable.Creator<CardVideoBuyData> {

    @Override
    public CardVideoBuyData createFromParcel(Parcel source) {
        return new CardVideoBuyData(source);
    }

    @Override
    public CardVideoBuyData[] newArray(int size) {
        return new CardVideoBuyData[size];
    }
}
