package org.velreren.video.module.adappdownload.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the download of an advertised app: its URL and package, the status (see
 * {@link AdAppDownloadConstant}: INIT, STATUS_TODO, STATUS_DOING, STATUS_DONE, STATUS_ERROR ...),
 * the progress in percent and the sizes. Passed between the download service and the pages.
 */
public class AdAppDownloadBean implements Parcelable {

    private String downloadUrl;
    private String packageName;
    private int status = AdAppDownloadConstant.INIT;
    private int progress;
    private long totalSize;
    private long completeSize;
    private String pauseReason = "";

    public AdAppDownloadBean() {
    }

    public AdAppDownloadBean(String downloadUrl, int status) {
        this.downloadUrl = downloadUrl;
        this.status = status;
    }

    protected AdAppDownloadBean(Parcel in) {
        downloadUrl = in.readString();
        packageName = in.readString();
        status = in.readInt();
        progress = in.readInt();
        totalSize = in.readLong();
        completeSize = in.readLong();
        pauseReason = in.readString();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Downloaded share, 0 to 100. */
    public int getProgress() {
        return progress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    /** Why a paused download stopped: one of AdAppDownloadConstant's stop keys, "" when none. */
    public String getPauseReason() {
        return pauseReason;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(packageName);
        dest.writeInt(status);
        dest.writeInt(progress);
        dest.writeLong(totalSize);
        dest.writeLong(completeSize);
        dest.writeString(pauseReason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AdAppDownloadBean{url=" + downloadUrl + ", pkg=" + packageName + ", status=" + status + ", progress=" + progress + "}";
    }

    public static final Creator<AdAppDownloadBean> CREATOR = new Creator<AdAppDownloadBean>() {
        @Override
        public AdAppDownloadBean createFromParcel(Parcel in) {
            return new AdAppDownloadBean(in);
        }

        @Override
        public AdAppDownloadBean[] newArray(int size) {
            return new AdAppDownloadBean[size];
        }
    };
}
