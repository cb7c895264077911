package com.velreren.video.child.book.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One screen of a picture book, read by Gson from the book's "screens" list: its layout
 * (displayType such as "ALL_PICTURE", "UP_PICTURE_DOWN_TEXT", "LEFT_PICTURE_RIGHT_TEXT"; displayMode
 * "one" or "two" pages) and its pages. Parcelled with its pages; writeToParcel and the Parcel
 * constructor keep the same field order.
 */
public class BookScreen implements Parcelable {

    private String displayType;
    private String displayMode;
    private List<Page> pages;

    public BookScreen() {
    }

    protected BookScreen(Parcel in) {
        this.displayType = in.readString();
        this.displayMode = in.readString();
        this.pages = in.createTypedArrayList(Page.CREATOR);
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public List<Page> getPages() {
        return pages;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayType);
        dest.writeString(this.displayMode);
        dest.writeTypedList(this.pages);
    }

    public static final Parcelable.Creator<BookScreen> CREATOR = new Parcelable.Creator<BookScreen>() {
        @Override
        public BookScreen createFromParcel(Parcel source) {
            return new BookScreen(source);
        }

        @Override
        public BookScreen[] newArray(int size) {
            return new BookScreen[size];
        }
    };

    @Override
    public String toString() {
        return "BookScreen{displayType='" + displayType + "', displayMode='" + displayMode
                + "', pages=" + pages + "}";
    }

    /**
     * One page of a screen: its text, its picture (a local file path once the book is
     * downloaded), where its narration lies in the book's audio, and the paper hash that the
     * reading score is recorded under.
     */
    public static class Page implements Parcelable {

        private String content;
        private String localImage;
        private AudioFormatTime pbaudioFormatTime;
        private String pbRecordScorePaperHash;

        public Page() {
        }

        protected Page(Parcel in) {
            this.content = in.readString();
            this.localImage = in.readString();
            this.pbaudioFormatTime = in.readParcelable(AudioFormatTime.class.getClassLoader());
            this.pbRecordScorePaperHash = in.readString();
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLocalImage() {
            return localImage;
        }

        public void setLocalImage(String localImage) {
            this.localImage = localImage;
        }

        /**
         * Null when the page has no narration.
         */
        public AudioFormatTime getPbaudioFormatTime() {
            return pbaudioFormatTime;
        }

        public void setPbaudioFormatTime(AudioFormatTime pbaudioFormatTime) {
            this.pbaudioFormatTime = pbaudioFormatTime;
        }

        public String getPbRecordScorePaperHash() {
            return pbRecordScorePaperHash;
        }

        public void setPbRecordScorePaperHash(String pbRecordScorePaperHash) {
            this.pbRecordScorePaperHash = pbRecordScorePaperHash;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.localImage);
            dest.writeParcelable(this.pbaudioFormatTime, flags);
            dest.writeString(this.pbRecordScorePaperHash);
        }

        public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
            @Override
            public Page createFromParcel(Parcel source) {
                return new Page(source);
            }

            @Override
            public Page[] newArray(int size) {
                return new Page[size];
            }
        };

        @Override
        public String toString() {
            return "Page{content='" + content + "', localImage='" + localImage
                    + "', pbaudioFormatTime=" + pbaudioFormatTime + "}";
        }
    }

    /**
     * Where a page's narration lies in the book's audio: begin and end in milliseconds, as text.
     */
    public static class AudioFormatTime implements Parcelable {

        private String begin;
        private String end;

        public AudioFormatTime() {
        }

        protected AudioFormatTime(Parcel in) {
            this.begin = in.readString();
            this.end = in.readString();
        }

        public String getBegin() {
            return begin;
        }

        public void setBegin(String begin) {
            this.begin = begin;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.begin);
            dest.writeString(this.end);
        }

        public static final Parcelable.Creator<AudioFormatTime> CREATOR = new Parcelable.Creator<AudioFormatTime>() {
            @Override
            public AudioFormatTime createFromParcel(Parcel source) {
                return new AudioFormatTime(source);
            }

            @Override
            public AudioFormatTime[] newArray(int size) {
                return new AudioFormatTime[size];
            }
        };

        @Override
        public String toString() {
            return "AudioFormatTime{begin='" + begin + "', end='" + end + "'}";
        }
    }
}
