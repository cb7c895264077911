package com.iqiyi.video.qyplayersdk.model;
import java.io.Serializable;

/**
 * Album part of {@link PlayerInfo}, as parsed from the play response. Immutable; made and
 * copied with {@link Builder} ({@code from} starts from an existing album).
 * Score and play count are not part of the play response, so they stay unset here.
 */
public class PlayerAlbumInfo implements Serializable {

    private String id;
    private String title;
    private String shortTitle;
    private String img;
    private String v2Img;
    private String audioModeAlbumImg;
    private String flowBgImg;
    private String desktopImg;
    private int cid;
    private int pCid;
    private int ctype;
    private int pc;
    private int tPc;
    private String playPid;
    private String pid;
    private String plistId;
    private int playStatus;
    private String liveSubState;
    private boolean blk;
    private boolean solo;
    private int totalTvs;
    private String year;
    private String qiyiYear;
    private String cnYear;
    private String desc;
    private String duration;
    private int tvType;
    private int availableStatus;
    private int ps;
    private String tvfcs;
    private String sourceText;
    private int waterMarkPosition;
    private boolean showWaterMark;
    private java.util.ArrayList<String> logoHiddenList;
    private boolean exclusivePlay;
    private boolean qiyiPro;
    private String upderid;
    private int gift;
    private int danmuType;
    private String tag;
    private boolean fullMark;
    private String scoreFloatControl;
    private String scoreFloatFlag;
    private int language;
    private String coAlbumId;
    private int autoSkip;
    private int albumAdExchange;
    private String score;
    private String vv;

    private PlayerAlbumInfo() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getImg() {
        return img;
    }

    public String getV2Img() {
        return v2Img;
    }

    public int getLanguage() {
        return language;
    }

    public int getCid() {
        return cid;
    }

    public int getCtype() {
        return ctype;
    }

    public int getPc() {
        return pc;
    }

    public int getTPc() {
        return tPc;
    }

    public String getPlistId() {
        return plistId;
    }

    public boolean isBlk() {
        return blk;
    }

    public boolean isSolo() {
        return solo;
    }

    public int getTotalTvs() {
        return totalTvs;
    }

    public String getYear() {
        return year;
    }

    public String getQiyiYear() {
        return qiyiYear;
    }

