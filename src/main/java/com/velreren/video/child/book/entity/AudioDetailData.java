package com.velreren.video.child.book.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recorded page of a picture book: its screen order, file, size, length and the AI score
 * the speech estimate gave it. Travels from the reader to the reading-finished page in a
 * parcelable list ("audioDetailList").
 */
public class AudioDetailData implements Parcelable {
    private int order;
    private String fileAbsPath;
    private long audioSize;
    private long duration;
    private int AIScore;

    public AudioDetailData() {
    }

    protected AudioDetailData(Parcel in) {
        order = in.readInt();
        fileAbsPath = in.readString();
        audioSize = in.readLong();
        duration = in.readLong();
        AIScore = in.readInt();
    }

    public static final Creator<AudioDetailData> CREATOR = new Creator<AudioDetailData>() {
        @Override
        public AudioDetailData createFromParcel(Parcel in) {
            return new AudioDetailData(in);
        }

        @Override
        public AudioDetailData[] newArray(int size) {
            return new AudioDetailData[size];
        }
    };

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getFileAbsPath() {
        return fileAbsPath;
    }

    public void setFileAbsPath(String fileAbsPath) {
        this.fileAbsPath = fileAbsPath;
    }

    public long getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(long audioSize) {
        this.audioSize = audioSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getAIScore() {
        return AIScore;
    }

    public void setAIScore(int AIScore) {
        this.AIScore = AIScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order);
        dest.writeString(fileAbsPath);
        dest.writeLong(audioSize);
        dest.writeLong(duration);
        dest.writeInt(AIScore);
    }
}
