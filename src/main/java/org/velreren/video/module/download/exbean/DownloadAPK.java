/*
 * Holds one APK download's record: ids, URL, file name and path, byte counts, status, speed,
 * version and a map of extra Serializable params. It exposes the record through DownloadInfo
 * accessors and through Parcel. filePath is the only path field. The save directory is derived
 * from it, and both the finished and in-progress path getters return it unchanged. writeToParcel
 * sends every field, params included, in one fixed order that the Parcel constructor reads back.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import logging.DebugLog;

public class DownloadAPK implements DownloadInfo, Parcelable {
    public static final Parcelable.Creator<DownloadAPK> CREATOR = new Parcelable.Creator<DownloadAPK>() {
        public DownloadAPK createFromParcel(Parcel source) {
            return new DownloadAPK(source);
        }

        public DownloadAPK[] newArray(int size) {
            return new DownloadAPK[size];
        }
    };
    public String id;
    public String fileName;
    public String downloadUrl;
    public String errorCode;
    public long fileSize;
    public long completeSize;
    public int status;
    public String packageName;
    public String filePath;
    public String fid = "";
    /**
     * A new object starts with downloadWay -1 and needDel 0. The Parcel constructor overwrites
     * both with the values that were sent.
     */
    public int downloadWay = -1;
    public int needDel = 0;
    public int apkType;
    public long speed;
    public String version;
    /**
     * Values must be Serializable so that writeMap can write each one through the Parcel's
     * serializable path. The raw HashMap is unchecked at creation.
     */
    public HashMap<String, Serializable> params = new HashMap();

    public DownloadAPK() {
    }

    /**
     * super.clone gives a shallow copy, so params and the other reference fields are shared with
     * the original. If cloning is refused, the same instance is returned, so a caller cannot
     * assume it got a separate object.
     */
    public Object clone() throws CloneNotSupportedException {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    public int describeContents() {
        return 0;
    }

    public String getId() {
        return this.id;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    /**
     * Returns the parent directory of filePath; for example, "/data/app/x.apk" gives "/data/app".
     * It returns null when filePath is null, and also when the path has no parent, as
     * File.getParent does for a bare "x.apk".
     */
    public String getSaveDir() {
        if (null != this.filePath) {
            File file = new File(this.filePath);
            String p = file.getParent();
            DebugLog.logValues("DownloadAPK", "DownloadAPK:getSaveDir->mPath:", p);
            return p;
        }
        return null;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getFileSzie() {
        return this.fileSize;
    }

    public String getDownloadPath() {
        return this.filePath;
    }

    public long getCompleteSize() {
        return this.completeSize;
    }

    /**
     * Returns the same value as getDownloadPath, because no separate in-progress path is stored.
     */
    public String getDownloadingPath() {
        return this.filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCompleteSize(long size) {
        this.completeSize = size;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
    }

    public void setDownloadTime(long downloadTime) {
    }

    public long getDownloadTime() {
        return 0L;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public boolean recoverToDoStatus() {
        return true;
    }

    @Override
    public int getNeeddel() {
        return needDel;
    }

    public ScheduleBean getScheduleBean() {
        return null;
    }

    public String toString() {
        return "DownloadAPK{id='" + this.id + '\'' + ", name='" + this.fileName +
                '\'' + ", downloadUrl='" + this.downloadUrl + '\'' + ", errorCode='" + this.errorCode + '\'' +
                ", totalSize=" + this.fileSize + ", completeSize=" + this.completeSize + ", status=" + this.status +
                ", packageName='" + this.packageName + '\'' + ", fileAbsPath='" + this.filePath + '\'' +
                ", fid='" + this.fid + '\'' + ", downloadWay=" + this.downloadWay +
                ", mNeedDel=" + this.needDel + ", apktype=" + apkType + ", speed=" + this.speed +
                ", version='" + this.version + '\'' + ", params=" + this.params + '}';
    }

    /**
     * needDel is written after downloadWay, so it survives a parcel round trip. The write order must
     * match DownloadAPK(Parcel) exactly.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.fileName);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.errorCode);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.completeSize);
        dest.writeInt(this.status);
        dest.writeString(this.packageName);
        dest.writeString(this.filePath);
        dest.writeString(this.fid);
        dest.writeInt(this.downloadWay);
        dest.writeInt(this.needDel);
        dest.writeInt(this.apkType);
        dest.writeLong(this.speed);
        dest.writeString(this.version);
        // writeMap fails at runtime if a value is a type Parcel cannot write, so callers filling
        // params must keep to Serializable or parcelable values.
        dest.writeMap(this.params);
    }

    DownloadAPK(Parcel in) {
        this.id = in.readString();
        this.fileName = in.readString();
        this.downloadUrl = in.readString();
        this.errorCode = in.readString();
        this.fileSize = in.readLong();
        this.completeSize = in.readLong();
        this.status = in.readInt();
        this.packageName = in.readString();
        this.filePath = in.readString();
        this.fid = in.readString();
        this.downloadWay = in.readInt();
        this.needDel = in.readInt();
        this.apkType = in.readInt();
        this.speed = in.readLong();
        this.version = in.readString();
        // readHashMap needs a class loader that can load the classes of the map's values. This
        // class's own loader is used, so value classes must be visible to it.
        this.params = in.readHashMap(this.getClass().getClassLoader());
    }
}
