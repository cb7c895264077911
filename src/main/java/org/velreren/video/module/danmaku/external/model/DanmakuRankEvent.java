/*
 * Carries one rank event code and offers a predicate for each of the three codes below; any other
 * value makes all three false. It extends DanmakuEvent directly, so the operator checks there,
 * which test for DanmakuViewEvent first, return false for it even though codes 1 to 3 share values
 * with operator codes.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuRankEvent extends DanmakuEvent {

    public static final int RANK_SEND_ICON_MARK_SHOW = 1;
    public static final int RANK_DANMAKU_SHOW_START = 2;
    public static final int RANK_DANMAKU_SHOW_END = 3;

    private int eventType;

    public DanmakuRankEvent(int eventType) {
        this.eventType = eventType;
    }

    public boolean isShowRankMarkEvent() {
        return eventType == RANK_SEND_ICON_MARK_SHOW;
    }

    public boolean isRankDanmakuShowEvent() {
        return eventType == RANK_DANMAKU_SHOW_START;
    }

    public boolean isRankDanmakuHideEvent() {
        return eventType == RANK_DANMAKU_SHOW_END;

    }
}