    public String getCnYear() {
        return cnYear;
    }

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        return duration;
    }

    public int getAvailableStatus() {
        return availableStatus;
    }

    public int getPs() {
        return ps;
    }

    public String getTvfcs() {
        return tvfcs;
    }

    public String getSourceText() {
        return sourceText;
    }

    public boolean isExclusivePlay() {
        return exclusivePlay;
    }

    public boolean isQiyiPro() {
        return qiyiPro;
    }

    public String getTag() {
        return tag;
    }

    public String getCoAlbumId() {
        return coAlbumId;
    }

    public String getScore() {
        return score;
    }

    public String getVv() {
        return vv;
    }

    public java.util.ArrayList<String> getLogo_hidden() {
        return logoHiddenList;
    }

    /** The ad layer marks logos hidden ("1", "2") or shows them all again (an empty list). */
    public void setLogo_hidden(java.util.ArrayList<String> logoHiddenList) {
        this.logoHiddenList = logoHiddenList;
    }

    /** True when the album may carry an ad over the whole corner (full mark). */
    public boolean getFullMarkFlag() {
        return fullMark;
    }

    public boolean isShowWaterMark() {
        return showWaterMark;
    }

    public String getAudioModeAlbumImg() {
        return audioModeAlbumImg;
    }

    public String getPidStr() {
        return pid;
    }

    public String getPlayPid() {
        return playPid;
    }

    public String getDesktopImg() {
        return desktopImg;
    }

    public int getWaterMarkPosition() {
        return waterMarkPosition;
    }

    public static class Builder {
        private String id;
        private String title;
        private String shortTitle;
        private String img;
        private String v2Img;
        private String audioModeAlbumImg;
        private String flowBgImg;
        private String desktopImg;
        private int cid;
        private int pCid;
        private int ctype;
        private int pc;
        private int tPc;
        private String playPid;
        private String pid;
        private String plistId;
        private int playStatus;
        private String liveSubState;
        private boolean blk;
        private boolean solo;
        private int totalTvs;
        private String year;
        private String qiyiYear;
        private String cnYear;
        private String desc;
        private String duration;
        private int tvType;
        private int availableStatus;
        private int ps;
        private String tvfcs;
        private String sourceText;
        private int waterMarkPosition;
        private boolean showWaterMark;
        private java.util.ArrayList<String> logoHiddenList;
        private boolean exclusivePlay;
        private boolean qiyiPro;
        private String upderid;
        private int gift;
        private int danmuType;
        private String tag;
        private boolean fullMark;
        private String scoreFloatControl;
        private String scoreFloatFlag;
        private int language;
        private String coAlbumId;
        private int autoSkip;
        private int albumAdExchange;

        public Builder from(PlayerAlbumInfo info) {
            if (info == null) {
                return this;
            }
            this.id = info.id;
            this.title = info.title;
            this.shortTitle = info.shortTitle;
            this.img = info.img;
            this.v2Img = info.v2Img;
            this.audioModeAlbumImg = info.audioModeAlbumImg;
            this.flowBgImg = info.flowBgImg;
            this.desktopImg = info.desktopImg;
            this.cid = info.cid;
            this.pCid = info.pCid;
            this.ctype = info.ctype;
            this.pc = info.pc;
            this.tPc = info.tPc;
            this.playPid = info.playPid;
            this.pid = info.pid;
            this.plistId = info.plistId;
            this.playStatus = info.playStatus;
            this.liveSubState = info.liveSubState;
            this.blk = info.blk;
            this.solo = info.solo;
            this.totalTvs = info.totalTvs;
            this.year = info.year;
            this.qiyiYear = info.qiyiYear;
            this.cnYear = info.cnYear;
            this.desc = info.desc;
            this.duration = info.duration;
            this.tvType = info.tvType;
            this.availableStatus = info.availableStatus;
            this.ps = info.ps;
            this.tvfcs = info.tvfcs;
            this.sourceText = info.sourceText;
            this.waterMarkPosition = info.waterMarkPosition;
            this.showWaterMark = info.showWaterMark;
            this.logoHiddenList = info.logoHiddenList;
            this.exclusivePlay = info.exclusivePlay;
            this.qiyiPro = info.qiyiPro;
            this.upderid = info.upderid;
            this.gift = info.gift;
            this.danmuType = info.danmuType;
            this.tag = info.tag;
            this.fullMark = info.fullMark;
            this.scoreFloatControl = info.scoreFloatControl;
            this.scoreFloatFlag = info.scoreFloatFlag;
            this.language = info.language;
            this.coAlbumId = info.coAlbumId;
            this.autoSkip = info.autoSkip;
            this.albumAdExchange = info.albumAdExchange;
            return this;
        }

        public Builder albumId(String id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder shortTitle(String shortTitle) {
            this.shortTitle = shortTitle;
            return this;
        }

        public Builder img(String img) {
            this.img = img;
            return this;
        }

        public Builder v2Img(String v2Img) {
            this.v2Img = v2Img;
            return this;
        }

        public Builder audioModeAlbumImg(String audioModeAlbumImg) {
            this.audioModeAlbumImg = audioModeAlbumImg;
            return this;
        }

        public Builder flowBgImg(String flowBgImg) {
            this.flowBgImg = flowBgImg;
            return this;
        }

        public Builder desktopImg(String desktopImg) {
            this.desktopImg = desktopImg;
            return this;
        }

        public Builder cId(int cid) {
            this.cid = cid;
            return this;
        }

        public Builder pCid(int pCid) {
            this.pCid = pCid;
            return this;
        }

        public Builder ctype(int ctype) {
            this.ctype = ctype;
            return this;
        }

        public Builder _pc(int pc) {
            this.pc = pc;
            return this;
        }

        public Builder tPc(int tPc) {
            this.tPc = tPc;
            return this;
        }

        public Builder playPid(String playPid) {
            this.playPid = playPid;
            return this;
        }

        public Builder pidStr(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder plistId(String plistId) {
            this.plistId = plistId;
            return this;
        }

        public Builder playStatus(int playStatus) {
            this.playStatus = playStatus;
            return this;
        }

        public Builder liveSubState(String liveSubState) {
            this.liveSubState = liveSubState;
            return this;
        }

        public Builder isBlk(boolean blk) {
            this.blk = blk;
            return this;
        }

        public Builder isSolo(boolean solo) {
            this.solo = solo;
            return this;
        }

        public Builder totalTvs(int totalTvs) {
            this.totalTvs = totalTvs;
            return this;
        }

        public Builder year(String year) {
            this.year = year;
            return this;
        }

        public Builder qyYear(String qiyiYear) {
            this.qiyiYear = qiyiYear;
            return this;
        }

        public Builder cnYear(String cnYear) {
            this.cnYear = cnYear;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder duration(String duration) {
            this.duration = duration;
            return this;
        }

        public Builder tvType(int tvType) {
            this.tvType = tvType;
            return this;
        }

        public Builder availableStatus(int availableStatus) {
            this.availableStatus = availableStatus;
            return this;
        }

        public Builder ps(int ps) {
            this.ps = ps;
            return this;
        }

        public Builder tvfcs(String tvfcs) {
            this.tvfcs = tvfcs;
            return this;
        }

        public Builder sourceText(String sourceText) {
            this.sourceText = sourceText;
            return this;
        }

        public Builder waterMarkPosition(int waterMarkPosition) {
            this.waterMarkPosition = waterMarkPosition;
            return this;
        }

        public Builder isShowWaterMark(boolean showWaterMark) {
            this.showWaterMark = showWaterMark;
            return this;
        }

        public Builder logoHiddenList(java.util.ArrayList<String> logoHiddenList) {
            this.logoHiddenList = logoHiddenList;
            return this;
        }

        public Builder isExclusivePlay(boolean exclusivePlay) {
            this.exclusivePlay = exclusivePlay;
            return this;
        }

        public Builder isQiyiPro(boolean qiyiPro) {
            this.qiyiPro = qiyiPro;
            return this;
        }

        public Builder upderid(String upderid) {
            this.upderid = upderid;
            return this;
        }

        public Builder gift(int gift) {
            this.gift = gift;
            return this;
        }

        public Builder setDanmuType(int danmuType) {
            this.danmuType = danmuType;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder fullMark(boolean fullMark) {
            this.fullMark = fullMark;
            return this;
        }

        public Builder scoreFloatControl(String scoreFloatControl) {
            this.scoreFloatControl = scoreFloatControl;
            return this;
        }

        public Builder scoreFloatFlag(String scoreFloatFlag) {
            this.scoreFloatFlag = scoreFloatFlag;
            return this;
        }

        public Builder language(int language) {
            this.language = language;
            return this;
        }

        public Builder coAlbumId(String coAlbumId) {
            this.coAlbumId = coAlbumId;
            return this;
        }

        public Builder autoSkip(int autoSkip) {
            this.autoSkip = autoSkip;
            return this;
        }

        public Builder albumAdExchange(int albumAdExchange) {
            this.albumAdExchange = albumAdExchange;
            return this;
        }

        public PlayerAlbumInfo build() {
            PlayerAlbumInfo info = new PlayerAlbumInfo();
            info.id = this.id;
            info.title = this.title;
            info.shortTitle = this.shortTitle;
            info.img = this.img;
            info.v2Img = this.v2Img;
            info.audioModeAlbumImg = this.audioModeAlbumImg;
            info.flowBgImg = this.flowBgImg;
            info.desktopImg = this.desktopImg;
            info.cid = this.cid;
            info.pCid = this.pCid;
            info.ctype = this.ctype;
            info.pc = this.pc;
            info.tPc = this.tPc;
            info.playPid = this.playPid;
            info.pid = this.pid;
            info.plistId = this.plistId;
            info.playStatus = this.playStatus;
            info.liveSubState = this.liveSubState;
            info.blk = this.blk;
            info.solo = this.solo;
            info.totalTvs = this.totalTvs;
            info.year = this.year;
            info.qiyiYear = this.qiyiYear;
            info.cnYear = this.cnYear;
            info.desc = this.desc;
            info.duration = this.duration;
            info.tvType = this.tvType;
            info.availableStatus = this.availableStatus;
            info.ps = this.ps;
            info.tvfcs = this.tvfcs;
            info.sourceText = this.sourceText;
            info.waterMarkPosition = this.waterMarkPosition;
            info.showWaterMark = this.showWaterMark;
            info.logoHiddenList = this.logoHiddenList;
            info.exclusivePlay = this.exclusivePlay;
            info.qiyiPro = this.qiyiPro;
            info.upderid = this.upderid;
            info.gift = this.gift;
            info.danmuType = this.danmuType;
            info.tag = this.tag;
            info.fullMark = this.fullMark;
            info.scoreFloatControl = this.scoreFloatControl;
            info.scoreFloatFlag = this.scoreFloatFlag;
            info.language = this.language;
            info.coAlbumId = this.coAlbumId;
            info.autoSkip = this.autoSkip;
            info.albumAdExchange = this.albumAdExchange;
            return info;
        }
    }
}
