package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PageStatistics from a parcel.
 */
final class PageStatisticsCreator implements Parcelable.Creator<PageStatistics> {

    @Override
    public PageStatistics createFromParcel(Parcel source) {
        return new PageStatistics(source);
    }

    @Override
    public PageStatistics[] newArray(int size) {
        return new PageStatistics[size];
    }
}
