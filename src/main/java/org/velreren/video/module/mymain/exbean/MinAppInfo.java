/*
 * Holds one mini-program entry as public fields and moves it across Parcels. writeToParcel and the
 * private Parcel constructor handle the same seventeen fields in the same order. getID gives
 * callers a key taken from appKey, or from sid when appKey is empty.
 */
package org.velreren.video.module.mymain.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.video.child.utils.StringUtils;

import identity.IdProvider;

import keep.KeepAnnotation;

@KeepAnnotation
public class MinAppInfo implements IdProvider, Parcelable {
    //小程序唯一键
    public String appKey;
    public String appName;
    //小程序描述
    public String appDesc;
    //小程序来源
    public String appSource;
    //小程序落地页
    public String appUrl;
    //头像地址
    public String photoAddr;
    public String circularAddr;
    //小程序版本
    public String minSwanVersion;
    //小程序source_id
    public String sid;
    public String status;
    public long visit_time;
    //添加同步标签
    public int toSyncAdd;
    //删除同步标签
    public int toSyncDelete;
    public String click_event;
    public String bkt;
    public String source;
    public int exist;

    @Override
    public String getID() {
        // Falls back to sid whenever StringUtils.isEmpty reports appKey as empty. For example, an
        // entry with no appKey and sid s1 yields s1, while an entry with appKey k1 yields k1
        // whatever sid holds.
        if (StringUtils.isEmpty(appKey))
            return sid;
        return appKey;
    }

    @Override
    public String toString() {
        // Prints the first thirteen declared fields; click_event, bkt, source and exist are left
        // out. The numbers are quoted like the strings.
        return "MinAppInfo{" +
                "appKey='" + appKey + '\'' +
                ", appName='" + appName + '\'' +
                ", appDesc='" + appDesc + '\'' +
                ", appSource='" + appSource + '\'' +
                ", appUrl='" + appUrl + '\'' +
                ", photoAddr='" + photoAddr + '\'' +
                ", circularAddr='" + circularAddr + '\'' +
                ", minSwanVersion='" + minSwanVersion + '\'' +
                ", sid='" + sid + '\'' +
                ", status='" + status + '\'' +
                ", visit_time='" + visit_time + '\'' +
                ", toSyncAdd='" + toSyncAdd + '\'' +
                ", toSyncDelete='" + toSyncDelete + '\'' +
                '}';
    }

    public MinAppInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: the thirteen strings, then the long,
     * then the three ints. Changing one side alone shifts every later value onto the wrong field.
     */
    private MinAppInfo(Parcel in) {
        appKey = in.readString();
        appName = in.readString();
        appDesc = in.readString();
        appSource = in.readString();
        appUrl = in.readString();
        photoAddr = in.readString();
        circularAddr = in.readString();
        minSwanVersion = in.readString();
        sid = in.readString();
        status = in.readString();
        // click_event, bkt and source sit here, before visit_time, not in their declaration order.
        click_event = in.readString();
        bkt = in.readString();
        source = in.readString();
        visit_time = in.readLong();
        toSyncAdd = in.readInt();
        toSyncDelete = in.readInt();
        exist = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appKey);
        dest.writeString(appName);
        dest.writeString(appDesc);
        dest.writeString(appSource);
        dest.writeString(appUrl);
        dest.writeString(photoAddr);
        dest.writeString(circularAddr);
        dest.writeString(minSwanVersion);
        dest.writeString(sid);
        dest.writeString(status);
        dest.writeString(click_event);
        dest.writeString(bkt);
        dest.writeString(source);
        dest.writeLong(visit_time);
        dest.writeInt(toSyncAdd);
        dest.writeInt(toSyncDelete);
        dest.writeInt(exist);
    }

    /**
     * Rebuilds instances through the private Parcel constructor.
     */
    public static final Creator<MinAppInfo> CREATOR = new Creator<MinAppInfo>() {
        @Override
        public MinAppInfo createFromParcel(Parcel in) {
            return new MinAppInfo(in);
        }

        @Override
        public MinAppInfo[] newArray(int size) {
            return new MinAppInfo[size];
        }
    };
}
