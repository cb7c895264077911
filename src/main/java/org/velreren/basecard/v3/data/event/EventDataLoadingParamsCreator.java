package org.velreren.basecard.v3.data.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Event.Data.LoadingParams from a parcel.
 */
final class EventDataLoadingParamsCreator implements Parcelable.Creator<Event.Data.LoadingParams> {

    @Override
    public Event.Data.LoadingParams createFromParcel(Parcel source) {
        return new Event.Data.LoadingParams(source);
    }

    @Override
    public Event.Data.LoadingParams[] newArray(int size) {
        return new Event.Data.LoadingParams[size];
    }
}
