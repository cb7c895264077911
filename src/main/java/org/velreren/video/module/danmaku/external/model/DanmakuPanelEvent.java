/*
 * Carries one panel event code, one of 101 to 103 below. DanmakuEvent compares this code for the
 * two hide cases, while it recognizes the show case by the DanmakuSendPanelShowEvent subclass.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuPanelEvent extends DanmakuEvent {

    public static final int SEND_PANEL_SHOW = 101;
    public static final int SEND_PANEL_HIDE = 102;
    public static final int ALL_DANMAKU_PANEL_HIDE = 103;

    private int eventType;

    public DanmakuPanelEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
