package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Video from a parcel.
 */
final class VideoCreator implements Parcelable.Creator<Video> {

    @Override
    public Video createFromParcel(Parcel source) {
        return new Video(source);
    }

    @Override
    public Video[] newArray(int size) {
        return new Video[size];
    }
}
