/*
 * Wraps a notice payload together with the device it describes; fill builds both from one JSON
 * object, and the Parcelable members move the notice between processes.
 */
package com.iqiyi.hcim.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OfflineNotice extends BaseNotice implements Parcelable {

    private OnlineDevice device;

    public OfflineNotice(String payload, OnlineDevice device) {
        super(payload);

        this.device = device;
    }

    /**
     * The same JSON object feeds OnlineDevice.fill and, as text, the base notice payload, so both
     * views come from one source.
     */
    public static OfflineNotice fill(JSONObject payload) {

        OnlineDevice device = OnlineDevice.fill(payload);

        OfflineNotice notice = new OfflineNotice(payload.toString(), device);

        return notice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public OnlineDevice getDevice() {
        return device;
    }

    public OfflineNotice setDevice(OnlineDevice device) {
        this.device = device;
        return this;
    }

    /**
     * Base fields are written first and the device last. The Parcel constructor must read in that
     * same order, so any new field goes after the device in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.device);
    }

    protected OfflineNotice(Parcel in) {
        super(in);
        this.device = (OnlineDevice) in.readSerializable();
    }

    public static final Parcelable.Creator<OfflineNotice> CREATOR = new Parcelable.Creator<OfflineNotice>() {
        @Override
        public OfflineNotice createFromParcel(Parcel source) {
            return new OfflineNotice(source);
        }

        @Override
        public OfflineNotice[] newArray(int size) {
            return new OfflineNotice[size];
        }
    };
}
