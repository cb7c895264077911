/*
 * Carries a short-video draft's id, title, duration, local cover and video paths and publish
 * status across Android Parcels. writeToParcel writes the six fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package org.velreren.video.module.api.exbean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortVideoDraftSketch implements Parcelable {

    public String draftItemId;

    public String title;

    public Long duration;

    public String coverLocalPath;

    public String videoLocalPath;

    //0未发布 1已停止
    public String publishStatus;

    public static final int PUBLISH_STATUS_UNPUBLISHED = 0;

    public static final int PUBLISH_STATUS_PAUSED = 1;

    public static final int PUBLISH_STATUS_FAILED = 2;

    /**
     * The reads must follow the exact order of writeToParcel, or values land in the wrong fields.
     */
    public ShortVideoDraftSketch(Parcel in) {
        draftItemId = in.readString();
        title = in.readString();
        duration = in.readLong();
        coverLocalPath = in.readString();
        videoLocalPath = in.readString();
        publishStatus = in.readString();
    }

    public ShortVideoDraftSketch() {
    }

    public static final Creator<ShortVideoDraftSketch> CREATOR = new Creator<ShortVideoDraftSketch>() {
        @Override
        public ShortVideoDraftSketch createFromParcel(Parcel in) {
            return new ShortVideoDraftSketch(in);
        }

        @Override
        public ShortVideoDraftSketch[] newArray(int size) {
            return new ShortVideoDraftSketch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(draftItemId);
        dest.writeString(title);
        // A null duration is written as 0, so after a round trip it comes back as 0L, never null.
        dest.writeLong(duration == null ? 0L : duration);
        dest.writeString(coverLocalPath);
        dest.writeString(videoLocalPath);
        dest.writeString(publishStatus);
    }
}
