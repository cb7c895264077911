package com.iqiyi.videoview.panelservice.aifastforward.bean;

/**
 * One state of the AI fast-forward popup: the seek that caused it (seekType), what it offers,
 * the positions involved (ms), the preview image and where the popup sits (offsetY).
 */
public class AIFastForwardBean {
    private int seekType;
    private AIFastForwardContentType contentType;
    private long position;
    private long startPosition;
    private boolean visible;
    private String url;
    private int offsetY;
    private boolean hasPreviewImage;

    public int getSeekType() {
        return seekType;
    }

    public void setSeekType(int seekType) {
        this.seekType = seekType;
    }

    public AIFastForwardContentType getContentType() {
        return contentType;
    }

    public void setContentType(AIFastForwardContentType contentType) {
        this.contentType = contentType;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setHasPreviewImage(boolean hasPreviewImage) {
        this.hasPreviewImage = hasPreviewImage;
    }
}
