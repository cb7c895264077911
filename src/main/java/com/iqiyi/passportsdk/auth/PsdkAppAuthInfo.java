/*
 * Carries an app's agent type, name and icon between components as a Parcelable.
 */
package com.iqiyi.passportsdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class PsdkAppAuthInfo implements Parcelable {

    public String agentType;
    public String appName;
    public String appIcon;

    public PsdkAppAuthInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, or the fields
        // arrive swapped.
        dest.writeString(this.agentType);
        dest.writeString(this.appName);
        dest.writeString(this.appIcon);
    }

    protected PsdkAppAuthInfo(Parcel in) {
        this.agentType = in.readString();
        this.appName = in.readString();
        this.appIcon = in.readString();
    }

    /**
     * Android uses this factory to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PsdkAppAuthInfo> CREATOR = new Parcelable.Creator<PsdkAppAuthInfo>() {
        @Override
        public PsdkAppAuthInfo createFromParcel(Parcel source) {
            return new PsdkAppAuthInfo(source);
        }

        @Override
        public PsdkAppAuthInfo[] newArray(int size) {
            return new PsdkAppAuthInfo[size];
        }
    };
}
