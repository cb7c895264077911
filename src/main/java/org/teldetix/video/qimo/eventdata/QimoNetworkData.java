/*
 * Plain Parcelable holding a network result flag and a status string. Unlike the sibling event
 * classes it has no event-bus base, so nothing is written before its own two fields.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import parcel.ParcelBooleans;

@KeepAnnotation
public class QimoNetworkData implements Parcelable {

    private boolean mResult;
    private String mStatus;

    public QimoNetworkData(boolean result, String status) {
        mResult = result;
        mStatus = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getResult() {
        return mResult;
    }

    public String getStatus() {
        return mStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the result flag, then the status. The Parcel constructor reads them in the
        // same order with the same ParcelBooleans helper.
        ParcelBooleans.writeBoolean(dest, mResult);
        dest.writeString(mStatus);
    }

    public static final Creator<QimoNetworkData> CREATOR = new Creator<QimoNetworkData>() {
        @Override
        public QimoNetworkData createFromParcel(Parcel in) {
            return new QimoNetworkData(in);
        }

        @Override
        public QimoNetworkData[] newArray(int size) {
            return new QimoNetworkData[size];
        }
    };

    protected QimoNetworkData(Parcel in) {
        mResult = ParcelBooleans.readBoolean(in);
        mStatus = in.readString();
    }
}
