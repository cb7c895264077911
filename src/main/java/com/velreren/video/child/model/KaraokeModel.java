package com.velreren.video.child.model;

import java.io.Serializable;

/**
 * One song of the sing pages: an accompaniment from the song cards, or one of the user's own
 * recordings (local file or uploaded video), with its upload state and the list row markers
 * (pos, order, mOrder) that the song lists use for their headers.
 * Lists of models sort newest first by date (milliseconds as text; empty or unreadable counts as 0).
 */
public class KaraokeModel implements Serializable, Comparable<KaraokeModel> {

    public String _id;
    public String album_id;
    public String title;
    public String fileDir;
    public long fileSize;
    public String date;
    public String url;
    public String description;
    public String fileId;

    /** True for the user's own recordings, false for accompaniments from the cards. */
    public boolean isUserData;
    public boolean isLocalVideo;

    /** Upload state (7 and above: uploaded); -2 marks a list header. */
    public int uploadStatus;
    public int progress;

    /** Row position marker: -2 list header, -1 permission tip row. */
    public int pos;
    public int order;
    public int mOrder;

    public KaraokeModelTv mKaraokeTvModel;
    public KaraokeSubAlbum mKaraokeSubAlbum;
    public KaraokeSubTv mKaraokeTvModelSub;

    @Override
    public int compareTo(KaraokeModel other) {
        return Long.compare(dateMillis(other.date), dateMillis(date));
    }

    private static long dateMillis(String date) {
        if (date == null || date.length() == 0) {
            return 0L;
        }
        try {
            return Long.parseLong(date);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public String toString() {
        return "KaraokeModel{_id=" + _id + ", album_id=" + album_id + ", title=" + title
                + ", fileDir=" + fileDir + ", fileSize=" + fileSize + ", date=" + date
                + ", fileId=" + fileId + ", isUserData=" + isUserData + ", isLocalVideo=" + isLocalVideo
                + ", uploadStatus=" + uploadStatus + ", progress=" + progress + "}";
    }

    /** The song's video: tv id, name and 16:9 cover. */
    public static class KaraokeModelTv implements Serializable {
        public String tv_id;
        public String tv_name;
        public String img16090;
    }

    /** The accompaniment's sub album. */
    public static class KaraokeSubAlbum implements Serializable {
        public String album_id_sub;
    }

    /** The accompaniment's sub video (the file that is downloaded). */
    public static class KaraokeSubTv implements Serializable {
        public String tv_id_sub;
        public String tv_name_sub;
    }
}
