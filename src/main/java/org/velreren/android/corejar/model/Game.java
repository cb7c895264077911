package org.velreren.android.corejar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app (game or recommended app) to download through the ad-app download module: where it comes
 * from, how it is shown, and the ad data that travels with it. Passed between processes in an
 * IPCBean, so it is Parcelable.
 */
public class Game implements Parcelable {

    public String qipu_id;
    public String appName;
    public String appVersionName;
    public String appImgaeUrl;
    public String appIconUrl;
    public String appDownloadUrl;
    public String appPackageName;
    public String appType;
    public String md5;
    public String recomType;
    public String tunnelData;

    public Game() {
    }

    protected Game(Parcel in) {
        qipu_id = in.readString();
        appName = in.readString();
        appVersionName = in.readString();
        appImgaeUrl = in.readString();
        appIconUrl = in.readString();
        appDownloadUrl = in.readString();
        appPackageName = in.readString();
        appType = in.readString();
        md5 = in.readString();
        recomType = in.readString();
        tunnelData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qipu_id);
        dest.writeString(appName);
        dest.writeString(appVersionName);
        dest.writeString(appImgaeUrl);
        dest.writeString(appIconUrl);
        dest.writeString(appDownloadUrl);
        dest.writeString(appPackageName);
        dest.writeString(appType);
        dest.writeString(md5);
        dest.writeString(recomType);
        dest.writeString(tunnelData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    @Override
    public String toString() {
        return "Game{" +
                "qipu_id='" + qipu_id + '\'' +
                ", appName='" + appName + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                ", appDownloadUrl='" + appDownloadUrl + '\'' +
                '}';
    }
}
