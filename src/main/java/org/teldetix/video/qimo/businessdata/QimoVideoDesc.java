package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import keep.KeepAnnotation;

/**
 * The video a cast device plays, as carried by the cast events (QimoNotifyData,
 * CastIconLaunchEvent) between processes: the same fields as MQimoService.VideoDesc, with the same
 * "unknown" defaults (Integer.MIN_VALUE resolution, -1 duration, boss and ctype).
 */
@KeepAnnotation
public class QimoVideoDesc implements Parcelable {

    public String albumId = "";
    public String tvId = "";
    public String title = "";
    public int resolution = Integer.MIN_VALUE;
    public List<Integer> resolutions = new ArrayList<Integer>();
    public int category = 0;
    public int state = 0;
    public int duration = -1;
    public String collection = "";
    public String channelId = "";
    public String programId = "";
    public boolean needPurchase = false;
    public boolean dolbySupport = false;
    public boolean dolbyFlag = false;
    public int boss = -1;
    public int ctype = -1;
    public boolean eduV2 = false;
    public boolean rightAreaResident = false;

    public QimoVideoDesc() {
    }

    protected QimoVideoDesc(Parcel in) {
        albumId = in.readString();
        tvId = in.readString();
        title = in.readString();
        resolution = in.readInt();
        in.readList(resolutions, Integer.class.getClassLoader());
        category = in.readInt();
        state = in.readInt();
        duration = in.readInt();
        collection = in.readString();
        channelId = in.readString();
        programId = in.readString();
        needPurchase = in.readInt() != 0;
        dolbySupport = in.readInt() != 0;
        dolbyFlag = in.readInt() != 0;
        boss = in.readInt();
        ctype = in.readInt();
        eduV2 = in.readInt() != 0;
        rightAreaResident = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(tvId);
        dest.writeString(title);
        dest.writeInt(resolution);
        dest.writeList(resolutions);
        dest.writeInt(category);
        dest.writeInt(state);
        dest.writeInt(duration);
        dest.writeString(collection);
        dest.writeString(channelId);
        dest.writeString(programId);
        dest.writeInt(needPurchase ? 1 : 0);
        dest.writeInt(dolbySupport ? 1 : 0);
        dest.writeInt(dolbyFlag ? 1 : 0);
        dest.writeInt(boss);
        dest.writeInt(ctype);
        dest.writeInt(eduV2 ? 1 : 0);
        dest.writeInt(rightAreaResident ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QimoVideoDesc> CREATOR = new Creator<QimoVideoDesc>() {
        @Override
        public QimoVideoDesc createFromParcel(Parcel in) {
            return new QimoVideoDesc(in);
        }

        @Override
        public QimoVideoDesc[] newArray(int size) {
            return new QimoVideoDesc[size];
        }
    };

}
