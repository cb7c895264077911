package com.velreren.video.child.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an UploadContent from a parcel, reading title, description and imageUrl in the order
 * writeToParcel wrote them.
 */
final class UploadContentCreator implements Parcelable.Creator<UploadContent> {

    @Override
    public UploadContent createFromParcel(Parcel parcel) {
        UploadContent content = new UploadContent();
        content.title = parcel.readString();
        content.description = parcel.readString();
        content.imageUrl = parcel.readString();
        return content;
    }

    @Override
    public UploadContent[] newArray(int size) {
        return new UploadContent[size];
    }
}
