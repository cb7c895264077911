/*
 * Wraps the return value of a remote call so it can cross a Binder transaction. of builds an
 * instance for sending, and the Parcel constructor rebuilds it through CableParcel's
 * readFromParcel.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IPCable方法的返回值。
 */
class IPCInvokeResult extends CableParcel implements Parcelable {

    public IPCInvokeResult() {
    }

    public static IPCInvokeResult of(Object value) {
        IPCInvokeResult result = new IPCInvokeResult();
        result.value = value;
        return result;
    }

    private Object value;

    Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the value is written, through CableParcel, so the constructor reads back exactly
        // that one object.
        writeObject(dest, value);
    }

    protected IPCInvokeResult(Parcel source) {
        value = readFromParcel(source);
    }

    static final Parcelable.Creator<IPCInvokeResult> CREATOR = new Parcelable.Creator<IPCInvokeResult>() {
        @Override
        public IPCInvokeResult createFromParcel(Parcel source) {
            return new IPCInvokeResult(source);
        }

        @Override
        public IPCInvokeResult[] newArray(int size) {
            return new IPCInvokeResult[size];
        }
    };
}
