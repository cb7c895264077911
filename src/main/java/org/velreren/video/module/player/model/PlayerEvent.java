/*
 * Base class for player events, each identified by an int code from the constants here, with
 * is-methods that report which kind an instance is. Most checks compare the stored code. The
 * progress, speed, ad-state and right-panel-showing checks test the subclass with instanceof
 * instead, so a plain PlayerEvent built with one of those codes answers false to them.
 */
package org.velreren.video.module.player.model;

public class PlayerEvent {
    public static final int ACTIVITY_RESUME = 203;
    public static final int ACTIVITY_PAUSE = 204;
    public static final int MOVIE_START = 211;
    public static final int AD_STATE_CHANGED = 212;
    public static final int FETCH_PLAY_DETAIL_SUCCESS = 213;
    public static final int PRELOAD_SUCCESS = 217;
    public static final int STOP_PLAYBACK = 218;
    public static final int PROGRESS_CHANGED = 219;
    public static final int SPEED_CHANGED = 220;
    public static final int CONTROL_PANLE_SHOW = 230;
    public static final int CONTROL_PANEL_HIDE = 231;
    public static final int RIGHT_PANEL_SHOWING = 232;
    public static final int RIGHT_PANEL_HIDING = 233;
    public static final int PLAYER_PAUSE = 234;
    public static final int PLAYER_RESUME = 235;

    private int eventType;

    /**
     * Accepts any int, including one that matches none of the constants, in which case every
     * code-based check returns false.
     */
    public PlayerEvent(int eventType){
        this.eventType = eventType;
    }

    public boolean isActivityResumeEvent(){
        return eventType == ACTIVITY_RESUME;
    }

    public boolean isActivityPauseEvent(){
        return eventType == ACTIVITY_PAUSE;
    }

    public boolean isMovieStartEvent(){
        return eventType == MOVIE_START;
    }

    public boolean isAdStateChangedEvent(){
        return this instanceof AdStateChangedEvent;
    }

    public boolean isFetchPlayDetailSuccessEvent() {
        return eventType == FETCH_PLAY_DETAIL_SUCCESS;
    }

    public boolean isPreloadSuccessEvent(){
        return eventType == PRELOAD_SUCCESS;
    }

    public boolean isStopPlaybackEvent(){
        return eventType == STOP_PLAYBACK;
    }

    public boolean isVideoProgressChangedEvent(){
        return this instanceof VideoProgressChangedEvent;
    }

    public boolean isSpeedChangedEvent(){
        return this instanceof SpeedChangedEvent;
    }

    public boolean isShowControlPanelEvent(){
        return eventType == CONTROL_PANLE_SHOW;
    }

    public boolean isHideContrlPanelEvent(){
        return eventType == CONTROL_PANEL_HIDE;
    }

    /**
     * This check tests the type, while isHidingRightPanelEvent below compares the code. So new
     * PlayerEvent(RIGHT_PANEL_SHOWING) returns false here, but new PlayerEvent(RIGHT_PANEL_HIDING)
     * returns true there.
     */
    public boolean isShowingRightPanelEvent(){
        return this instanceof RightPanelShowingEvent;
    }

    public boolean isHidingRightPanelEvent(){
        return eventType == RIGHT_PANEL_HIDING;
    }

}
