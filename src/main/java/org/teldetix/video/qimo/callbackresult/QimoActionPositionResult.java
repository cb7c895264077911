/*
 * Adds a long position to the base result and writes it after the error code in the parcel.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

@KeepAnnotation
public class QimoActionPositionResult extends QimoActionBaseResult implements Parcelable {

    private long ms;

    public QimoActionPositionResult(boolean isSuccess, long ms) {
        super(isSuccess);
        this.ms = ms;
    }

    /**
     * Keeps a raw error code, so codes other than 0 and 999999 can reach callers; isSuccess is
     * true only for 0.
     */
    public QimoActionPositionResult(int errorCode, long ms) {
        super(errorCode);
        this.ms = ms;
    }

    /**
     * Reads a long to match writeLong in writeToParcel; reading an int here would misread the
     * position.
     */
    protected QimoActionPositionResult(Parcel in) {
        super(in);
        ms = in.readLong();
    }

    public long getPosition() {
        return ms;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(ms);
    }

    public static final Creator<QimoActionPositionResult> CREATOR = new Creator<QimoActionPositionResult>() {
        @Override
        public QimoActionPositionResult createFromParcel(Parcel in) {
            return new QimoActionPositionResult(in);
        }

        @Override
        public QimoActionPositionResult[] newArray(int size) {
            return new QimoActionPositionResult[size];
        }
    };
}
