/*
 * Holds the settings of one red dot: separate function, social and marketing dots, each with its
 * own ID, strength flag and newness flag. It also holds the show and hide time strings, the next
 * request time, and the param, value and default-show strings. The shown code has no logic beyond
 * parceling and toString, and the private fields are assigned only by the Parcel constructor. The
 * write and read methods list the fields in one fixed order that differs from the declaration
 * order. Any change to one method must be mirrored in the other.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红点建模信息
 */
public class ReddotInfo implements Parcelable {
    //参数
    private String param;
    //参数值
    private String value;
    //默认是否展示
    private String defaultShow;
    //功能红点开关
    private boolean functionReddot;
    //功能红点ID
    private long functionReddotId;
    //功能红点文言强弱
    private boolean functionStrength;
    //功能红点是否为新
    private boolean isFunctionReddotNew;
    //社交红点
    private int socialReddot;
    //社交红点ID
    private long socialReddotId;
    //社交红点文言强弱
    private boolean socialStrength;
    //社交红点是否为新
    private boolean isSocialReddotNew;
    //运营红点
    private boolean marketingReddot;
    //运营红点ID
    private long marketingReddotId;
    //运营红点文言强弱
    private boolean marketingStrength;
    //运营红点是否为新
    private boolean isMarketingReddotNew;
    //红点展示开始时间类型
    private String reddotStartTimeType;
    //红点展示开始时间
    private String reddotStartTime;
    //红点展示结束时间类型
    private String reddotEndTimeType;
    //红点展示结束时间
    private String reddotEndTime;
    //红点消失时间
    private String reddotDisappearTime;
    //下一次取红点的时间
    private long nextReqTime;

    public ReddotInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints nextReqTime under the label next_req_time, while every other label matches its
        // field name.
        return "{param=" + param +
                ",value=" + value +
                ",defaultShow=" + defaultShow +
                ",functionReddot=" + functionReddot +
                ",functionReddotId=" + functionReddotId +
                ",functionStrength=" + functionStrength +
                ",isFunctionReddotNew=" + isFunctionReddotNew +
                ",socialReddot=" + socialReddot +
                ",socialReddotId=" + socialReddotId +
                ",socialStrength=" + socialStrength +
                ",isSocialReddotNew=" + isSocialReddotNew +
                ",marketingReddot=" + marketingReddot +
                ",marketingReddotId=" + marketingReddotId +
                ",marketingStrength=" + marketingStrength +
                ",isMarketingReddotNew=" + isMarketingReddotNew +
                ",reddotStartTimeType=" + reddotStartTimeType +
                ",reddotStartTime=" + reddotStartTime +
                ",reddotEndTimeType=" + reddotEndTimeType +
                ",reddotEndTime=" + reddotEndTime +
                ",reddotDisappearTime=" + reddotDisappearTime +
                ",next_req_time=" + nextReqTime +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.functionReddot ? (byte) 1 : (byte) 0);
        dest.writeLong(this.functionReddotId);
        dest.writeByte(this.functionStrength ? (byte) 1 : (byte) 0);
        // socialReddot is an int while the other two dot switches are booleans, so it goes through
        // writeInt. Changing its type means changing readInt in the constructor too.
        dest.writeInt(this.socialReddot);
        dest.writeLong(this.socialReddotId);
        dest.writeByte(this.socialStrength ? (byte) 1 : (byte) 0);
        dest.writeByte(this.marketingReddot ? (byte) 1 : (byte) 0);
        dest.writeLong(this.marketingReddotId);
        dest.writeByte(this.marketingStrength ? (byte) 1 : (byte) 0);
        // The five time strings follow the marketing fields, and nextReqTime follows them as a
        // long.
        dest.writeString(this.reddotStartTimeType);
        dest.writeString(this.reddotStartTime);
        dest.writeString(this.reddotEndTimeType);
        dest.writeString(this.reddotEndTime);
        dest.writeString(this.reddotDisappearTime);
        dest.writeLong(this.nextReqTime);
        // param, value and defaultShow are declared first but written here, after the time fields.
        dest.writeString(this.param);
        dest.writeString(this.value);
        dest.writeString(this.defaultShow);
        // The three newness flags come last, in the order function, social, marketing.
        dest.writeByte(this.isFunctionReddotNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSocialReddotNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMarketingReddotNew ? (byte) 1 : (byte) 0);
    }

    public ReddotInfo(Parcel in) {
        // Reads in exactly the order of writeToParcel. One mismatched read shifts every later
        // field, for example putting a time string into param.
        this.functionReddot = in.readByte() != 0;
        this.functionReddotId = in.readLong();
        this.functionStrength = in.readByte() != 0;
        this.socialReddot = in.readInt();
        this.socialReddotId = in.readLong();
        this.socialStrength = in.readByte() != 0;
        this.marketingReddot = in.readByte() != 0;
        this.marketingReddotId = in.readLong();
        this.marketingStrength = in.readByte() != 0;
        this.reddotStartTimeType = in.readString();
        this.reddotStartTime = in.readString();
        this.reddotEndTimeType = in.readString();
        this.reddotEndTime = in.readString();
        this.reddotDisappearTime = in.readString();
        this.nextReqTime = in.readLong();
        this.param = in.readString();
        this.value = in.readString();
        this.defaultShow = in.readString();
        this.isFunctionReddotNew = in.readByte() != 0;
        this.isSocialReddotNew = in.readByte() != 0;
        this.isMarketingReddotNew = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ReddotInfo> CREATOR = new Parcelable.Creator<ReddotInfo>() {
        @Override
        public ReddotInfo createFromParcel(Parcel source) {
            return new ReddotInfo(source);
        }

        @Override
        public ReddotInfo[] newArray(int size) {
            return new ReddotInfo[size];
        }
    };
}
