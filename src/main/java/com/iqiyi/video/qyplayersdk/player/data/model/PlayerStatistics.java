package com.iqiyi.video.qyplayersdk.player.data.model;

import java.io.Serializable;

/**
 * Where a play came from and what the VV pingbacks carry for it: from type and sub type, card
 * and album extension info, category ids and the vv2 maps. Immutable; made and copied with
 * {@link Builder}.
 */
public class PlayerStatistics implements Serializable {

    private int fromType;
    private int fromSubType;
    private String cardInfo;
    private String albumExtInfo;
    private java.util.HashMap<String, String> vv2Map;
    private int categoryId;
    private String fv;
    private String uploadUserId;
    private java.util.HashMap<String, String> vv2BizNewMap;
    private boolean needUploadVV;
    private String leafCategoryId;
    private String ysData;
    private String fromCategoryId;
    private String statExt;
    private String isfan;
    private String bstp;
    private long preTime;

    private PlayerStatistics() {
    }

    public int getFromType() {
        return fromType;
    }

    public int getFromSubType() {
        return fromSubType;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public String getAlbumExtInfo() {
        return albumExtInfo;
    }

    public java.util.HashMap<String, String> getVV2Map() {
        return vv2Map;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getFv() {
        return fv;
    }

    public String getUploadUserId() {
        return uploadUserId;
    }

    public java.util.HashMap<String, String> getVV2BizNewMap() {
        return vv2BizNewMap;
    }

    public boolean isNeedUploadVV() {
        return needUploadVV;
    }

    public String getLeafCategoryId() {
        return leafCategoryId;
    }

    public String getYsData() {
        return ysData;
    }

    public String getFromCategoryId() {
        return fromCategoryId;
    }

    public String getStatExt() {
        return statExt;
    }

    public String getIsfan() {
        return isfan;
    }

    public String getBstp() {
        return bstp;
    }

    public long getPreTime() {
        return preTime;
    }

    public static class Builder {
        private int fromType;
        private int fromSubType;
        private String cardInfo;
        private String albumExtInfo;
        private java.util.HashMap<String, String> vv2Map;
        private int categoryId;
        private String fv;
        private String uploadUserId;
        private java.util.HashMap<String, String> vv2BizNewMap;
        private boolean needUploadVV;
        private String leafCategoryId;
        private String ysData;
        private String fromCategoryId;
        private String statExt;
        private String isfan;
        private String bstp;
        private long preTime;

        public Builder copyFrom(PlayerStatistics info) {
            if (info == null) {
                return this;
            }
            this.fromType = info.fromType;
            this.fromSubType = info.fromSubType;
            this.cardInfo = info.cardInfo;
            this.albumExtInfo = info.albumExtInfo;
            this.vv2Map = info.vv2Map;
            this.categoryId = info.categoryId;
            this.fv = info.fv;
            this.uploadUserId = info.uploadUserId;
            this.vv2BizNewMap = info.vv2BizNewMap;
            this.needUploadVV = info.needUploadVV;
            this.leafCategoryId = info.leafCategoryId;
            this.ysData = info.ysData;
            this.fromCategoryId = info.fromCategoryId;
            this.statExt = info.statExt;
            this.isfan = info.isfan;
            this.bstp = info.bstp;
            this.preTime = info.preTime;
            return this;
        }

        public Builder fromType(int fromType) {
            this.fromType = fromType;
            return this;
        }

        public Builder fromSubType(int fromSubType) {
            this.fromSubType = fromSubType;
            return this;
        }

        public Builder cardInfo(String cardInfo) {
            this.cardInfo = cardInfo;
            return this;
        }

        public Builder albumExtInfo(String albumExtInfo) {
            this.albumExtInfo = albumExtInfo;
            return this;
        }

        public Builder vv2Map(java.util.HashMap<String, String> vv2Map) {
            this.vv2Map = vv2Map;
            return this;
        }

        public Builder categoryId(int categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder fv(String fv) {
            this.fv = fv;
            return this;
        }

        public Builder uploadUserId(String uploadUserId) {
            this.uploadUserId = uploadUserId;
            return this;
        }

        public Builder isNeedUploadVV(boolean needUploadVV) {
            this.needUploadVV = needUploadVV;
            return this;
        }

        public Builder leafCategoryId(String leafCategoryId) {
            this.leafCategoryId = leafCategoryId;
            return this;
        }

        public Builder ys(String ysData) {
            this.ysData = ysData;
            return this;
        }

        public Builder fromCategoryId(String fromCategoryId) {
            this.fromCategoryId = fromCategoryId;
            return this;
        }

        public Builder statExt(String statExt) {
            this.statExt = statExt;
            return this;
        }

        public Builder isFun(String isfan) {
            this.isfan = isfan;
            return this;
        }

        public Builder bstp(String bstp) {
            this.bstp = bstp;
            return this;
        }

        public Builder preTime(long preTime) {
            this.preTime = preTime;
            return this;
        }

        public Builder mergeVV2Map(java.util.Map<String, String> map) {
            if (map == null || map.isEmpty()) {
                return this;
            }
            java.util.HashMap<String, String> merged = vv2Map == null ? new java.util.HashMap<String, String>() : new java.util.HashMap<>(vv2Map);
            merged.putAll(map);
            this.vv2Map = merged;
            return this;
        }

        public Builder vv2BizNewMap(java.util.Map<String, String> map) {
            this.vv2BizNewMap = map == null ? null : new java.util.HashMap<>(map);
            return this;
        }

        public PlayerStatistics build() {
            PlayerStatistics info = new PlayerStatistics();
            info.fromType = this.fromType;
            info.fromSubType = this.fromSubType;
            info.cardInfo = this.cardInfo;
            info.albumExtInfo = this.albumExtInfo;
            info.vv2Map = this.vv2Map;
            info.categoryId = this.categoryId;
            info.fv = this.fv;
            info.uploadUserId = this.uploadUserId;
            info.vv2BizNewMap = this.vv2BizNewMap;
            info.needUploadVV = this.needUploadVV;
            info.leafCategoryId = this.leafCategoryId;
            info.ysData = this.ysData;
            info.fromCategoryId = this.fromCategoryId;
            info.statExt = this.statExt;
            info.isfan = this.isfan;
            info.bstp = this.bstp;
            info.preTime = this.preTime;
            return info;
        }
    }
}
