package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Statistics of a card: the base statistics fields, sent with the card's show and click
 * pingbacks.
 */
public class CardStatistics extends BaseStatistics implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public CardStatistics() {
    }

    protected CardStatistics(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CardStatistics> CREATOR = new Parcelable.Creator<CardStatistics>() {
        @Override
        public CardStatistics createFromParcel(Parcel source) {
            return new CardStatistics(source);
        }

        @Override
        public CardStatistics[] newArray(int size) {
            return new CardStatistics[size];
        }
    };
}
