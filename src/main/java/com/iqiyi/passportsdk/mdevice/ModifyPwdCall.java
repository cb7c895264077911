/*
 * A Parcelable holder for a single int, so the value can travel in an Intent or Bundle. fromValue
 * builds an instance, and writeToParcel and the Parcel constructor move only that one int, in the
 * same slot.
 */
package com.iqiyi.passportsdk.mdevice;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyPwdCall implements Parcelable {
    public ModifyPwdCall(){}
    public int value;
    /**
     * Gives the same result as the no-argument constructor followed by setting value.
     */
    public static ModifyPwdCall fromValue(int value){
        ModifyPwdCall call = new ModifyPwdCall();
        call.value = value;
        return call;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
    }

    protected ModifyPwdCall(Parcel in) {
        this.value = in.readInt();
    }

    public static final Creator<ModifyPwdCall> CREATOR = new Creator<ModifyPwdCall>() {
        @Override
        public ModifyPwdCall createFromParcel(Parcel source) {
            return new ModifyPwdCall(source);
        }

        @Override
        public ModifyPwdCall[] newArray(int size) {
            return new ModifyPwdCall[size];
        }
    };
}
