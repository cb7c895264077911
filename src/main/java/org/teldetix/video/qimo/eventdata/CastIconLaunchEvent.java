/*
 * Requests a cast launch as an event-bus message carrying the caller package name and a
 * QimoVideoDesc for the video. The parcel holds the superclass data, then the package name, then
 * the video as a nested Parcelable, and the parcel constructor reads them back in that order.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@KeepAnnotation
public class CastIconLaunchEvent extends BaseEventBusMessageEvent<CastIconLaunchEvent> implements ICastIconEvent, Parcelable {

    private final String mCallerPackageName;
    private final QimoVideoDesc mVideoData;

    public CastIconLaunchEvent(String callerPackageName, QimoVideoDesc data) {
        mCallerPackageName = callerPackageName;
        mVideoData = data;
    }

    protected CastIconLaunchEvent(Parcel in) {
        super(in);
        mCallerPackageName = in.readString();
        // Uses QimoVideoDesc's class loader so the nested object can be rebuilt; a null video
        // written by writeParcelable reads back as null.
        mVideoData = in.readParcelable(QimoVideoDesc.class.getClassLoader());
    }

    @Override
    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    public QimoVideoDesc getVideoData() {
        return mVideoData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCallerPackageName);
        // Passes the same flags down to the nested video object.
        dest.writeParcelable(mVideoData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CastIconLaunchEvent> CREATOR = new Creator<CastIconLaunchEvent>() {
        @Override
        public CastIconLaunchEvent createFromParcel(Parcel in) {
            return new CastIconLaunchEvent(in);
        }

        @Override
        public CastIconLaunchEvent[] newArray(int size) {
            return new CastIconLaunchEvent[size];
        }
    };
}
