/*
 * A Parcelable record of ten strings and one int, type, that can be passed between Android
 * components. Fields are public and set directly, and the no-argument constructor leaves them all
 * at their defaults. writeToParcel and the Parcel constructor must stay in the same order.
 */
package com.iqiyi.passportsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UnderTakeInfo implements Parcelable {
    public String s2;

    public String s3;

    public String title;

    public String url;

    public String userScope;

    public String dark_url;

    public int type;

    public String urlQuick;

    public String urlQuickDark;

    public String urlPhone;

    public String urlPhoneDark;
    public UnderTakeInfo() {

    }

    /**
     * Prints s2 through type only; the four quick and phone url fields do not appear in the text.
     */
    @Override
    public String toString() {
        return "UnderTakeInfo{" +
                "s2='" + s2 + '\'' +
                ", s3='" + s3 + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", userScope='" + userScope + '\'' +
                ", dark_url='" + dark_url + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel layout: type sits between userScope and dark_url, and the
     * phone pair comes before the quick pair.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.s2);
        dest.writeString(this.s3);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.userScope);
        dest.writeInt(this.type);
        dest.writeString(this.dark_url);
        dest.writeString(this.urlPhone);
        dest.writeString(this.urlPhoneDark);
        dest.writeString(this.urlQuick);
        dest.writeString(this.urlQuickDark);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A new field has to go at the same position
     * in both, or later values land in the wrong fields.
     */
    protected UnderTakeInfo(Parcel in) {
        this.s2 = in.readString();
        this.s3 = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.userScope = in.readString();
        this.type = in.readInt();
        this.dark_url = in.readString();
        this.urlPhone = in.readString();
        this.urlPhoneDark = in.readString();
        this.urlQuick = in.readString();
        this.urlQuickDark = in.readString();
    }

    /**
     * Android uses this creator to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<UnderTakeInfo> CREATOR = new Creator<UnderTakeInfo>() {
        @Override
        public UnderTakeInfo createFromParcel(Parcel source) {
            return new UnderTakeInfo(source);
        }

        @Override
        public UnderTakeInfo[] newArray(int size) {
            return new UnderTakeInfo[size];
        }
    };
}
