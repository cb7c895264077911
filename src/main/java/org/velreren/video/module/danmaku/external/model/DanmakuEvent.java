/*
 * Serves as the common base of the danmaku event classes and tells callers what kind of event they
 * hold without casting first. Some checks test only the runtime subclass. Others first confirm a
 * DanmakuViewEvent or DanmakuPanelEvent and then compare its stored operator or event code. A
 * caller tests these predicates on an event received as DanmakuEvent, then casts to the matching
 * subclass to read its data.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuEvent {
    
    public boolean isDanmakuViewEvent() {
        return this instanceof DanmakuViewEvent;
    }

    public boolean isDanmakuInitEvent() {
        return this instanceof DanmakuInitEvent;
    }

    public boolean isDanmakuPanelEvent() {
        return this instanceof DanmakuPanelEvent;
    }

    public boolean isDanmakuReadyEvent() {
        return this instanceof DanmakuReadyEvent;
    }
    
    /**
     * Each operator check casts only after isDanmakuViewEvent has returned true, so the
     * short-circuit && keeps the cast from failing on other event types. For example, a
     * DanmakuPanelEvent returns false here without ever being cast.
     */
    public boolean isEnableOperatorEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_ENABLE;
    }

    public boolean isDisableOperatorEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_DISABLE;
    }

    public boolean isResumeOperatorEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_RESUME;
    }

    public boolean isPauseOperatorEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_PAUSE;
    }

    /**
     * Show and seek are matched by subclass, not by operator code, so a plain DanmakuViewEvent
     * built with OPERATOR_SHOW returns false here.
     */
    public boolean isShowOperatorEvent() {
        return this instanceof DanmakuShowEvent;
    }

    public boolean isHideOperatorEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_HIDE;
    }

    public boolean isSeekOperatorEvent() {
        return this instanceof DanmakuSeekEvent;
    }

    public boolean isPraiseOperatorEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_PRAISE;
    }

    public boolean isEnableTouchEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_ENABLE_TOUCH;
    }

    public boolean isDisableTouchEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_DISABLE_TOUCH;
    }

    /**
     * Matched by class alone, so any DanmakuSendPanelShowEvent counts, whatever event type its
     * constructor was given.
     */
    public boolean isShowSendPanelEvent() {
        return this instanceof DanmakuSendPanelShowEvent;
    }

    public boolean isHideSendPanelEvent() {
        return isDanmakuPanelEvent() && ((DanmakuPanelEvent) this).getEventType() == DanmakuPanelEvent.SEND_PANEL_HIDE;
    }

    public boolean isHideAllPanelEvent() {
        return isDanmakuPanelEvent() && ((DanmakuPanelEvent) this).getEventType() == DanmakuPanelEvent.ALL_DANMAKU_PANEL_HIDE;
    }

    public boolean isSendEvent() {
        return this instanceof DanmakuSendEvent;
    }

    public boolean isViewSizeChangeEvent() {
        return this instanceof DanmakuViewSizeChangeEvent;
    }

    public boolean isRankDanmakuEvent() {
        return this instanceof DanmakuRankEvent;
    }

}
