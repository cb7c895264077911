/*
 * Carries a title, description and image URL as strings and flattens them into an Android Parcel.
 * The setters fill the fields one by one, writeToParcel writes them out, and the creator in
 * CREATOR is the reading side.
 */
package com.velreren.video.child.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadContent implements Parcelable {
    public String title;
    public String description;
    public String imageUrl;

    /**
     * Writes in the fixed order title, description, image URL; the reader behind CREATOR must read
     * the strings back in that same order, or the values land in the wrong fields.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.imageUrl);
    }

    public int describeContents() {
        return 0;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public static final Creator<UploadContent> CREATOR = new UploadContentCreator();
}
