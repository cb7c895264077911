/*
 * Wraps a DownloadObject for the list UI. It adds a position role within a card (uiType), a
 * downloading flag and an under-delete mark, which the list adapter sets before sending a delete
 * request. Two wrappers are equal when their wrapped download objects are equal.
 */
package com.velreren.video.child.download.bean;

import java.io.Serializable;

import app.util6.TextHelper;

import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * 扩展类
 */
public class DownloadObjectExt implements Comparable<DownloadObjectExt>, Serializable {

    /**
     * The row's place relative to a card: its header, body, bottom, a single item inside a card,
     * or a single item standing alone.
     */
    public static enum UIType {
        IN_CARD_HEADER, // 卡内头
        IN_CARD_BODY, // 卡内身
        IN_CARD_BOTTOM,// 卡内底部
        IN_CARD_SINGLE,// 卡内单点
        OUT_CARD_SINGLE;// 独立出来的单点
    }

    private static final long serialVersionUID = 1L;

    public DownloadObject downloadObj;

    /**
     * New wrappers start as a single item outside any card.
     */
    public UIType uiType = UIType.OUT_CARD_SINGLE;

    public boolean isDownloading;

    public boolean isUnderDelete;

    public DownloadObjectExt(DownloadObject downloadObj, boolean isDownloading) {
        this.downloadObj = downloadObj;
        this.isDownloading = isDownloading;
    }

    /**
     * 获取year里面的数字
     */
    private int getNumFromYear(String year) {
        // Keeps only the digit characters in their original order, so "a1b2" gives "12". The
        // result goes to TextHelper.toInt with a fallback of 0.
        StringBuffer numBuffer = new StringBuffer();
        if (!TextHelper.isNullString(year)) {
            for (int i = 0; i < year.length(); i++) {
                char c = year.charAt(i);
                if (Character.isDigit(c)) {
                    numBuffer.append(c);
                }
            }
        }
        return TextHelper.toInt(numBuffer, 0);
    }

    /**
     * Reports every pair as equal, so a stable sort keeps the existing order.
     */
    @Override
    public int compareTo(DownloadObjectExt another) {
        return 0;
    }

    /**
     * Two wrappers match when their download objects match, whatever their flags or UI type. Any
     * other kind of object falls back to the identity comparison of Object.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadObjectExt) {
            DownloadObjectExt other = (DownloadObjectExt) o;
            return other.downloadObj.equals(this.downloadObj);
        } else {
            return super.equals(o);
        }
    }

    public DownloadObject getDownloadObj() {
        return downloadObj;
    }

    public String getDownloadObjectKey() {
        return downloadObj.DOWNLOAD_KEY;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public boolean isUnderDelete() {
        return isUnderDelete;
    }

    public void setUnderDelete(boolean isUnderDelete) {
        this.isUnderDelete = isUnderDelete;
    }

}
