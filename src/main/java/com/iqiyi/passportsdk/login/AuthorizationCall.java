package com.iqiyi.passportsdk.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the authorization page is opened for, carried to it as the "INTENT_LOGINCALL" extra: the
 * page's action (0 to 7), the caller's token and message, the third-party app asking (package,
 * key, signature, name, icon), and for the web login hand-off its type, target url and caller.
 */
public class AuthorizationCall implements Parcelable {
    public int action;
    public int type;
    public String token;
    public String message;
    public String agentType;
    public boolean needCheck;
    public String appName;
    public String iconUrl;
    public String packageName;
    public String appKey;
    public String packageSign;
    public String target;
    public String caller;
    public String callerExtra;

    public AuthorizationCall() {
    }

    protected AuthorizationCall(Parcel in) {
        action = in.readInt();
        type = in.readInt();
        token = in.readString();
        message = in.readString();
        agentType = in.readString();
        needCheck = in.readByte() != 0;
        appName = in.readString();
        iconUrl = in.readString();
        packageName = in.readString();
        appKey = in.readString();
        packageSign = in.readString();
        target = in.readString();
        caller = in.readString();
        callerExtra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeInt(type);
        dest.writeString(token);
        dest.writeString(message);
        dest.writeString(agentType);
        dest.writeByte((byte) (needCheck ? 1 : 0));
        dest.writeString(appName);
        dest.writeString(iconUrl);
        dest.writeString(packageName);
        dest.writeString(appKey);
        dest.writeString(packageSign);
        dest.writeString(target);
        dest.writeString(caller);
        dest.writeString(callerExtra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthorizationCall> CREATOR = new Creator<AuthorizationCall>() {
        @Override
        public AuthorizationCall createFromParcel(Parcel in) {
            return new AuthorizationCall(in);
        }

        @Override
        public AuthorizationCall[] newArray(int size) {
            return new AuthorizationCall[size];
        }
    };
}
