/*
 * Carries one cloud-device message (a remote device id, a signal type and a content string) as an
 * event-bus message that can also be parcelled across processes. The constructor fills the three
 * strings. writeToParcel writes the base event's data first and then the strings. The Parcel
 * constructor reads them back in that same order, so both sides must change together.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@KeepAnnotation
public class CloudDeviceEvent extends BaseEventBusMessageEvent<CloudDeviceEvent> implements Parcelable {

    private String mContent;

    private String mRemoteDeviceId;

    private String mSignalType;

    public CloudDeviceEvent(String remoteDeviceId, String signalType, String content) {
        mRemoteDeviceId = remoteDeviceId;
        mSignalType = signalType;
        mContent = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return mContent;
    }

    public String getRemoteDeviceId() {
        return mRemoteDeviceId;
    }

    public String getSignalType() {
        return mSignalType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data goes first because the Parcel constructor calls super(in) before it reads any
        // of the strings.
        super.writeToParcel(dest, flags);
        dest.writeString(mRemoteDeviceId);
        dest.writeString(mSignalType);
        dest.writeString(mContent);
    }

    public static final Creator<CloudDeviceEvent> CREATOR = new Creator<CloudDeviceEvent>() {
        @Override
        public CloudDeviceEvent createFromParcel(Parcel in) {
            return new CloudDeviceEvent(in);
        }

        @Override
        public CloudDeviceEvent[] newArray(int size) {
            return new CloudDeviceEvent[size];
        }
    };

    /**
     * Reached only through CREATOR. It reads the remote device id, then the signal type, then the
     * content, matching the write order.
     */
    protected CloudDeviceEvent(Parcel in) {
        super(in);
        mRemoteDeviceId = in.readString();
        mSignalType = in.readString();
        mContent = in.readString();
    }
}
