/*
 * Carries one value of type T as a blob. writeToParcel writes the value into a temporary Parcel
 * and hands that Parcel to CableParcel's writeBlob. The Parcel constructor restores the value
 * through readBlob.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 大数据传输用 Parcelable
 */
public class IPCLargeData<T> extends CableParcel implements Parcelable {
    public IPCLargeData() {

    }

    private T data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The temporary parcel is recycled once writeBlob returns. writeValue accepts only types
        // that Parcel can write and throws on any other type.
        Parcel in = Parcel.obtain();
        in.writeValue(data);
        writeBlob(out, in);
        in.recycle();
    }

    protected IPCLargeData(Parcel in) {
        data = (T) readBlob(in);
    }

    public static final Parcelable.Creator<IPCLargeData> CREATOR = new Parcelable.Creator<IPCLargeData>() {
        @Override
        public IPCLargeData createFromParcel(Parcel source) {
            return new IPCLargeData(source);
        }

        @Override
        public IPCLargeData[] newArray(int size) {
            return new IPCLargeData[size];
        }
    };
}
