package com.iqiyi.video.qyplayersdk.model;
import java.io.Serializable;

/**
 * Extra play parameters of {@link PlayerInfo} that come from the caller's PlayData: where to
 * play from, play-record and VV switches, and pass-through values. Immutable; made and copied with
 * {@link Builder}. The video name is not part of PlayData, so it stays unset here.
 */
public class PlayerExtraInfo implements Serializable {

    private String playAddress;
    private int playAddressType;
    private String videoName;
    private int cupidSource;
    private boolean saveRc;
    private int businessType;
    private int saveRcTime;
    private boolean needUploadVV;
    private String kFrom;
    private String extendInfo;
    private int startPlayTime;
    private int rcCheckPolicy;
    private String premiumVideo;
    private String plistId;
    private java.util.HashMap<String, String> extraMap;
    private String tm;
    private String authKey;

    private PlayerExtraInfo() {
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public int getPlayAddressType() {
        return playAddressType;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getCupidSource() {
        return cupidSource;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getSaveRcTime() {
        return saveRcTime;
    }

    public String getkFrom() {
        return kFrom;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public int getRcCheckPolicy() {
        return rcCheckPolicy;
    }

    public java.util.HashMap<String, String> getExtraMap() {
        return extraMap;
    }

    public String getPremiumVideo() {
        return premiumVideo;
    }

    public boolean isSaveRc() {
        return saveRc;
    }

    public static class Builder {
        private String playAddress;
        private int playAddressType;
        private int cupidSource;
        private boolean saveRc;
        private int businessType;
        private int saveRcTime;
        private boolean needUploadVV;
        private String kFrom;
        private String extendInfo;
        private int startPlayTime;
        private int rcCheckPolicy;
        private String premiumVideo;
        private String plistId;
        private java.util.HashMap<String, String> extraMap;
        private String tm;
        private String authKey;

        public Builder copyFrom(PlayerExtraInfo info) {
            if (info == null) {
                return this;
            }
            this.playAddress = info.playAddress;
            this.playAddressType = info.playAddressType;
            this.cupidSource = info.cupidSource;
            this.saveRc = info.saveRc;
            this.businessType = info.businessType;
            this.saveRcTime = info.saveRcTime;
            this.needUploadVV = info.needUploadVV;
            this.kFrom = info.kFrom;
            this.extendInfo = info.extendInfo;
            this.startPlayTime = info.startPlayTime;
            this.rcCheckPolicy = info.rcCheckPolicy;
            this.premiumVideo = info.premiumVideo;
            this.plistId = info.plistId;
            this.extraMap = info.extraMap;
            this.tm = info.tm;
            this.authKey = info.authKey;
            return this;
        }

        public Builder playAddress(String playAddress) {
            this.playAddress = playAddress;
            return this;
        }

        public Builder playAddressType(int playAddressType) {
            this.playAddressType = playAddressType;
            return this;
        }

        public Builder cupidSource(int cupidSource) {
            this.cupidSource = cupidSource;
            return this;
        }

        public Builder saveRc(boolean saveRc) {
            this.saveRc = saveRc;
            return this;
        }

        public Builder businessType(int businessType) {
            this.businessType = businessType;
            return this;
        }

        public Builder saveRcTime(int saveRcTime) {
            this.saveRcTime = saveRcTime;
            return this;
        }

        public Builder isNeedUploadVV(boolean needUploadVV) {
            this.needUploadVV = needUploadVV;
            return this;
        }

        public Builder kFrom(String kFrom) {
            this.kFrom = kFrom;
            return this;
        }

        public Builder extendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        public Builder startPlayTime(int startPlayTime) {
            this.startPlayTime = startPlayTime;
            return this;
        }

        public Builder rcCheckPolicy(int rcCheckPolicy) {
            this.rcCheckPolicy = rcCheckPolicy;
            return this;
        }

        public Builder premiumVideo(String premiumVideo) {
            this.premiumVideo = premiumVideo;
            return this;
        }

        public Builder plistId(String plistId) {
            this.plistId = plistId;
            return this;
        }

        public Builder extraMap(java.util.HashMap<String, String> extraMap) {
            this.extraMap = extraMap;
            return this;
        }

        public Builder tm(String tm) {
            this.tm = tm;
            return this;
        }

        public Builder authKey(String authKey) {
            this.authKey = authKey;
            return this;
        }

        public PlayerExtraInfo build() {
            PlayerExtraInfo info = new PlayerExtraInfo();
            info.playAddress = this.playAddress;
            info.playAddressType = this.playAddressType;
            info.cupidSource = this.cupidSource;
            info.saveRc = this.saveRc;
            info.businessType = this.businessType;
            info.saveRcTime = this.saveRcTime;
            info.needUploadVV = this.needUploadVV;
            info.kFrom = this.kFrom;
            info.extendInfo = this.extendInfo;
            info.startPlayTime = this.startPlayTime;
            info.rcCheckPolicy = this.rcCheckPolicy;
            info.premiumVideo = this.premiumVideo;
            info.plistId = this.plistId;
            info.extraMap = this.extraMap;
            info.tm = this.tm;
            info.authKey = this.authKey;
            return info;
        }
    }
}
