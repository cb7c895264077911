/*
 * Holds one danmaku entry: the video and album ids, the text, its play time and its display style.
 * Other classes obtain instances only through createSimpleDanmakuItem and may then adjust any
 * field through the setters.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuItem {
    /**
     * Stores the caller's ids, play time and text as given and fixes the style: position 0,
     * opacity 5, color "FFFFFF" and font size 14. No argument is checked, so null ids or content
     * are kept as they are.
     */
    public static DanmakuItem createSimpleDanmakuItem(String tvId, int playTime, String content, String albumId) {
        DanmakuItem danmakuItem = new DanmakuItem();
        danmakuItem.setTvId(tvId);
        danmakuItem.setPlayTime(playTime);
        danmakuItem.setContent(content);
        danmakuItem.setPosition(0);
        danmakuItem.setOpacity(5);
        danmakuItem.setColor("FFFFFF");
        danmakuItem.setFontSize(14);
        danmakuItem.setAlbumId(albumId);
        return danmakuItem;
    }

    private String tvId;
    private String albumId;
    private String content;
    private int fontSize;
    private String color;
    private int opacity;
    private int playTime;
    private int position;

    /**
     * Private, so the static factory above is the only way other classes can create an item.
     */
    private DanmakuItem() {
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
