package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Statistics of a block: the base statistics fields, sent with the block's show and click
 * pingbacks.
 */
public class BlockStatistics extends BaseStatistics implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public BlockStatistics() {
    }

    protected BlockStatistics(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<BlockStatistics> CREATOR = new Parcelable.Creator<BlockStatistics>() {
        @Override
        public BlockStatistics createFromParcel(Parcel source) {
            return new BlockStatistics(source);
        }

        @Override
        public BlockStatistics[] newArray(int size) {
            return new BlockStatistics[size];
        }
    };
}
