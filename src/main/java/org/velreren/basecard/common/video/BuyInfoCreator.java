package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CardVideoBuyInfo's parcel creator: rebuilds each instance through its Parcel constructor.
 */
final class BuyInfoCreator implements Parcelable.Creator<CardVideoBuyInfo> {

    @Override
    public CardVideoBuyInfo createFromParcel(Parcel source) {
        return new CardVideoBuyInfo(source);
    }

    @Override
    public CardVideoBuyInfo[] newArray(int size) {
        return new CardVideoBuyInfo[size];
    }
}
