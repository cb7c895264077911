/*
 * Requests a seek of the danmaku view to targetPosition. The constructor fixes the operator code
 * to OPERATOR_SEEK (10), so the event also passes isDanmakuViewEvent.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuSeekEvent extends DanmakuViewEvent {

    private long targetPosition;

    public DanmakuSeekEvent(long targetPosition) {
        super(DanmakuViewEvent.OPERATOR_SEEK);
        this.targetPosition = targetPosition;
    }

    public long getTargetPosition() {
        return targetPosition;
    }

    @Override
    public String toString() {
        return "DanmakuSeekEvent{" +
                "mTargetPosition=" + targetPosition +
                '}';
    }
}
