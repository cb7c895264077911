/*
 * Reports the cast icon state for a caller package as an event-bus message, with an optional
 * extra-info string. The parcel holds the superclass data, then the package name, the icon state
 * and the extra info, and the parcel constructor reads them back in that order.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@KeepAnnotation
public class CastIconResultEvent extends BaseEventBusMessageEvent<CastIconResultEvent> implements ICastIconEvent, Parcelable {

    /**
     * These are the icon state values passed to the constructors; the class does not check that a
     * given state is one of these three.
     */
    public static final int CAST_ICON_STATE_HIDE = 0; // 隐藏
    public static final int CAST_ICON_STATE_NORMAL = 1;  // 有设备了没有会员，没有设备了都写这个
    public static final int CAST_ICON_STATE_VIP = 2; // 有设备了有会员

    private final String mCallerPackageName;
    private final int mIconState;
    private final String mIconExtraInfo;

    /**
     * Sets the extra info to an empty string instead of null, so getExtraInfo on an event built
     * here never returns null.
     */
    public CastIconResultEvent(String callerPackageName, int iconState) {
        mCallerPackageName = callerPackageName;
        mIconState = iconState;
        mIconExtraInfo = "";
    }

    /**
     * Stores the extra info as given, so it may be null; writeString and readString carry a null
     * across the parcel unchanged.
     */
    public CastIconResultEvent(String callerPackageName, int iconState, String iconExtraInfo) {
        mCallerPackageName = callerPackageName;
        mIconState = iconState;
        mIconExtraInfo = iconExtraInfo;
    }

    protected CastIconResultEvent(Parcel in) {
        super(in);
        mCallerPackageName = in.readString();
        mIconState = in.readInt();
        mIconExtraInfo = in.readString();
    }

    @Override
    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    public String getExtraInfo() {
        return mIconExtraInfo;
    }

    public int getIconState() {
        return mIconState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCallerPackageName);
        dest.writeInt(mIconState);
        dest.writeString(mIconExtraInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CastIconResultEvent> CREATOR = new Creator<CastIconResultEvent>() {
        @Override
        public CastIconResultEvent createFromParcel(Parcel in) {
            return new CastIconResultEvent(in);
        }

        @Override
        public CastIconResultEvent[] newArray(int size) {
            return new CastIconResultEvent[size];
        }
    };
}
