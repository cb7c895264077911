/*
 * Describes a cast icon info request as an event-bus message carrying an action id and the caller
 * package name. It parcels its superclass's data first, then the package name, then the action id.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@KeepAnnotation
public class CastIconInfoEvent extends BaseEventBusMessageEvent<CastIconInfoEvent> implements ICastIconEvent, Parcelable {

    private final String mCallerPackageName;
    private final int mActionId;

    public CastIconInfoEvent(int actionId, String callerPackageName) {
        mCallerPackageName = callerPackageName;
        mActionId = actionId;
    }

    /**
     * Calls super(in) before reading its own fields because writeToParcel writes the superclass's
     * data first; both sides must keep the same order.
     */
    protected CastIconInfoEvent(Parcel in) {
        super(in);
        mCallerPackageName = in.readString();
        mActionId = in.readInt();
    }

    public int getActionId() {
        return mActionId;
    }

    /**
     * Required by ICastIconEvent, which the other icon events also implement.
     */
    @Override
    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCallerPackageName);
        dest.writeInt(mActionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CastIconInfoEvent> CREATOR = new Creator<CastIconInfoEvent>() {
        @Override
        public CastIconInfoEvent createFromParcel(Parcel in) {
            return new CastIconInfoEvent(in);
        }

        @Override
        public CastIconInfoEvent[] newArray(int size) {
            return new CastIconInfoEvent[size];
        }
    };
}
