package org.velreren.video.module.traffic.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * The message of the traffic (free data plan) module: an action, and the values some actions
 * read (a source or URL in sValue1, two flags as 0/1 in iValue1 and iValue2, extras in mBundle).
 */
public class TrafficExBean extends ModuleBean implements Parcelable {

    /** The traffic module's id, in the high bits of mAction. */
    private static final int MODULE_TRAFFIC = 0xC00000;

    public String sValue1;
    public int iValue1;
    public int iValue2;
    public Bundle mBundle;

    public TrafficExBean(int action) {
        // A bare action gets the module id ORed in; one already tagged is kept as it is.
        if ((action & ~0x3fffff) > 0) {
            this.mAction = action;
        } else {
            this.mAction = action | MODULE_TRAFFIC;
        }
    }

    protected TrafficExBean(Parcel in) {
        super(in);
        sValue1 = in.readString();
        iValue1 = in.readInt();
        iValue2 = in.readInt();
        mBundle = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sValue1);
        dest.writeInt(iValue1);
        dest.writeInt(iValue2);
        dest.writeBundle(mBundle);
    }

    public static final Creator<TrafficExBean> CREATOR = new Creator<TrafficExBean>() {
        @Override
        public TrafficExBean createFromParcel(Parcel in) {
            return new TrafficExBean(in);
        }

        @Override
        public TrafficExBean[] newArray(int size) {
            return new TrafficExBean[size];
        }
    };
}
