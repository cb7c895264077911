package org.velreren.video.dlanmodule;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of the seek preview window's construct data.
 */
class SeekPreviewWindowCreator implements Parcelable.Creator<SeekPreviewWindowConstructData> {

    @Override
    public SeekPreviewWindowConstructData createFromParcel(Parcel in) {
        return new SeekPreviewWindowConstructData(in);
    }

    @Override
    public SeekPreviewWindowConstructData[] newArray(int size) {
        return new SeekPreviewWindowConstructData[size];
    }
}
