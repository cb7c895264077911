package org.velreren.basecard.v3.pop;

/**
 * Records why a pop window was dismissed.
 */
public enum AbsCardPopWindow$DismissFromType {
    /**
     * 因为点击点击按钮dismiss popWindow
     */
    CLICK,
    /**
     * 点击popWindow外部区域
     */
    TOUCH_OUTSIDE,
    /**
     * Dismissed by the back key.
     */
    BACK_PRESSED,
    /**
     * Dismissed without user action.
     */
    AUTO
}
