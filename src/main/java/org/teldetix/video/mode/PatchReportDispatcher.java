package org.teldetix.video.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * QYPlayerData's parcel creator: rebuilds each instance through its Parcel constructor.
 */
final class PatchReportDispatcher implements Parcelable.Creator<QYPlayerData> {

    @Override
    public QYPlayerData createFromParcel(Parcel source) {
        return new QYPlayerData(source);
    }

    @Override
    public QYPlayerData[] newArray(int size) {
        return new QYPlayerData[size];
    }
}
