/*
 * Holds a navigation message: an action string, a type, a delay, and an optional lottie name and
 * Bundle, all set through constructors and setters. The string constants are action values, and
 * the play-policy key comes with its loop value of -1 and its once value of 1.
 */
package org.velreren.video.module.event.navi;

import android.os.Bundle;

public class NavigationMessageEvent {

    public static final String KEY_PLAY_POLICY = "playPolicy";
    public static final int KEY_PLAY_POLICY_LOOP = -1;
    public static final int KEY_PLAY_POLICY_ONCE = 1;
    public static final String ACTION_JUMP_WATERFALL_ITEM = "ACTION_JUMP_WATERFALL_ITEM";
    @Deprecated
    public static final String ACTION_REC_ARROW = "org.velreren.video.navi.rec2arrow";
    @Deprecated
    public static final String ACTION_ARROW_REC = "org.velreren.video.navi.arrow2rec";
    @Deprecated
    public static final String ACTION_ARROW_REC2 = "org.velreren.video.navi.arrow2rec2";
    public static final String HOTSPOT_ACTION_RESET = "org.velreren.video.navi.reset";

    public static final String ACTION_CHANGE_TABLET_PAGE_CONTAINER_MARGIN = "org.velreren.video.navi.changeTabletPageContainerMargin";


    public static final String ACTION_REC_TO_DOWN_ARROW = "ACTION_REC_TO_DOWN_ARROW";
    public static final String ACTION_REC_TO_DOWN_ARROW_HIDE = "ACTION_REC_TO_DOWN_ARROW_HIDE";

    private String action;
    /**
     * The two-argument constructor leaves this at 1700, and only the three-argument constructor
     * sets another value.
     */
    private long delayTime = 1700;
    private String type;
    private String lottieName;
    /**
     * Stays null until setData is called, so getData can return null.
     */
    private Bundle mBundle;

    public NavigationMessageEvent(String action, String type) {
        this.action = action;
        this.type = type;
    }

    public NavigationMessageEvent(String action, String type, long delayTime) {
        this.action = action;
        this.delayTime = delayTime;
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public Bundle getData() {
        return mBundle;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public String getLottieName() {
        return lottieName;
    }

    public String getType() {
        return type;
    }

    /**
     * setAction and setData return this so calls can chain, while setLottieName and setType return
     * nothing.
     */
    public NavigationMessageEvent setAction(String action) {
        this.action = action;
        return this;
    }

    public NavigationMessageEvent setData(Bundle mBundle) {
        this.mBundle = mBundle;
        return this;
    }

    public void setLottieName(String lottieName) {
        this.lottieName = lottieName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
