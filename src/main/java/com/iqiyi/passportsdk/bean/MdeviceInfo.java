/*
 * Parcelable device record carrying a channel, sequence number, enabled flag, token and a nested
 * in-process record. writeToParcel and the Parcel constructor must use the same field order, which
 * differs from the order the fields are declared in.
 */
package com.iqiyi.passportsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MdeviceInfo implements Parcelable {
    public static final Creator<MdeviceInfo> CREATOR = new MdeviceInfoCreator();
    public int channel;
    public String token;
    public int sequence;
    public MdeviceInfo$Account_in_process accountInProcess;
    public boolean enabled;

    public MdeviceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is channel, sequence, enabled, token, accountInProcess. The constructor below
        // reads in exactly this order, so both must change together.
        dest.writeInt(this.channel);
        dest.writeInt(this.sequence);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.token);
        dest.writeParcelable(this.accountInProcess, flags);
    }

    protected MdeviceInfo(Parcel in) {
        this.channel = in.readInt();
        this.sequence = in.readInt();
        this.enabled = in.readByte() != 0;
        this.token = in.readString();
        // Uses the nested class's own class loader so the nested Parcelable's CREATOR can be found
        // when reading.
        this.accountInProcess = in.readParcelable(MdeviceInfo$Account_in_process.class.getClassLoader());
    }
}
