/*
 * An immutable result carried back over IPCCallback, holding a code, a value of any type and a
 * message. Parceling writes the value through CableParcel's writeObject first, then the code and
 * the message. The Parcel constructor reads them back in the same order.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跨进程回调的返回值
 */
class IPCCallbackResult extends CableParcel implements Parcelable {
    private final Object value;
    private final int code;
    private final String message;

    public IPCCallbackResult(int code, Object value, String message) {
        this.code = code;
        this.value = value;
        this.message = message;
    }

    int getCode() {
        return this.code;
    }

    String getMessage() {
        return this.message;
    }

    Object getValue() {
        return this.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: value, then code, then message. Changing
        // either side shifts every field that follows.
        writeObject(dest, this.value);
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    protected IPCCallbackResult(Parcel in) {
        this.value = readFromParcel(in);
        this.code = in.readInt();
        this.message = in.readString();
    }

    public static final Creator<IPCCallbackResult> CREATOR = new Creator<IPCCallbackResult>() {
        @Override
        public IPCCallbackResult createFromParcel(Parcel source) {
            return new IPCCallbackResult(source);
        }

        @Override
        public IPCCallbackResult[] newArray(int size) {
            return new IPCCallbackResult[size];
        }
    };
}
