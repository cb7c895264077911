/*
 * Parcelable pair of a label and a count that can only be made from a Parcel; writeToParcel
 * repeats its string-then-int order.
 */
package com.velreren.qyapm.agent.android.okhttp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SummaryInfo implements Parcelable {

    private String label;
    private int count;

    public SummaryInfo(Parcel in) {
        label = in.readString();
        count = in.readInt();
    }


    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(count);
    }

    /**
     * Android uses CREATOR to rebuild SummaryInfo objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<SummaryInfo> CREATOR = new Parcelable.Creator<SummaryInfo>() {
        @Override
        public SummaryInfo createFromParcel(Parcel in) {
            return new SummaryInfo(in);
        }

        @Override
        public SummaryInfo[] newArray(int size) {
            return new SummaryInfo[size];
        }
    };
}
