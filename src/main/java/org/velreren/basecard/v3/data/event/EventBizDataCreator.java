package org.velreren.basecard.v3.data.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Event.Bizdata from a parcel.
 */
final class EventBizDataCreator implements Parcelable.Creator<Event.Bizdata> {

    @Override
    public Event.Bizdata createFromParcel(Parcel source) {
        return new Event.Bizdata(source);
    }

    @Override
    public Event.Bizdata[] newArray(int size) {
        return new Event.Bizdata[size];
    }
}
