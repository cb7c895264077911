/*
 * Holds the detail of one picture book: charge state, audio URL, page count and start page, play
 * count, click-report data, favourite and recording flags, a nested PlayData with page screens,
 * and a nested PbInfo with cover, tags and detail rows. Only startPageNum and audio_entity_id have
 * setters; the other fields are filled by the Parcel constructor or by Gson, which parses
 * clickEvent through ClickEventAdapter. The whole tree is Parcelable: writeToParcel and the Parcel
 * constructor walk the seventeen fields in one fixed order, and the nested types parcel themselves
 * the same way.
 */
package com.velreren.video.child.book.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.velreren.video.child.book.json.ClickEventAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookDetailData implements Parcelable {

    private String chargeStatus;
    private String audioUrl;
    private int chargeFrom;

    /**
     * May be null; writeParcelable and readParcelable carry a null through the parcel unchanged,
     * and the same holds for pbInfo.
     */
    private PlayData playData;

    private int pageCnt;

    private PbInfo pbInfo;

    private int startPageNum;
    /**
     * 观看次数
     */
    private int playCount;
    /**
     * 点击上报字段
     */
    // 由自定义适配器解析
    @JsonAdapter(ClickEventAdapter.class)
    private String clickEvent;

    /**
     * 传递的fatherId
     */
    private long fatherId;

    /**
     * 文件大小
     */
    private String fileSize;


    private boolean isFavorite;

    /**
     * 章节ID
     */
    private long chapterId;
    /**
     * 描述
     */
    private String description_brief;

    private int recordCount;

    private boolean recordingPermission;

    private long audio_entity_id;


    public String getChargeStatus() {
        return chargeStatus;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getChargeFrom() {
        return chargeFrom;
    }

    public PlayData getPlayData() {
        return playData;
    }

    public int getPageCnt() {
        return pageCnt;
    }

    public PbInfo getPbInfo() {
        return pbInfo;
    }

    public int getStartPageNum() {
        return startPageNum;
    }

    /**
     * One of only two setters in the class, so the start page can be changed after parsing while
     * most fields stay read-only to callers.
     */
    public void setStartPageNum(int startPageNum) {
        this.startPageNum = startPageNum;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    public long getFatherId() {
        return fatherId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getDescription_brief() {
        return description_brief;
    }


    public int getRecordCount() {
        return recordCount;
    }

    public long getAudio_entity_id() {
        return audio_entity_id;
    }

    public void setAudio_entity_id(long audio_entity_id) {
        this.audio_entity_id = audio_entity_id;
    }

    public boolean isRecordingPermission() {
        return recordingPermission;
    }


    public BookDetailData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chargeStatus);
        dest.writeString(this.audioUrl);
        dest.writeInt(this.chargeFrom);
        // writeParcelable records the class name before the contents, and a null value is written
        // as a null marker.
        dest.writeParcelable(this.playData, flags);
        dest.writeInt(this.pageCnt);
        dest.writeParcelable(this.pbInfo, flags);
        dest.writeInt(this.startPageNum);
        dest.writeInt(this.playCount);
        // clickEvent is parcelled as the String the adapter produced, not as the original JSON
        // structure.
        dest.writeString(this.clickEvent);
        dest.writeLong(this.fatherId);
        dest.writeString(this.fileSize);
        // isFavorite and recordingPermission are stored as 1 or 0 bytes and read back as true for
        // any nonzero byte.
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeLong(this.chapterId);
        dest.writeString(this.description_brief);
        dest.writeInt(this.recordCount);
        dest.writeByte(this.recordingPermission ? (byte) 1 : (byte) 0);
        dest.writeLong(this.audio_entity_id);
    }

    /**
     * Every read mirrors the write order above; inserting a field on one side only misaligns every
     * field after it.
     */
    protected BookDetailData(Parcel in) {
        this.chargeStatus = in.readString();
        this.audioUrl = in.readString();
        this.chargeFrom = in.readInt();
        // The PlayData and PbInfo class loaders let readParcelable find the nested CREATOR fields.
        this.playData = in.readParcelable(PlayData.class.getClassLoader());
        this.pageCnt = in.readInt();
        this.pbInfo = in.readParcelable(PbInfo.class.getClassLoader());
        this.startPageNum = in.readInt();
        this.playCount = in.readInt();
        this.clickEvent = in.readString();
        this.fatherId = in.readLong();
        this.fileSize = in.readString();
        this.isFavorite = in.readByte() != 0;
        this.chapterId = in.readLong();
        this.description_brief = in.readString();
        this.recordCount = in.readInt();
        this.recordingPermission = in.readByte() != 0;
        this.audio_entity_id = in.readLong();
    }

    public static final Creator<BookDetailData> CREATOR = new Creator<BookDetailData>() {
        @Override
        public BookDetailData createFromParcel(Parcel source) {
            return new BookDetailData(source);
        }

        @Override
        public BookDetailData[] newArray(int size) {
            return new BookDetailData[size];
        }
    };

    /**
     * Share and info block of the book: cover image, title, a share URL with a showShare switch,
     * giftDays, a tag list and a list of title and content detail rows.
     */
    public static class PbInfo implements Parcelable {

        private String img;
        private String title;
        private String shareUrl;
        private boolean showShare;
        private int giftDays;

        private List<String> tags;

        private List<DetailInfo> detailInfo;

        /**
         * One title and content row inside detailInfo, parcelled as two strings in that order.
         */
        public static class DetailInfo implements Parcelable {
            private String title;
            private String content;

            protected DetailInfo(Parcel in) {
                this.title = in.readString();
                this.content = in.readString();
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.title);
                dest.writeString(this.content);
            }

            public static final Parcelable.Creator<DetailInfo> CREATOR = new Parcelable
                    .Creator<DetailInfo>() {
                @Override
                public DetailInfo createFromParcel(Parcel source) {
                    return new DetailInfo(source);
                }

                @Override
                public DetailInfo[] newArray(int size) {
                    return new DetailInfo[size];
                }
            };
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getTags() {
            return tags;
        }

        public List<DetailInfo> getDetailInfo() {
            return detailInfo;
        }

        public boolean isShowShare() {
            return showShare;
        }

        public void setShowShare(boolean showShare) {
            this.showShare = showShare;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getGiftDays() {
            return giftDays;
        }

        public void setGiftDays(int giftDays) {
            this.giftDays = giftDays;
        }

        public PbInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.img);
            dest.writeString(this.title);
            dest.writeString(this.shareUrl);
            // showShare goes in as an int, 1 or 0, and is read back with == 1, unlike the byte
            // encoding used elsewhere; both sides must keep the int form.
            dest.writeInt(this.showShare ? 1 : 0);
            dest.writeInt(this.giftDays);
            // A null tags list is written as a negative count and comes back as null from
            // createStringArrayList.
            dest.writeStringList(this.tags);
            // writeList tags each DetailInfo with its class name, which is why readList below
            // needs the DetailInfo class loader.
            dest.writeList(this.detailInfo);
        }

        protected PbInfo(Parcel in) {
            this.img = in.readString();
            this.title = in.readString();
            this.shareUrl = in.readString();
            this.showShare = in.readInt() == 1;
            this.giftDays = in.readInt();
            this.tags = in.createStringArrayList();
            // The list is created before reading, so after unparcelling detailInfo is never null,
            // even though tags can be.
            this.detailInfo = new ArrayList<DetailInfo>();
            in.readList(this.detailInfo, DetailInfo.class.getClassLoader());
        }

        public static final Parcelable.Creator<PbInfo> CREATOR = new Parcelable.Creator<PbInfo>() {
            @Override
            public PbInfo createFromParcel(Parcel source) {
                return new PbInfo(source);
            }

            @Override
            public PbInfo[] newArray(int size) {
                return new PbInfo[size];
            }
        };
    }
}
