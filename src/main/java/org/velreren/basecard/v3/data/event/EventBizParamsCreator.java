package org.velreren.basecard.v3.data.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Event.BizParams from a parcel.
 */
final class EventBizParamsCreator implements Parcelable.Creator<Event.BizParams> {

    @Override
    public Event.BizParams createFromParcel(Parcel source) {
        return new Event.BizParams(source);
    }

    @Override
    public Event.BizParams[] newArray(int size) {
        return new Event.BizParams[size];
    }
}
