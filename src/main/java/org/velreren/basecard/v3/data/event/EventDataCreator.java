package org.velreren.basecard.v3.data.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Event.Data from a parcel.
 */
final class EventDataCreator implements Parcelable.Creator<Event.Data> {

    @Override
    public Event.Data createFromParcel(Parcel source) {
        return new Event.Data(source);
    }

    @Override
    public Event.Data[] newArray(int size) {
        return new Event.Data[size];
    }
}
