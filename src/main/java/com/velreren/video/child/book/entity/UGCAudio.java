/*
 * Holds one entry's identifiers and metadata (name, book, chapter, role, times, status, completed
 * page) along with four per-item UI flags, all changed through plain getters and setters. It
 * implements Parcelable so instances can cross Android component boundaries. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The position field is not part of the Parcel.
 */
package com.velreren.video.child.book.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UGCAudio implements Parcelable {
    /**
     * Held in memory only: writeToParcel skips it, so a copy rebuilt from a Parcel starts with
     * position 0.
     */
    private int position;
    private String id;
    private String recordName;
    private String bookId;
    private String chapterId;
    private long role;
    private String createTime;
    private String voice_time;
    private int status;
    private int completePage;

    /**
     * These four flags go through the Parcel as one byte each, 1 for true and 0 for false, after
     * the integer fields.
     */
    private boolean isSelected;
    private boolean isDownloading;
    private boolean hasDownloaded;
    private boolean currentPageEnable;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Leaves every String null, the numbers 0 and the flags false until the setters run.
     */
    public UGCAudio() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public long getRole() {
        return role;
    }

    public void setRole(long role) {
        this.role = role;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isHasDownloaded() {
        return hasDownloaded;
    }

    public void setHasDownloaded(boolean hasDownloaded) {
        this.hasDownloaded = hasDownloaded;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public boolean isCurrentPageEnable() {
        return currentPageEnable;
    }

    public void setCurrentPageEnable(boolean currentPageEnable) {
        this.currentPageEnable = currentPageEnable;
    }

    public int getCompletePage() {
        return completePage;
    }

    public void setCompletePage(int completePage) {
        this.completePage = completePage;
    }

    /**
     * The write order is the wire format. The Parcel constructor must read the same types in the
     * same sequence, so a field added or moved here needs the same change there, or every later
     * value is read from the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.recordName);
        dest.writeString(this.bookId);
        dest.writeString(this.chapterId);
        dest.writeLong(this.role);
        dest.writeString(this.createTime);
        dest.writeString(this.voice_time);
        dest.writeInt(this.status);
        dest.writeInt(this.completePage);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDownloading ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasDownloaded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.currentPageEnable ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel step for step; any nonzero byte is taken as true.
     */
    protected UGCAudio(Parcel in) {
        this.id = in.readString();
        this.recordName = in.readString();
        this.bookId = in.readString();
        this.chapterId = in.readString();
        this.role = in.readLong();
        this.createTime = in.readString();
        this.voice_time = in.readString();
        this.status = in.readInt();
        this.completePage = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.isDownloading = in.readByte() != 0;
        this.hasDownloaded = in.readByte() != 0;
        this.currentPageEnable = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling.
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<UGCAudio> CREATOR = new Parcelable.Creator<UGCAudio>() {
        @Override
        public UGCAudio createFromParcel(Parcel source) {
            return new UGCAudio(source);
        }

        @Override
        public UGCAudio[] newArray(int size) {
            return new UGCAudio[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
