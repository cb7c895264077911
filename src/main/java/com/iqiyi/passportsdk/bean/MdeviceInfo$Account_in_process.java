/*
 * Parcelable pair of an in-process flag and a process id. writeToParcel and the Parcel constructor
 * must keep the same order: the flag as one byte (1 or 0), then the id as an int.
 */
package com.iqiyi.passportsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MdeviceInfo$Account_in_process implements Parcelable {
    public static final Creator<MdeviceInfo$Account_in_process> CREATOR = new AccountInProcessCreator();
    public boolean inProcess;
    public int processId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.inProcess ? (byte) 1 : (byte) 0);
        dest.writeInt(this.processId);
    }

    public MdeviceInfo$Account_in_process() {
    }

    protected MdeviceInfo$Account_in_process(Parcel in) {
        // Any nonzero byte reads back as true, matching the 1/0 written above.
        this.inProcess = in.readByte() != 0;
        this.processId = in.readInt();
    }
}
