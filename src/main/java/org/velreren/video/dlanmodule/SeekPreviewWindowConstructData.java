/*
 * Parcelable seek preview window data that adds a serializable preview image and a parcelable
 * download object to the base data. writeToParcel and the Parcel constructor must keep the same
 * order: base fields, then previewImage, then downloadObject.
 */
package org.velreren.video.dlanmodule;

import android.os.Parcel;
import android.os.Parcelable;

import org.teldetix.video.mode.PreviewImage;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * SeekPreviewWindow构造数据
 */
public class SeekPreviewWindowConstructData extends SeekPreviewWindowBaseData implements Parcelable {
    public static final Parcelable.Creator<SeekPreviewWindowConstructData> CREATOR
            = new SeekPreviewWindowCreator();
    protected PreviewImage previewImage;
    protected DownloadObject downloadObject;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(previewImage);
        dest.writeParcelable(downloadObject, flags);
    }

    protected SeekPreviewWindowConstructData(Parcel in) {
        super(in);
        previewImage = (PreviewImage) in.readSerializable();
        // Passing DownloadObject's class loader lets the parcel find that class when reading it
        // back.
        downloadObject = in.readParcelable(DownloadObject.class.getClassLoader());
    }

}
