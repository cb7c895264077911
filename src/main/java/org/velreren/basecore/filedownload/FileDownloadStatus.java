package org.velreren.basecore.filedownload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * The state of one file download, passed between the download service and its clients: what is
 * downloaded and where to (its configuration), how much of it has arrived, and why it failed.
 */
public class FileDownloadStatus implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * What to download and where to save it; customObject is the caller's own data, carried along
     * unchanged.
     */
    public static class DownloadConfiguration implements Serializable {

        private static final long serialVersionUID = 1L;

        public String url;
        public String savePath;
        /** Whether the status is kept in the download database across restarts. */
        public boolean persistent;
        public Serializable customObject;

        public DownloadConfiguration() {
        }

        public DownloadConfiguration(String url, String savePath, Serializable customObject) {
            this.url = url;
            this.savePath = savePath;
            this.customObject = customObject;
        }

        @Override
        public String toString() {
            return "DownloadConfiguration{url='" + url + "', savePath='" + savePath
                    + "', persistent=" + persistent + ", customObject=" + customObject + '}';
        }
    }

    public DownloadConfiguration downloadConfiguration;
    public long totalSize;
    public long completeSize;
    /** Why the download failed; null while it has not. */
    public String reason;

    public FileDownloadStatus(DownloadConfiguration configuration) {
        this.downloadConfiguration = configuration;
    }

    protected FileDownloadStatus(Parcel in) {
        downloadConfiguration = (DownloadConfiguration) in.readSerializable();
        totalSize = in.readLong();
        completeSize = in.readLong();
        reason = in.readString();
    }

    /**
     * The saved file, or null when the configuration has no save path.
     */
    public File getDownloadedFile() {
        if (downloadConfiguration == null || TextUtils.isEmpty(downloadConfiguration.savePath)) {
            return null;
        }
        return new File(downloadConfiguration.savePath);
    }

    /**
     * Percent downloaded, 0 while the total size is unknown.
     */
    public float getProgress() {
        if (totalSize <= 0) {
            return 0F;
        }
        return Math.min(100F, completeSize * 100F / totalSize);
    }

    public boolean needPersistant() {
        return downloadConfiguration != null && downloadConfiguration.persistent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(downloadConfiguration);
        dest.writeLong(totalSize);
        dest.writeLong(completeSize);
        dest.writeString(reason);
    }

    public static final Parcelable.Creator<FileDownloadStatus> CREATOR = new Parcelable.Creator<FileDownloadStatus>() {
        @Override
        public FileDownloadStatus createFromParcel(Parcel source) {
            return new FileDownloadStatus(source);
        }

        @Override
        public FileDownloadStatus[] newArray(int size) {
            return new FileDownloadStatus[size];
        }
    };

    @Override
    public String toString() {
        return "FileDownloadStatus{" + downloadConfiguration + ", completeSize=" + completeSize
                + ", totalSize=" + totalSize + ", reason='" + reason + "'}";
    }
}
