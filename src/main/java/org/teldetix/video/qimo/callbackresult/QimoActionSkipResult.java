/*
 * Adds a skip flag to the base result; the parcel holds the error code and then the flag, which is
 * written and read through the ParcelBooleans helper.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import parcel.ParcelBooleans;

@KeepAnnotation
public class QimoActionSkipResult extends QimoActionBaseResult implements Parcelable {

    private boolean mSkip;

    public QimoActionSkipResult(boolean isSuccess, boolean skip) {
        super(isSuccess);
        mSkip = skip;
    }

    public boolean isSkip() {
        return mSkip;
    }

    /**
     * Reads the flag with the same helper that writes it, so both sides share one encoding and any
     * change to it lands on both at once.
     */
    protected QimoActionSkipResult(Parcel in) {
        super(in);
        mSkip = ParcelBooleans.readBoolean(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelBooleans.writeBoolean(dest, mSkip);
    }

    public static final Creator<QimoActionSkipResult> CREATOR = new Creator<QimoActionSkipResult>() {
        @Override
        public QimoActionSkipResult createFromParcel(Parcel in) {
            return new QimoActionSkipResult(in);
        }

        @Override
        public QimoActionSkipResult[] newArray(int size) {
            return new QimoActionSkipResult[size];
        }
    };
}
