/*
 * Holds developer switches as static booleans, each loaded once from PrefsStore under its own key
 * during class initialization and written back by its setter, so a choice survives restarts.
 * Setters update the cached field and then persist it. Most getters return the cached value only
 * while Logger2.isDebug() is true and return false otherwise, so stored switches have no effect
 * when debug logging is off. The fast-entrance and JS bridge landscape switches keep no field and
 * read PrefsStore on every call.
 */
package app.debug3;

import app.globals.AppContext;
import logging.LogHolder;
import app.mode.PrefsStore;

/**
 * 调试开关和标志集合
 * 用于管理应用程序的各种调试选项、开关和标志
 * 提供获取和设置这些标志的方法
 * 
 */
public class DebugFlags {
    /**
     * Each initializer calls AppContext.getContext(), so the context must exist before any member
     * of this class is first touched. The fields are never reloaded, so a key changed outside
     * these setters is only seen after the process restarts.
     */
    private static boolean pushDebug = PrefsStore.getBoolean(AppContext.getContext(), "push_debug", false);
    private static boolean showCardId = PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_SHOW_CARD_ID", false);

    private static boolean parentDebug = PrefsStore.getBoolean(AppContext.getContext(), "parent_debug", false);

    private static boolean hostSwitchToTest = PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_HOST_SWITCH_TO_TEST", false);

    private static boolean h5HostSwitchToTest = PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_H5_HOST_SWITCH_TO_TEST", false);
    private static boolean showBitmapCanary = PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_SHOW_BITMAP_CANARY", false);
    private static boolean clubVideoUpload = PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_CLUB_VIDEO_UPLOAD", false);
    /**
     * The only switch that defaults to true when its key was never written; isDebugShow still
     * returns false while debug logging is off.
     */
    private static boolean debugShow = PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_DEBUG_SHOW", true);
    private static boolean turnOffHttps = PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_TURN_OFF_HTTPS", false);
    private static boolean turnOnTestMode = PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_TURN_ON_TEST_MODE", false);
    private static boolean timerSpeedUp = PrefsStore.getBoolean(AppContext.getContext(), "timer_speed_up", false);
    private static boolean timerSpeedUp2 = PrefsStore.getBoolean(AppContext.getContext(), "timer_speed_up_2", false);
    private static boolean concurrentIconShow = PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_CONCURRENT_ICON_SHOW", false);
    private static boolean showR = PrefsStore.getBoolean(AppContext.getContext(), "showr", false);

    /**
     * Assigns the cache before persisting, as the other field-backed setters do, so the matching
     * getter sees the new value at once without reading PrefsStore again.
     */
    public static void setShowCardId(boolean enabled) {
        showCardId = enabled;
        PrefsStore.put(AppContext.getContext(), "QIBABU_SHOW_CARD_ID", showCardId);
    }

    public static void setParentDebug(boolean enabled) {
        parentDebug = enabled;
        PrefsStore.put(AppContext.getContext(), "parent_debug", parentDebug);
    }

    public static void setTimerSpeedUp(boolean enabled)
    {
        timerSpeedUp = enabled;
        PrefsStore.put(AppContext.getContext(),"timer_speed_up",timerSpeedUp);
    }

    public static void setTimerSpeedUp2(boolean enabled)
    {
        timerSpeedUp2 = enabled;
        PrefsStore.put(AppContext.getContext(),"timer_speed_up_2",timerSpeedUp2);
    }

    /**
     * Writes only to PrefsStore; isFastEntranceOpen rereads the key on every call, so the change
     * is visible at once.
     */
    public static void setFastEntranceOpen(boolean active) {
        PrefsStore.put(AppContext.getContext(), "QIBABU_IS_OPEN_FAST_ENTRANCE", active);
    }

    public static void setConcurrentIconShow(boolean enabled)
    {
        concurrentIconShow = enabled;
        PrefsStore.put(AppContext.getContext(),"QIBABU_CONCURRENT_ICON_SHOW",concurrentIconShow);
    }

    public static void setShowR(boolean enabled)
    {
        showR = enabled;
        PrefsStore.put(AppContext.getContext(),"showr",showR);
    }

    public static void setTurnOffHttps(boolean enabled)
    {
        turnOffHttps = enabled;
        PrefsStore.put(AppContext.getContext(),"QIBABU_TURN_OFF_HTTPS", turnOffHttps);
    }

    public static void setTurnOnTestMode(boolean enabled)
    {
        turnOnTestMode = enabled;
        PrefsStore.put(AppContext.getContext(),"QIBABU_TURN_ON_TEST_MODE", turnOnTestMode);
    }




    /**
     * Single gate for the debug-only getters: when it is false they all report false, whatever was
     * stored or set.
     */
    private static boolean isDebugEnabled() {
        return logging.Logger2.isDebug();
    }

    public static boolean isCommentHostSwitchToTest() {
        if (isDebugEnabled()) {
            return commentHostSwitchToTest;
        }
        return false;
    }

