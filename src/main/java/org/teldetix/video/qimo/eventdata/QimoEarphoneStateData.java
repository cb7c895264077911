/*
 * Event-bus message reporting whether an earphone is on, parcelled so it can cross processes. The
 * flag defaults to false, and reset() puts it back to false after clearing the base fields. The
 * boolean travels through ParcelBooleans after the base event's own data.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

import parcel.ParcelBooleans;

@KeepAnnotation
public class QimoEarphoneStateData extends BaseEventBusMessageEvent<QimoEarphoneStateData> implements Parcelable {

    protected boolean mIsEarphoneOn = false;

    public QimoEarphoneStateData(boolean isOn) {
        mIsEarphoneOn = isOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isEarphoneOn() {
        return mIsEarphoneOn;
    }

    @Override
    public void reset() {
        super.reset();
        mIsEarphoneOn = false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // It is written after the base data, so the Parcel constructor must read it with
        // ParcelBooleans.readBoolean at the same position.
        ParcelBooleans.writeBoolean(dest,mIsEarphoneOn);
    }

    public static final Creator<QimoEarphoneStateData> CREATOR = new Creator<QimoEarphoneStateData>() {
        @Override
        public QimoEarphoneStateData createFromParcel(Parcel in) {
            return new QimoEarphoneStateData(in);
        }

        @Override
        public QimoEarphoneStateData[] newArray(int size) {
            return new QimoEarphoneStateData[size];
        }
    };

    public QimoEarphoneStateData(Parcel in) {
        super(in);
        mIsEarphoneOn= ParcelBooleans.readBoolean(in);
    }
}
