/*
 * Holds one trace's name, start and end times, duration, error count and data size, and lets
 * Android pass it between components as a Parcelable. writeToParcel and the Parcel constructor
 * move the six fields declared here in one fixed order, and CREATOR uses that constructor to
 * rebuild copies. Nothing inherited from AppDetails is written by writeToParcel.
 */
package com.velreren.qyapm.agent.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.stats2.AppDetails;

public class PribeNoSummaryModel extends AppDetails implements Parcelable {
    private String traceName;
    private long startTime;
    private long endTime;
    private long duration;
    private long errorCount;
    private long dataSize;

    /**
     * For building a model through setters; the numbers start at 0 and traceName starts at null.
     */
    public PribeNoSummaryModel() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getTraceName() {
        return traceName;
    }

    public long getDuration() {
        return duration;
    }

    public long getDataSize() {
        return dataSize;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getErrorCount() {
        return errorCount;
    }

    public void setTraceName(String traceName) {
        this.traceName = traceName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setErrorCount(long errorCount) {
        this.errorCount = errorCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; a new field
        // goes at the same position in both.
        dest.writeString(traceName);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(duration);
        dest.writeLong(errorCount);
        dest.writeLong(dataSize);
    }

    public static final Parcelable.Creator<PribeNoSummaryModel> CREATOR = new Parcelable.Creator<PribeNoSummaryModel>() {
        @Override
        public PribeNoSummaryModel createFromParcel(Parcel in) {
            return new PribeNoSummaryModel(in);
        }

        @Override
        public PribeNoSummaryModel[] newArray(int size) {
            return new PribeNoSummaryModel[size];
        }
    };

    /**
     * Reads back in write order: traceName, then startTime, endTime, duration, errorCount and
     * dataSize.
     */
    public PribeNoSummaryModel(Parcel src) {
        this.traceName = src.readString();
        this.startTime = src.readLong();
        this.endTime = src.readLong();
        this.duration = src.readLong();
        this.errorCount = src.readLong();
        this.dataSize = src.readLong();
    }
}
