/*
 * Extends the base result with three ints for an offline query: state, remaining count and percent
 * done. The parcel holds the base error code, then state, remain and percent in that order, so the
 * parcel constructor and writeToParcel must change together.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

@KeepAnnotation
public class QimoActionOfflineQueryResult extends QimoActionBaseResult implements Parcelable {

    private int mDonePercent;
    private int mRemain;
    private int mState;

    /**
     * The arguments come in the order state, remain, percent, which differs from the field order;
     * the success flag becomes code 0 or 999999.
     */
    public QimoActionOfflineQueryResult(boolean isSuccess, int state, int remain, int percent) {
        super(isSuccess);
        mState = state;
        mRemain = remain;
        mDonePercent = percent;
    }

    public int getDonePercent() {
        return mDonePercent;
    }

    public int getRemain() {
        return mRemain;
    }

    public int getState() {
        return mState;
    }

    /**
     * Reads after super(in) has taken the error code; a new field must go at the same position
     * here and in writeToParcel.
     */
    protected QimoActionOfflineQueryResult(Parcel in) {
        super(in);
        mState = in.readInt();
        mRemain = in.readInt();
        mDonePercent = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mState);
        dest.writeInt(mRemain);
        dest.writeInt(mDonePercent);
    }

    public static final Creator<QimoActionOfflineQueryResult> CREATOR = new Creator<QimoActionOfflineQueryResult>() {
        @Override
        public QimoActionOfflineQueryResult createFromParcel(Parcel in) {
            return new QimoActionOfflineQueryResult(in);
        }

        @Override
        public QimoActionOfflineQueryResult[] newArray(int size) {
            return new QimoActionOfflineQueryResult[size];
        }
    };
}
