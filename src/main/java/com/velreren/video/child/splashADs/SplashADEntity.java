/*
 * Parcelable record for one splash ad: where its media comes from, its render type, time window
 * and duration, the file on the device, and bookkeeping fields. SplashAdsDBOperator persists only
 * part of it (not adId, extraInfo or expireTime), so those three survive only in memory or through
 * parcels.
 */
package com.velreren.video.child.splashADs;

import android.os.Parcel;
import android.os.Parcelable;

public class SplashADEntity implements Parcelable {

    private String landScapeUrl;
    /**
     * The DB trims select rows whose value is exactly image or video; rows with any other value
     * are never trimmed.
     */
    private String renderType;
    /**
     * Kept as strings, but SplashAdsDBOperator parses startTime and endTime with Long.parseLong
     * and compares them with the current time in seconds, so stored values must be numeric second
     * stamps.
     */
    private String startTime;
    private String endTime;
    private String duration;
    private String localPath;
    private String adId;
    private int fileLength;
    /**
     * getTodayLocalPaths matches this exactly against the current local date formatted yyyy-MM-dd.
     */
    private String createTime;
    private String extraInfo;
    private long expireTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order differs from declaration order (duration comes after adId) and must stay
        // identical to the read order in the Parcel constructor, or every later field lands in the
        // wrong slot.
        dest.writeString(landScapeUrl);
        dest.writeString(renderType);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(localPath);
        dest.writeString(adId);
        dest.writeString(duration);
        dest.writeInt(fileLength);

        dest.writeString(createTime);
        dest.writeString(extraInfo);
        dest.writeLong(expireTime);
    }

    public SplashADEntity(){

    }
    /**
     * Reads in the same sequence writeToParcel writes; a new field has to be added at the same
     * position in both.
     */
    protected SplashADEntity(Parcel in) {
        landScapeUrl = in.readString();
        renderType = in.readString();;
        startTime = in.readString();
        endTime = in.readString();
        localPath = in.readString();
        adId = in.readString();
        duration = in.readString();
        fileLength = in.readInt();
        createTime = in.readString();
        extraInfo = in.readString();
        expireTime = in.readLong();
    }

    public static final Creator<SplashADEntity> CREATOR = new Creator<SplashADEntity>() {
        @Override
        public SplashADEntity createFromParcel(Parcel in) {
            return new SplashADEntity(in);
        }

        @Override
        public SplashADEntity[] newArray(int size) {
            return new SplashADEntity[size];
        }
    };

    public String getLandScapeUrl() {
        return landScapeUrl;
    }

    public void setLandScapeUrl(String landScapeUrl) {
        this.landScapeUrl = landScapeUrl;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
