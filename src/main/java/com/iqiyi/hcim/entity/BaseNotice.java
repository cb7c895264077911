/*
 * Specializes the message for notices. Its type always reports as CUSTOM named notice, setBody
 * leaves the body unchanged, and an extra customType string is appended after the base fields when
 * parceling.
 */
package com.iqiyi.hcim.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseNotice extends BaseMessage implements Parcelable {
    public static final Creator<BaseNotice> CREATOR = new Creator<BaseNotice>() {
        public BaseNotice createFromParcel(Parcel source) {
            return new BaseNotice(source);
        }

        public BaseNotice[] newArray(int size) {
            return new BaseNotice[size];
        }
    };
    private String customType;

    public BaseNotice(String body) {
        super(body);
    }

    public int describeContents() {
        return 0;
    }

    public String getCustomType() {
        return this.customType;
    }

    /**
     * Each call sets the name on the shared CUSTOM constant, so other messages typed CUSTOM then
     * report notice as well.
     */
    public Type getType() {
        return Type.CUSTOM.setCustomType("notice");
    }

    /**
     * Returns without storing anything, so the body stays as the constructor or the parcel set it.
     */
    public BaseMessage setBody(String body) {
        return this;
    }

    public BaseNotice setCustomType(String customType) {
        this.customType = customType;
        return this;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customType);
    }

    /**
     * Reads the base fields first and then customType, matching the write order.
     */
    protected BaseNotice(Parcel in) {
        super(in);
        this.customType = in.readString();
    }
}
