/*
 * Carries one operator code for the danmaku view.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuViewEvent extends DanmakuEvent {

    /**
     * Values 7 to 9 and 12 to 20 have no constant here. DanmakuEvent compares getOperatorType
     * against eight of these codes, while it recognizes SHOW and SEEK through the DanmakuShowEvent
     * and DanmakuSeekEvent subclasses.
     */
    public static final int OPERATOR_ENABLE = 1;
    public static final int OPERATOR_DISABLE = 2;
    public static final int OPERATOR_RESUME = 3;
    public static final int OPERATOR_PAUSE = 4;
    public static final int OPERATOR_SHOW = 5;
    public static final int OPERATOR_HIDE = 6;
    public static final int OPERATOR_SEEK = 10;
    public static final int OPERATOR_PRAISE = 11;
    public static final int OPERATOR_ENABLE_TOUCH = 21;
    public static final int OPERATOR_DISABLE_TOUCH = 22;

    private int operatorType;

    public DanmakuViewEvent(int operatorType) {
        this.operatorType = operatorType;
    }

    public int getOperatorType() {
        return operatorType;
    }
}
