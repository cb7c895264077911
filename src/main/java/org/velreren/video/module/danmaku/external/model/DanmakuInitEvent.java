/*
 * Carries the settings for setting up a danmaku view: a view stub id and a view type meant to hold
 * one of the T_ constants.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuInitEvent extends DanmakuEvent {

    public static final int T_SURFACE = 1;
    public static final int T_TEXTURE = 2;
    public static final int T_NORMAL = 3;
    public static final int T_GL = 4;

    private int viewStubId;
    /**
     * Starts at 0, which matches none of the T_ constants until setDanmukaViewType is called.
     */
    private int danmukaViewType;

    public int getDanmukaViewType() {
        return danmukaViewType;
    }

    public void setDanmukaViewType(int danmukaViewType) {
        this.danmukaViewType = danmukaViewType;
    }

    public int getViewStubId() {
        return viewStubId;
    }

    public void setViewStubId(int viewStubId) {
        this.viewStubId = viewStubId;
    }
}
