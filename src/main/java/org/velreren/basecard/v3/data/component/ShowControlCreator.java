package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Block.ShowControl from a parcel.
 */
final class ShowControlCreator implements Parcelable.Creator<Block.ShowControl> {

    @Override
    public Block.ShowControl createFromParcel(Parcel source) {
        return new Block.ShowControl(source);
    }

    @Override
    public Block.ShowControl[] newArray(int size) {
        return new Block.ShowControl[size];
    }
}
