/*
 * Holds one entry for a share panel: a platform key, name and icon ids, and a red-dot flag. Every
 * field can be changed through its setter after construction.
 */
package com.velreren.share.bean;

/**
 * 分享的文字/icon。
 */
public class ShareItem {

    //分享类型
    private String platform;
    //分享名字
    private int nameId;
    //分享图标
    private int iconId;
    //是否显示红点
    private boolean isShowRedDot;


    /**
     * The three-argument form starts with the red dot off; the four-argument one sets it at
     * creation.
     */
    public ShareItem(String platform, int nameId, int iconId) {
        this.platform = platform;
        this.nameId = nameId;
        this.iconId = iconId;
        isShowRedDot = false;
    }

    public ShareItem(String platform, int nameId, int iconId, boolean isShowRedDot) {
        this.platform = platform;
        this.nameId = nameId;
        this.iconId = iconId;
        this.isShowRedDot = isShowRedDot;
    }

    public int getIconId() {
        return iconId;
    }

    public int getNameId() {
        return nameId;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }
}
