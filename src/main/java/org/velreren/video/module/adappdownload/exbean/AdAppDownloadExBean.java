package org.velreren.video.module.adappdownload.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request about the download of an advertised app: which URL and package, and where the
 * install comes from (installFromSource, e.g. 4 for the player's ads).
 */
public class AdAppDownloadExBean implements Parcelable {

    private String downloadUrl;
    private String packageName;
    private int installFromSource;
    private long totalSize;
    private long completeSize;

    public AdAppDownloadExBean() {
    }

    protected AdAppDownloadExBean(Parcel in) {
        downloadUrl = in.readString();
        packageName = in.readString();
        installFromSource = in.readInt();
        totalSize = in.readLong();
        completeSize = in.readLong();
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

    public int getInstallFromSource() {
        return installFromSource;
    }

    public void setInstallFromSource(int installFromSource) {
        this.installFromSource = installFromSource;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(packageName);
        dest.writeInt(installFromSource);
        dest.writeLong(totalSize);
        dest.writeLong(completeSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdAppDownloadExBean> CREATOR = new Creator<AdAppDownloadExBean>() {
        @Override
        public AdAppDownloadExBean createFromParcel(Parcel in) {
            return new AdAppDownloadExBean(in);
        }

        @Override
        public AdAppDownloadExBean[] newArray(int size) {
            return new AdAppDownloadExBean[size];
        }
    };
}
