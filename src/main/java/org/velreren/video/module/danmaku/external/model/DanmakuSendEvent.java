/*
 * Wraps one DanmakuItem to be sent, together with the addToShow flag. Both are given at
 * construction and can be replaced through the setters, and a null item is stored as passed.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuSendEvent extends DanmakuEvent {

    private DanmakuItem danmakuItem;
    private boolean addToShow = true;

    public DanmakuSendEvent(DanmakuItem danmakuItem, boolean addToShow) {
        this.danmakuItem = danmakuItem;
        this.addToShow = addToShow;
    }

    public DanmakuItem getDanmakuItem() {
        return danmakuItem;
    }

    public void setDanmakuItem(DanmakuItem danmakuItem) {
        this.danmakuItem = danmakuItem;
    }

    public boolean isAddToShow() {
        return addToShow;
    }

    public void setAddToShow(boolean addToShow) {
        this.addToShow = addToShow;
    }
}
