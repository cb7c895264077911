/*
 * Carries a single error text that can travel through Java serialization or an Android Parcel; the
 * setter returns this for chaining, and toString returns the text itself.
 */
package com.iqiyi.hcim.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseError implements Serializable, Parcelable {
    private String errorInfo;

    public BaseError() {
    }

    public int describeContents() {
        return 0;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public BaseError setErrorInfo(String str) {
        this.errorInfo = str;
        return this;
    }

    public String toString() {
        return this.errorInfo;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.errorInfo);
    }

    public static final Creator<BaseError> CREATOR = new Creator<BaseError>() {
        public BaseError createFromParcel(Parcel source) {
            return new BaseError(source);
        }

        public BaseError[] newArray(int size) {
            return new BaseError[size];
        }
    };

    /**
     * Reads back the one string that writeToParcel wrote, so the two must stay in step if a field
     * is added.
     */
    protected BaseError(Parcel in) {
        this.errorInfo = in.readString();
    }
}
