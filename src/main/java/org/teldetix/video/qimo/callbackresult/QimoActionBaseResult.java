/*
 * Carries the error code of a cast action callback and moves it between processes as a Parcelable.
 * Only code 0 counts as success. Subclasses append their own fields to the parcel after this
 * class's single int.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

/**
 * 回调
 */
@KeepAnnotation
public class QimoActionBaseResult implements Parcelable {
    public static final int ERROR_CODE_SUCCESS = 0;
    /**
     * Used by FAIL and by the boolean constructor; a raw-code constructor can still store any
     * other failure code.
     */
    public static final int ERROR_CODE_FAIL = 999999;

    /**
     * These instances can be shared because mErrorCode is private and has no setter, so
     * getBooleanInstance never allocates.
     */
    public static final QimoActionBaseResult SUCCESS = new QimoActionBaseResult(ERROR_CODE_SUCCESS);
    public static final QimoActionBaseResult FAIL = new QimoActionBaseResult(ERROR_CODE_FAIL);

    private int mErrorCode;

    public static QimoActionBaseResult getBooleanInstance(boolean isSuccess) {
        if (isSuccess) {
            return SUCCESS;
        } else {
            return FAIL;
        }
    }

    public QimoActionBaseResult(int errorCode) {
        mErrorCode = errorCode;
    }

    protected QimoActionBaseResult(boolean isSuccess) {
        mErrorCode = isSuccess ? ERROR_CODE_SUCCESS : ERROR_CODE_FAIL;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean isSuccess() {
        return mErrorCode == ERROR_CODE_SUCCESS;
    }

    /**
     * Reads the one int that writeToParcel writes; subclass parcel constructors call this first so
     * that their own reads line up.
     */
    protected QimoActionBaseResult(Parcel in) {
        mErrorCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mErrorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QimoActionBaseResult> CREATOR = new Creator<QimoActionBaseResult>() {
        @Override
        public QimoActionBaseResult createFromParcel(Parcel in) {
            return new QimoActionBaseResult(in);
        }

        @Override
        public QimoActionBaseResult[] newArray(int size) {
            return new QimoActionBaseResult[size];
        }
    };
}
