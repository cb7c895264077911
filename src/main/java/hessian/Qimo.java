/*
 * Holds the data of one video playback: aid and tvid, video name, seek position, source and view
 * ids, stream URL or local path, resolution, resolution-level and audio settings, and many string
 * attributes. Outside deserialization, instances come only from Builder, since the only
 * constructor is private. Builder fills eleven fields and stamps the build time. Every other field
 * starts at its declared default and changes only through setters or the public fields. No value
 * is checked except in setCtype. toString flattens most fields into one comma-separated key=value
 * line.
 */
package hessian;

import java.io.Serializable;

public class Qimo implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes; changing a field's type still breaks them.
     */
    private static final long serialVersionUID = -2832384876149784107L;

    public static final int FORM_DEFAULT = -1;

    public static final int FROM_PUSH_ASISTANT = 2;
    public static final int FROM_ICON_PLAY = 1;

    /**
     * Int fields that start at -1, like bid, mResLevel and mAudioLevel, read as -1 until set.
     * String fields that start as "" return an empty string rather than null until a setter stores
     * null.
     */
    private int bid = -1;
    private String dynamicRange = "";
    private String danmakuState = "";
    private int mResLevel = -1;
    private int mAudioLevel = -1;
    private int audioType = 0;

    /**
     * album_id, tv_id and playTime are public, so they can change without going through the
     * setters. playTime is the same value exposed through getSeekTime and setSeekTime.
     */
    public String album_id;
    public String tv_id;
    private String videoName;
    public long playTime;
    private int mAudioTrack = -1;
    /**
     * mSubtitle, ctype, channel_id and program_id have no initialiser and stay null until set.
     * videoName and pListId are null unless the Builder or a setter provides them.
     */
    private String mSubtitle;
    private String m3u8Url = "";
    private String localPath = "";
    private int nFromSource;

    // prevideo
    private String prv = "";
    private String prviewType = "";

    private int cid;
    private String ctype;

    private int resolution;
    private String channel_id;
    private String program_id;
    /**
     * boss defaults to the string "-1", not a number.
     */
    private String boss = "-1";
    private int from_where = -1;

    /**
     * The private constructor overwrites this with System.currentTimeMillis(), so a built instance
     * never keeps 0 here.
     */
    private long begTimeStamp = 0L;
    private String rpage = "";
    private String block = "";
    private String rseat = "";
    private String ce = "";
    private String ve = "";
    private int mViewId = -1;
    private int mViewPlayModel = -1;

    private String pListId;

    private boolean mIsSupportResLevel = false;
    private boolean mShouldSaveResLevel = false;

    private int mPagePanelType = 0;
    //投屏中Vip类型
    private int mContentCastVipType = -1;
    private int mSport = 0;

    private String mVideoAutoUp = "";

    private String mResTrialAutoOn = "";

    //qiyiguo推送开关的状态
    private String mPushGuideQiyiguoType = "";

    public String getAlbum_id() {
        return this.album_id;
    }

    public int getAudioLevel() {
        return mAudioLevel;
    }

    public int getAudioTrack() {
        return mAudioTrack;
    }

    public int getAudioType() {
        return audioType;
    }

    public long getBegTimeStamp() {
        return begTimeStamp;
    }

    public int getBid() {
        return this.bid;
    }

    public String getBlock() {
        return this.block;
    }

    public String getBoss() {
        return this.boss;
    }

    public String getCe() {
        return this.ce;
    }

    public String getChannel_id() {
        return this.channel_id;
    }

    public int getCid() {
        return this.cid;
    }

    public int getContentCastVipType() {
        return mContentCastVipType;
    }

    public String getCtype() {
        return this.ctype;
    }

    public String getDanmakuState() {
        return danmakuState;
    }

    public String getDynamicRange() {
        return dynamicRange;
    }

    public int getFromSource() {
        return nFromSource;
    }

    public int getFrom_where() {
        return this.from_where;
    }

    public boolean getIsSupportResLevel() {
        return mIsSupportResLevel;
    }


    public String getLocalPath() {
        return localPath;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public int getPagePanelType() {
        return mPagePanelType;
    }

    public String getProgram_id() {
        return this.program_id;
    }

    public String getPrv() {
        return prv;
    }

    public String getPrviewType() {
        return prviewType;
    }

    public String getPushGuideQiyiguoType() {
        return mPushGuideQiyiguoType;
    }

    public int getResLevel() {
        return mResLevel;
    }

    public String getResTrialAutoOn() {
        return mResTrialAutoOn;
    }

    public int getResolution() {
        return this.resolution;
    }


    public String getRpage() {
        return this.rpage;
    }

    public String getRseat() {
        return this.rseat;
    }

    /**
     * Returns playTime; there is no separate seek field.
     */
    public long getSeekTime() {
        return this.playTime;
    }


    public int getSport() {
        return mSport;
    }

    public String getSubtitle() {
        return mSubtitle;
    }


    public String getTv_id() {
        return this.tv_id;
    }

    public String getVe() {
        return this.ve;
    }


    public String getVideoAutoUp() {
        return mVideoAutoUp;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public int getViewId() {
        return this.mViewId;
    }

    public int getViewPlayModel() {
        return this.mViewPlayModel;
    }

    public String getpListId() {
        return pListId;
    }

    public boolean isShouldSaveResLevel() {
        return mShouldSaveResLevel;
    }

    public void setAudioLevel(int mAudioLevel) {
        this.mAudioLevel = mAudioLevel;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setAudioTrack(int mAudioTrack) {
        this.mAudioTrack = mAudioTrack;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    /**
     * Replaces the build-time stamp set by the constructor.
     */
    public void setBegTimeStamp(long begTimeStamp) {
        this.begTimeStamp = begTimeStamp;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setBlock(String str) {
        this.block = str;
    }

    public void setBoss(String str) {
        this.boss = str;
    }

    public void setCe(String str) {
        this.ce = str;
    }

    public void setChannel_id(String str) {
        this.channel_id = str;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContentCastVipType(int mContentCastVipType) {
        this.mContentCastVipType = mContentCastVipType;
    }

    /**
     * Turns the string "-1" into an empty string. setCtype("-1") makes getCtype() return "",
     * setCtype("3") stores "3", and setCtype(null) stores null.
     */
    public void setCtype(String ctype) {
        if (ctype != null && ctype.equals("-1")) {
            this.ctype = "";
            return;
        }
        this.ctype = ctype;
    }

    public void setDanmakuState(String danmakuState) {
        this.danmakuState = danmakuState;
    }

    public void setDynamicRange(String dynamicRange) {
        this.dynamicRange = dynamicRange;
    }

    public void setFromSource(int from) {
        this.nFromSource = from;
    }

    public void setFrom_where(int i) {
        this.from_where = i;
    }

    public void setIsSupportResLevel(boolean isSupportResLevel) {
        this.mIsSupportResLevel = isSupportResLevel;
    }


    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public void setPagePanelType(int mPagePanelType) {
        this.mPagePanelType = mPagePanelType;
    }

    public void setProgram_id(String str) {
        this.program_id = str;
    }

    public void setPrv(String prv) {
        this.prv = prv;
    }

    public void setPrviewType(String prviewType) {
        this.prviewType = prviewType;
    }

    public void setPushGuideQiyiguoType(String mPushGuideQiyiguoType) {
        this.mPushGuideQiyiguoType = mPushGuideQiyiguoType;
    }

    public void setResLevel(int mResLevel) {
        this.mResLevel = mResLevel;
    }

    public void setResTrialAutoOn(String mResTrialAutoOn) {
        this.mResTrialAutoOn = mResTrialAutoOn;
    }

    public void setResolution(int i) {
        this.resolution = i;
    }


    public void setRpage(String str) {
        this.rpage = str;
    }

    public void setRseat(String str) {
        this.rseat = str;
    }

    /**
     * Writes the public playTime field, the same value that playTime(long) sets in the Builder.
     */
    public void setSeekTime(long seekTime) {
        this.playTime = seekTime;
    }

    public void setShouldSaveResLevel(boolean mShouldSaveResLevel) {
        this.mShouldSaveResLevel = mShouldSaveResLevel;
    }


    public void setSport(int mSport) {
        this.mSport = mSport;
    }

    public void setSubtitle(String mSubtitle) {
        this.mSubtitle = mSubtitle;
    }

    public void setTv_id(String str) {
        this.tv_id = str;
    }

    public void setVe(String str) {
        this.ve = str;
    }


    public void setVideoAutoUp(String mVideoAutoUp) {
        this.mVideoAutoUp = mVideoAutoUp;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setViewId(int i) {
        this.mViewId = i;
    }

    public void setViewPlayModel(int i) {
        this.mViewPlayModel = i;
    }

    public void setpListId(String str) {
        this.pListId = str;
    }

    /**
     * Emits key=value pairs in a fixed order, each followed by a comma including the last, as in
     * "aid=1,tvid=2,...,mPushGuideQiyiguoType=,". The first two labels are aid and tvid, not the
     * field names, and null fields print as "null". danmakuState, mAudioLevel, mSubtitle,
     * nFromSource and mShouldSaveResLevel are left out, and a new field appears only once it is
     * added here.
     */
    public String toString() {
        return "aid=" + album_id + "," + "tvid=" + tv_id + "," + "videoName=" + videoName + "," + "playTime=" + playTime + "," + "ctype=" + ctype + "," + "channel_id=" + channel_id + "," + "program_id=" + program_id + "," + "boss=" + boss + "," + "from_where=" + from_where + "," + "pListId=" + pListId + "," + "cid=" + cid + "," + "resolution=" + resolution + "," + "mAudioTrack=" + mAudioTrack + "," + "mViewId=" + mViewId + "," + "mViewPlayModel=" + mViewPlayModel + "," + "begTimeStamp=" + begTimeStamp + "," + "m3u8Url=" + m3u8Url + "," + "localPath=" + localPath + "," + "prv=" + prv + "," + "prviewType=" + prviewType + "," + "rpage=" + rpage + "," + "block=" + block + "," + "rseat=" + rseat + "," + "ce=" + ce + "," + "ve=" + ve + "," + "mResLevel=" + mResLevel + "," + "bid=" + bid + "," + "dynamicRange=" + dynamicRange + "," + "audioType=" + audioType + "," + "mIsSupportResLevel=" + mIsSupportResLevel + "," + "mPagePanelType=" + mPagePanelType + "," + "mContentCastVipType=" + mContentCastVipType + "," + "mSport=" + mSport + "," + "mVideoAutoUp=" + mVideoAutoUp + "," + "mResTrialAutoOn=" + mResTrialAutoOn + "," + "mPushGuideQiyiguoType=" + mPushGuideQiyiguoType + ",";
    }

    /**
     * Copies the Builder's fields and stamps the current time. Each field the Builder lacks keeps
     * its declared default, so bid stays -1, boss stays "-1" and ctype stays null until set.
     */
    private Qimo(Builder builder) {
        this.album_id = builder.album_id;
        this.tv_id = builder.tv_id;
        this.videoName = builder.videoName;
        this.playTime = builder.playTime;
        this.nFromSource = builder.nFromSource;
        this.cid = builder.cid;
        this.resolution = builder.resolution;
        this.pListId = builder.pListId;
        this.mAudioTrack = builder.mAudioTrack;
        this.mViewId = builder.mViewId;
        this.mViewPlayModel = builder.mViewPlayModel;
        this.begTimeStamp = System.currentTimeMillis();
    }

    /**
     * Takes aid and tvid up front; every other setting is optional and chainable. Unset cid,
     * resolution and nFromSource become 0, while mAudioTrack, mViewId and mViewPlayModel default
     * to -1, matching Qimo's own defaults.
     */
    public static class Builder {
        private String album_id;
        private int cid;
        private String pListId;
        private long playTime;
        private String tv_id;
        private String videoName;
        private int nFromSource;
        private int resolution;
        private int mAudioTrack = -1;
        private int mViewId = -1;
        private int mViewPlayModel = -1;

        public Builder(String aid, String tvid) {
            this.album_id = aid;
            this.tv_id = tvid;
        }

        public Builder audioTracker(int audioTracker) {
            this.mAudioTrack = audioTracker;
            return this;
        }

        /**
         * Each call returns a new Qimo with its own build timestamp. The Builder is not reset, so
         * later calls repeat the same field values.
         */
        public Qimo build() {
            return new Qimo(this);
        }

        public Builder cid(int cid) {
            this.cid = cid;
            return this;
        }

        public Builder nFromSource(int from) {
            this.nFromSource = from;
            return this;
        }

        public Builder pListId(String pListId) {
            this.pListId = pListId;
            return this;
        }

        public Builder playTime(long playTime) {
            this.playTime = playTime;
            return this;
        }

        public Builder resolution(int resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder videoName(String videoName) {
            this.videoName = videoName;
            return this;
        }

        public Builder viewId(int viewId) {
            this.mViewId = viewId;
            return this;
        }

        public Builder viewPlayModel(int viewPlayModel) {
            this.mViewPlayModel = viewPlayModel;
            return this;
        }
    }

    /**
     * These are static constants of Qimo itself, although they are declared after Builder; the
     * values 4 and 58 are distinct and do not form a range.
     */
    public static final int VIP_TYPE_DIAMOND = 4;
    public static final int VIP_TYPE_PLATINUM = 58;

}
