/*
 * Requests showing the danmaku view, with the immediately flag. The constructor fixes the operator
 * code to OPERATOR_SHOW (5), and isShowOperatorEvent recognizes the event by its class.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuShowEvent extends DanmakuViewEvent {

    private boolean immediately;

    public DanmakuShowEvent(boolean immediately) {
        super(DanmakuViewEvent.OPERATOR_SHOW);
        this.immediately = immediately;
    }

    public boolean isImmediately() {
        return immediately;
    }

    @Override
    public String toString() {
        return "DanmakuShowEvent{" +
                "mIsImmediately=" + immediately +
                '}';
    }
}
