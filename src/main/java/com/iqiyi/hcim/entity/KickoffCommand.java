/*
 * Wraps a JSON command together with the OnlineDevice parsed from it, kept as the kicker. fill
 * keeps the raw JSON as the command body. Parceling appends the device as a Serializable after the
 * base fields.
 */
package com.iqiyi.hcim.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class KickoffCommand extends BaseCommand implements Parcelable {
    public static final Creator<KickoffCommand> CREATOR = new Creator<KickoffCommand>() {
        public KickoffCommand createFromParcel(Parcel source) {
            return new KickoffCommand(source);
        }

        public KickoffCommand[] newArray(int size) {
            return new KickoffCommand[size];
        }
    };
    private OnlineDevice kicker;

    public int describeContents() {
        return 0;
    }

    public OnlineDevice getKicker() {
        return this.kicker;
    }

    public KickoffCommand setKicker(OnlineDevice kicker) {
        this.kicker = kicker;
        return this;
    }

    private KickoffCommand(String body, OnlineDevice kicker) {
        super(body);
        this.kicker = kicker;
    }

    /**
     * Returns null when the parsed device has an empty device id or when parsing throws, so a
     * returned command always carries a device with an id.
     */
    public static KickoffCommand fill(JSONObject source) {
        try {
            OnlineDevice device = OnlineDevice.fill(source);
            if (TextUtils.isEmpty(device.getDeviceId())) {
                return null;
            }
            return new KickoffCommand(source.toString(), device);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.kicker);
    }

    /**
     * Reads the base fields first and then the device, matching the order in writeToParcel.
     */
    protected KickoffCommand(Parcel in) {
        super(in);
        this.kicker = (OnlineDevice) in.readSerializable();
    }
}