    /**
     * With debug logging on this returns true regardless of the key; otherwise the stored key
     * decides. Example: debug off and key never set gives false; debug off and key set to true
     * gives true.
     */
    public static boolean isFastEntranceOpen() {
        if (isDebugEnabled() || PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_IS_OPEN_FAST_ENTRANCE", false)) {
            return true;
        }
        return false;
    }

    public static boolean isH5HostSwitchToTest() {
        if (isDebugEnabled()) {
            return h5HostSwitchToTest;
        }
        return false;
    }

    public static boolean isHostSwitchToTest() {
        if (isDebugEnabled()) {
            return hostSwitchToTest;
        }
        return false;
    }

    /**
     * No cached field and no debug gate: each call reads PrefsStore with default false.
     */
    public static boolean isJsBridgeLandscape() {
        return PrefsStore.getBoolean(AppContext.getContext(), "JSBRIDGE_LANDSCAPE", false);
    }

    public static boolean isPushDebug() {
        if (isDebugEnabled()) {
            return pushDebug;
        }
        return false;
    }

    public static boolean isShowBitmapCanary() {
        if (isDebugEnabled()) {
            return showBitmapCanary;
        }
        return false;
    }

    public static boolean isShowCardId() {
        if (isDebugEnabled()) {
            return showCardId;
        }
        return false;
    }

    /**
     * Not gated by isDebugEnabled, so the stored value applies even when debug logging is off.
     */
    public static boolean isShowR() {return showR;}

    public static boolean isParentDebug() {
        if (isDebugEnabled()) {
            return parentDebug;
        }
        return false;
    }

    public static boolean isTimerSpeedUp()
    {
        if (isDebugEnabled())
        {
            return timerSpeedUp;
        }
        return false;
    }

    public static boolean isTimerSpeedUp2()
    {
        if (isDebugEnabled())
        {
            return timerSpeedUp2;
        }
        return false;
    }

    /**
     * Returns false while debug logging is off, even after setTurnOffHttps(true); the stored value
     * takes effect again as soon as debug logging is on.
     */
    public static boolean isTurnOffHttps()
    {
        if (isDebugEnabled())
        {
            return turnOffHttps;
        }
        return false;
    }

    public static boolean isTurnOnTestMode()
    {
        if (isDebugEnabled())
        {
            return turnOnTestMode;
        }
        return false;
    }







    public static boolean isClubVideoUpload() {
        if (isDebugEnabled()) {
            return clubVideoUpload;
        }
        return false;
    }

    /**
     * With debug logging on and the key never written, this returns true because of the field's
     * default.
     */
    public static boolean isDebugShow() {
        if (isDebugEnabled()) {
            return debugShow;
        }
        return false;
    }

    public static boolean isConcurrentIconShow()
    {
        if (isDebugEnabled())
        {
            return concurrentIconShow;
        }
        return false;
    }

    public static void setShowBitmapCanary(boolean active) {
        showBitmapCanary = active;
        PrefsStore.put(AppContext.getContext(), "QIBABU_SHOW_BITMAP_CANARY", showBitmapCanary);
    }

    public static void setClubVideoUpload(boolean check) {
        clubVideoUpload = check;
        PrefsStore.put(AppContext.getContext(), "QIBABU_CLUB_VIDEO_UPLOAD", clubVideoUpload);
    }

    public static void setCommentHostSwitchToTest(boolean active) {
        commentHostSwitchToTest = active;
        PrefsStore.put(AppContext.getContext(), "QIBABU_COMMENT_HOST_SWITCH_TO_TEST", commentHostSwitchToTest);
    }

    public static void setH5HostSwitchToTest(boolean active) {
        h5HostSwitchToTest = active;
        PrefsStore.put(AppContext.getContext(), "QIBABU_H5_HOST_SWITCH_TO_TEST", h5HostSwitchToTest);
    }

    public static void setHostSwitchToTest(boolean active) {
        hostSwitchToTest = active;
        PrefsStore.put(AppContext.getContext(), "QIBABU_HOST_SWITCH_TO_TEST", hostSwitchToTest);
    }

    public static void setDebugShow(boolean debug) {
        debugShow = debug;
        PrefsStore.put(AppContext.getContext(), "QIBABU_DEBUG_SHOW", debugShow);
    }

    /**
     * Persisted only; isJsBridgeLandscape reads it back on its next call.
     */
    public static void setJsBridgeLandscape(boolean landscape) {
        PrefsStore.put(AppContext.getContext(), "JSBRIDGE_LANDSCAPE", landscape);
    }

    public static void setPushDebug(boolean status) {
        pushDebug = status;
        PrefsStore.put(AppContext.getContext(), "push_debug", pushDebug);
    }

    /**
     * Declared last, but still assigned during class initialization. That finishes before any
     * static method of the class can run from outside, so every getter sees the loaded value.
     */
    private static boolean commentHostSwitchToTest = PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_COMMENT_HOST_SWITCH_TO_TEST", false);
}
