package com.iqiyi.passportsdk.interflow.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The partner app's sign-in state as its versions 1 and 2 hand it back (in the reply bundle under
 * "KEY_ZALVOFEN_OBJ"): whether it is signed in, and the login name encoded with the request id.
 */
public class InterflowObj implements Parcelable {

    public boolean isIqiyiLogin;

    public String iqiyiLoginName;

    public InterflowObj() {
    }

    protected InterflowObj(Parcel in) {
        isIqiyiLogin = in.readInt() != 0;
        iqiyiLoginName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isIqiyiLogin ? 1 : 0);
        dest.writeString(iqiyiLoginName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InterflowObj> CREATOR = new Creator<InterflowObj>() {
        @Override
        public InterflowObj createFromParcel(Parcel in) {
            return new InterflowObj(in);
        }

        @Override
        public InterflowObj[] newArray(int size) {
            return new InterflowObj[size];
        }
    };
}
