package org.velreren.basecard.v3.layout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ShowControl from a parcel.
 */
final class ShowControlCreator implements Parcelable.Creator<ShowControl> {

    @Override
    public ShowControl createFromParcel(Parcel source) {
        return new ShowControl(source);
    }

    @Override
    public ShowControl[] newArray(int size) {
        return new ShowControl[size];
    }
}
