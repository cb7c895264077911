package org.velreren.android.corejar.model;

/**
 * One play record as the local play-record table (rc_tbl) stores it: the video, where playback
 * stopped and the album it belongs to.
 */
public class PlayRecord {

    public String tvId;
    public String videoId;
    public String videoName;

    /** Where playback stopped. */
    public long videoPlayTime;
    public long videoDuration;

    public String albumId;
    public String albumName;
    public long addTime;
    public int terminalId;
    public int channelId;
    public String nextVideoUrl;

    /** The album's episode count. */
    public int allSet;
    public String nextTvId;
    public String userId;
    public String imgUrl;
    public String score;
    public String focus;

    /** Which id the record is kept under: 1 the tvId, otherwise the albumId. */
    public int keyType;

    /** The pay mark. */
    public int pc;

    /** The pay type. */
    public int tPc;
    public String sourceName;
    public String tvYear;
    public String videoOrder;
    public String videoImageUrl;

    /** The 220x124 cover. */
    public String img220124;
    public int isSeries;
}
