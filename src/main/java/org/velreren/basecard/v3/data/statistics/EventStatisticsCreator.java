package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds EventStatistics from a parcel.
 */
final class EventStatisticsCreator implements Parcelable.Creator<EventStatistics> {

    @Override
    public EventStatistics createFromParcel(Parcel source) {
        return new EventStatistics(source);
    }

    @Override
    public EventStatistics[] newArray(int size) {
        return new EventStatistics[size];
    }
}
