/*
 * Broadcast event carrying an integer type and a string content, posted on the event bus and
 * parcelled between processes. -1 marks an unset type. It is the field default, and reset()
 * restores it along with a null content, so a reset instance carries none of its earlier payload.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@KeepAnnotation
public class QimoBroadcastData extends BaseEventBusMessageEvent<QimoBroadcastData> implements Parcelable {

    protected String mContent;

    protected int mType = -1;

    public QimoBroadcastData(int type, String content) {
        mType = type;
        mContent = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return mContent;
    }

    public int getType() {
        return mType;
    }

    @Override
    public void reset() {
        // super.reset() clears the base fields first, and then this class's two fields return to
        // their defaults.
        super.reset();
        mType = -1;
        mContent = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is base data, then the type int, then the content string. The Parcel
        // constructor reads in the same order, so adding a field means editing both places.
        super.writeToParcel(dest, flags);
        dest.writeInt(mType);
        dest.writeString(mContent);
    }

    public static final Creator<QimoBroadcastData> CREATOR = new Creator<QimoBroadcastData>() {
        @Override
        public QimoBroadcastData createFromParcel(Parcel in) {
            return new QimoBroadcastData(in);
        }

        @Override
        public QimoBroadcastData[] newArray(int size) {
            return new QimoBroadcastData[size];
        }
    };

    public QimoBroadcastData(Parcel in) {
        super(in);
        mType = in.readInt();
        mContent = in.readString();
    }
}
