/*
 * Carries an upload task id and an integer progress value across Parcel boundaries; writeToParcel
 * and the Parcel constructor must keep the same order, taskId then progress.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadProgressInfo implements Parcelable {
    private String taskId;
    private int progress;

    /**
     * Leaves taskId null and progress 0; only the Parcel constructor assigns these fields.
     */
    public UploadProgressInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeInt(this.progress);
    }

    public UploadProgressInfo(Parcel in) {
        this.taskId = in.readString();
        this.progress = in.readInt();
    }

    public static final Creator<UploadProgressInfo> CREATOR = new Creator<UploadProgressInfo>() {
        @Override
        public UploadProgressInfo createFromParcel(Parcel in) {
            return new UploadProgressInfo(in);
        }

        @Override
        public UploadProgressInfo[] newArray(int size) {
            return new UploadProgressInfo[size];
        }
    };
}
