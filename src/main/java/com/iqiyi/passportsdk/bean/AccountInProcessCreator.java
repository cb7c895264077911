package com.iqiyi.passportsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link MdeviceInfo$Account_in_process} from the parcel its writeToParcel wrote.
 */
class AccountInProcessCreator implements Parcelable.Creator<MdeviceInfo$Account_in_process> {

    @Override
    public MdeviceInfo$Account_in_process createFromParcel(Parcel source) {
        return new MdeviceInfo$Account_in_process(source);
    }

    @Override
    public MdeviceInfo$Account_in_process[] newArray(int size) {
        return new MdeviceInfo$Account_in_process[size];
    }
}
