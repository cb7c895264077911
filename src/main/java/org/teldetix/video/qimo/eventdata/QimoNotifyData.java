/*
 * Event-bus message that carries one QimoVideoDesc and tags itself with the action string "Qimo".
 * The data constructor sets the inherited mMessageInfoAction before storing the payload. The
 * Parcel constructor sets no action itself; it logs whatever super(in) left in that field, then
 * reads the description, which is nested as a Parcelable after the base data.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

import logging.Logger2;

@KeepAnnotation
public class QimoNotifyData extends BaseEventBusMessageEvent<QimoNotifyData> implements Parcelable {

    public static final String TAG = "QimoNotifyData";
    protected QimoVideoDesc mVideoData;

    public QimoNotifyData(QimoVideoDesc videoData) {
        // This inherited field is set only on instances built from data. Parcelled copies get no
        // value here.
        mMessageInfoAction = "Qimo";
        Logger2.i(TAG, "write mMessageInfoAction is: ", mMessageInfoAction);
        mVideoData = videoData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public QimoVideoDesc getVideoData() {
        return mVideoData;
    }

    @Override
    public void reset() {
        super.reset();
        mVideoData = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mVideoData, flags);
    }

    public static final Creator<QimoNotifyData> CREATOR = new Creator<QimoNotifyData>() {
        @Override
        public QimoNotifyData createFromParcel(Parcel in) {
            return new QimoNotifyData(in);
        }

        @Override
        public QimoNotifyData[] newArray(int size) {
            return new QimoNotifyData[size];
        }
    };

    public QimoNotifyData(Parcel in) {
        super(in);
        Logger2.i(TAG, "read mMessageInfoAction is: ", mMessageInfoAction);
        // QimoVideoDesc's class loader is passed so the nested Parcelable can be resolved. A null
        // written by writeParcelable reads back as null.
        mVideoData = in.readParcelable(QimoVideoDesc.class.getClassLoader());
    }
}
