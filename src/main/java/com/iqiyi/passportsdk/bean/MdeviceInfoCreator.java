package com.iqiyi.passportsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link MdeviceInfo} from the parcel its writeToParcel wrote.
 */
class MdeviceInfoCreator implements Parcelable.Creator<MdeviceInfo> {

    @Override
    public MdeviceInfo createFromParcel(Parcel source) {
        return new MdeviceInfo(source);
    }

    @Override
    public MdeviceInfo[] newArray(int size) {
        return new MdeviceInfo[size];
    }
}
