/*
 * Describes how a book's pages are shown: the content zone and content colors, whether page
 * numbers appear, and the ordered list of BookScreen entries. It is Parcelable so it can travel
 * inside BookDetailData, and it writes the four fields in the order the Parcel constructor reads
 * them.
 */
package com.velreren.video.child.book.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PlayData implements Parcelable {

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

    public PlayData() {
    }

    /**
     * Lists the two colors and each screen's own toString output.
     */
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentZoneColor);
        dest.writeString(this.contentColor);
        // showPageNumber is stored as a 1 or 0 byte and read back as true for any nonzero byte.
        dest.writeByte(this.showPageNumber ? (byte) 1 : (byte) 0);
        // writeTypedList stores the screens without class names, so the reader must rebuild them
        // with BookScreen.CREATOR. A null list comes back as null from createTypedArrayList.
        dest.writeTypedList(this.screens);
    }

    protected PlayData(Parcel in) {
        this.contentZoneColor = in.readString();
        this.contentColor = in.readString();
        this.showPageNumber = in.readByte() != 0;
        this.screens = in.createTypedArrayList(BookScreen.CREATOR);
    }

    public static final Creator<PlayData> CREATOR = new Creator<PlayData>() {
        @Override
        public PlayData createFromParcel(Parcel source) {
            return new PlayData(source);
        }

        @Override
        public PlayData[] newArray(int size) {
            return new PlayData[size];
        }
    };
}
