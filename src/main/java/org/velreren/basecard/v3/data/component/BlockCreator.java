package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Block from a parcel.
 */
final class BlockCreator implements Parcelable.Creator<Block> {

    @Override
    public Block createFromParcel(Parcel source) {
        return new Block(source);
    }

    @Override
    public Block[] newArray(int size) {
        return new Block[size];
    }
}
