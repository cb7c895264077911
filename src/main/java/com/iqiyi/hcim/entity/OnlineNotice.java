/*
 * Pairs a raw notice payload with the device it concerns; fill derives both from one JSON object,
 * and the Parcelable members carry the notice across process boundaries.
 */
package com.iqiyi.hcim.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OnlineNotice extends BaseNotice implements Parcelable {

    private OnlineDevice device;

    public OnlineNotice(String payload, OnlineDevice device) {
        super(payload);

        this.device = device;
    }

    /**
     * OnlineDevice.fill reads the device fields, while the whole object, serialized with toString,
     * becomes the base payload.
     */
    public static OnlineNotice fill(JSONObject payload) {

        OnlineDevice device = OnlineDevice.fill(payload);

        OnlineNotice notice = new OnlineNotice(payload.toString(), device);

        return notice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public OnlineDevice getDevice() {
        return device;
    }

    public OnlineNotice setDevice(OnlineDevice device) {
        this.device = device;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.device);
    }

    /**
     * Reads the base fields before the device, matching writeToParcel. The device travels as a
     * Serializable, so a new instance is returned.
     */
    protected OnlineNotice(Parcel in) {
        super(in);
        this.device = (OnlineDevice) in.readSerializable();
    }

    public static final Parcelable.Creator<OnlineNotice> CREATOR = new Parcelable.Creator<OnlineNotice>() {
        @Override
        public OnlineNotice createFromParcel(Parcel source) {
            return new OnlineNotice(source);
        }

        @Override
        public OnlineNotice[] newArray(int size) {
            return new OnlineNotice[size];
        }
    };
}
