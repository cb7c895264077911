package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TopBanner from a parcel.
 */
final class TopBannerCreator implements Parcelable.Creator<TopBanner> {

    @Override
    public TopBanner createFromParcel(Parcel source) {
        return new TopBanner(source);
    }

    @Override
    public TopBanner[] newArray(int size) {
        return new TopBanner[size];
    }
}
