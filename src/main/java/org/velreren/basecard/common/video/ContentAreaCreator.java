package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CardVideoContentArea's parcel creator: rebuilds each instance through its Parcel constructor.
 */
final class ContentAreaCreator implements Parcelable.Creator<CardVideoContentArea> {

    @Override
    public CardVideoContentArea createFromParcel(Parcel source) {
        return new CardVideoContentArea(source);
    }

    @Override
    public CardVideoContentArea[] newArray(int size) {
        return new CardVideoContentArea[size];
    }
}
