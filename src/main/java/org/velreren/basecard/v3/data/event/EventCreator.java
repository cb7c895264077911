package org.velreren.basecard.v3.data.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Event from a parcel.
 */
final class EventCreator implements Parcelable.Creator<Event> {

    @Override
    public Event createFromParcel(Parcel source) {
        return new Event(source);
    }

    @Override
    public Event[] newArray(int size) {
        return new Event[size];
    }
}
