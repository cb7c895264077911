/*
 * Adds an int volume to the base result; the parcel holds the error code followed by the volume.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

@KeepAnnotation
public class QimoActionVolumeResult extends QimoActionBaseResult implements Parcelable {

    private int mVolume;

    /**
     * Takes a raw error code, so isSuccess is true only when that code is 0.
     */
    public QimoActionVolumeResult(int errorCode, int volume) {
        super(errorCode);
        mVolume = volume;
    }

    /**
     * Reads the volume after super(in) has taken the error code, mirroring writeToParcel.
     */
    protected QimoActionVolumeResult(Parcel in) {
        super(in);
        mVolume = in.readInt();
    }

    public int getVolume() {
        return mVolume;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must come after super.writeToParcel so that the reader finds the error code first.
        dest.writeInt(mVolume);
    }

    public static final Creator<QimoActionVolumeResult> CREATOR = new Creator<QimoActionVolumeResult>() {
        @Override
        public QimoActionVolumeResult createFromParcel(Parcel in) {
            return new QimoActionVolumeResult(in);
        }

        @Override
        public QimoActionVolumeResult[] newArray(int size) {
            return new QimoActionVolumeResult[size];
        }
    };
}
