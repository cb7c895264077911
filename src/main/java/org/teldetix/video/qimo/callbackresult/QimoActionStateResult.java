/*
 * Pairs the base error code with a CastVideoState, which travels in the parcel as a nested
 * Parcelable after the code.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import org.teldetix.video.qimo.businessdata.CastVideoState;

@KeepAnnotation
public class QimoActionStateResult extends QimoActionBaseResult implements Parcelable {

    private CastVideoState mState;

    public QimoActionStateResult(int errorCode, CastVideoState state) {
        super(errorCode);
        mState = state;
    }

    protected QimoActionStateResult(Parcel in) {
        super(in);
        // Passes CastVideoState's class loader so the nested object's class can be found when
        // unparcelling; a null state written by writeParcelable reads back as null.
        mState = in.readParcelable(CastVideoState.class.getClassLoader());
    }

    public CastVideoState getState() {
        return mState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the nested object's class name and contents, which is the form readParcelable
        // above expects.
        dest.writeParcelable(mState, flags);
    }

    public static final Creator<QimoActionStateResult> CREATOR = new Creator<QimoActionStateResult>() {
        @Override
        public QimoActionStateResult createFromParcel(Parcel in) {
            return new QimoActionStateResult(in);
        }

        @Override
        public QimoActionStateResult[] newArray(int size) {
            return new QimoActionStateResult[size];
        }
    };
}
