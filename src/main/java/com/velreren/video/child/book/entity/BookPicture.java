/*
 * Holds the display settings of a book picture and makes them Parcelable: two color strings, a
 * page-number flag and a list of BookScreen items. BookPictureCreator rebuilds instances through
 * the protected Parcel constructor, which must mirror writeToParcel field for field.
 */
package com.velreren.video.child.book.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookPicture implements Parcelable {

    private String contentZoneColor;
    private String contentColor;
    private boolean showPageNumber;
    private List<BookScreen> screens;


    public String getContentZoneColor() {
        return contentZoneColor;
    }

    public void setContentZoneColor(String contentZoneColor) {
        this.contentZoneColor = contentZoneColor;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }


    public boolean isShowPageNumber() {
        return showPageNumber;
    }

    public void setShowPageNumber(boolean showPageNumber) {
        this.showPageNumber = showPageNumber;
    }

    public List<BookScreen> getScreens() {
        return screens;
    }

    public void setScreens(List<BookScreen> screens) {
        this.screens = screens;
    }


    public BookPicture() {

    }

    @Override
    public String toString() {
        return "BookPicture{" +
                "contentZoneColor='" + contentZoneColor + '\'' +
                ", contentColor='" + contentColor + '\'' +
                ", screens=" + screens +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentZoneColor);
        dest.writeString(this.contentColor);
        // The flag is written as a byte, 1 for true and 0 for false; it is read back as true for
        // any nonzero value.
        dest.writeByte(this.showPageNumber ? (byte) 1 : (byte) 0);
        // A typed list lets each BookScreen parcel itself. A null list is written as null and
        // comes back as null.
        dest.writeTypedList(this.screens);
    }

    public static final Parcelable.Creator<BookPicture> CREATOR = new BookPictureCreator();

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field needs the same change in both methods.
     */
    protected BookPicture(Parcel in) {
        this.contentZoneColor = in.readString();
        this.contentColor = in.readString();
        this.showPageNumber = in.readByte() != 0;
        this.screens = in.createTypedArrayList(BookScreen.CREATOR);
    }


}
