package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds BottomBanner from a parcel.
 */
final class BottomBannerCreator implements Parcelable.Creator<BottomBanner> {

    @Override
    public BottomBanner createFromParcel(Parcel source) {
        return new BottomBanner(source);
    }

    @Override
    public BottomBanner[] newArray(int size) {
        return new BottomBanner[size];
    }
}
