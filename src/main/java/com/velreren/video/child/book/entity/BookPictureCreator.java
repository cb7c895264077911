/*
 * Creator behind BookPicture.CREATOR; it rebuilds instances through the protected Parcel
 * constructor, which it can reach because it is in the same package.
 */
package com.velreren.video.child.book.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BookPictureCreator implements Parcelable.Creator<BookPicture> {
    @Override
    public BookPicture createFromParcel(Parcel source) {
        return new BookPicture(source);
    }

    @Override
    public BookPicture[] newArray(int size) {
        return new BookPicture[size];
    }
}
