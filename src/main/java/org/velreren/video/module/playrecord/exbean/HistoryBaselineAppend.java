package org.velreren.video.module.playrecord.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the baseline (main) app appends to a play record (RC.baselineAppend). It is only carried
 * along when an RC is parceled between processes; this app sets none of it, so it holds no fields
 * and writes nothing.
 */
public class HistoryBaselineAppend implements Parcelable {

    public HistoryBaselineAppend() {
    }

    protected HistoryBaselineAppend(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryBaselineAppend> CREATOR = new Creator<HistoryBaselineAppend>() {
        @Override
        public HistoryBaselineAppend createFromParcel(Parcel in) {
            return new HistoryBaselineAppend(in);
        }

        @Override
        public HistoryBaselineAppend[] newArray(int size) {
            return new HistoryBaselineAppend[size];
        }
    };
}
