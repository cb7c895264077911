package org.velreren.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the EventBus events that also travel between processes: subclasses parcel this part
 * first (super(in), super.writeToParcel) and then their own fields, and reset() clears them for
 * reuse. T is the event's own type.
 */
public abstract class BaseEventBusMessageEvent<T extends BaseEventBusMessageEvent<T>> implements Parcelable {

    /** The action a subclass tags its events with (null for none); parcelled with the base part. */
    protected String mMessageInfoAction;

    protected BaseEventBusMessageEvent() {
    }

    protected BaseEventBusMessageEvent(Parcel in) {
        mMessageInfoAction = in.readString();
    }

    /** Clears the event's state for reuse; subclasses reset their fields and call this. */
    public void reset() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessageInfoAction);
    }
}
