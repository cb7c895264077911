/*
 * Carries the technical details of one book audio stream: uuid, bitrate, coding format, duration,
 * language type and channel format. writeToParcel and the Parcel constructor walk these six fields
 * in the same order, and CREATOR rebuilds instances through that constructor. toString prints all
 * six fields.
 */
package com.velreren.video.child.book.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BookAudioFormat implements Parcelable {

    private String uuid;
    /**
     * Bitrate is kept as a string, not parsed into a number.
     */
    private String bitrate;
    private String codingFormat;
    private int duration;
    private int languageType;
    private String channelFormat;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getCodingFormat() {
        return codingFormat;
    }

    public void setCodingFormat(String codingFormat) {
        this.codingFormat = codingFormat;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLanguageType() {
        return languageType;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public String getChannelFormat() {
        return channelFormat;
    }

    public void setChannelFormat(String channelFormat) {
        this.channelFormat = channelFormat;
    }

    /**
     * String fields are wrapped in single quotes and the ints are not; a null uuid prints as
     * uuid='null'.
     */
    @Override
    public String toString() {
        return "BookAudioFormat{" +
                "uuid='" + uuid + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", codingFormat='" + codingFormat + '\'' +
                ", duration=" + duration +
                ", languageType=" + languageType +
                ", channelFormat='" + channelFormat + '\'' +
                '}';
    }

    /**
     * Strings stay null, and duration and languageType stay 0, until they are set.
     */
    public BookAudioFormat() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.bitrate);
        dest.writeString(this.codingFormat);
        // The two ints sit between the third and fourth strings, so the reader must call readInt
        // at exactly those positions.
        dest.writeInt(this.duration);
        dest.writeInt(this.languageType);
        dest.writeString(this.channelFormat);
    }

    protected BookAudioFormat(Parcel in) {
        this.uuid = in.readString();
        this.bitrate = in.readString();
        this.codingFormat = in.readString();
        this.duration = in.readInt();
        this.languageType = in.readInt();
        this.channelFormat = in.readString();
    }

    /**
     * CREATOR delegates to the protected Parcel constructor, the only constructor besides the
     * no-arg one.
     */
    public static final Creator<BookAudioFormat> CREATOR = new Creator<BookAudioFormat>() {
        @Override
        public BookAudioFormat createFromParcel(Parcel source) {
            return new BookAudioFormat(source);
        }

        @Override
        public BookAudioFormat[] newArray(int size) {
            return new BookAudioFormat[size];
        }
    };
}
