/*
 * Declares static native entry points through which Java calls into the native Cocos2d-x layer.
 * Each one needs its native library loaded before its first call, or the JVM throws
 * UnsatisfiedLinkError.
 */
package com.velreren.video.child;

public class JniTools {

    /**
     * A generic channel: both the function name and its message travel as strings.
     */
    public static native void callFuction(String name, String msg);
    public static native void setShopInfo(String shopInfo);
    /**
     * Scene selection is passed as a string, not as an int.
     */
    public static native void setMainScene(String sceneNum);
    public static native void resumeMusic();
    public static native void pauseMusic();

    /**
     * Resume and pause come in pairs, both for the engine and for the music above.
     */
    public static native void resumeCocos();
    public static native void pauseCocos();

    /**
     * The parameterless actions below carry no data and only trigger behaviour on the native side.
     */
    public static native void invokCocos2dJS();
    public static native void invokAnswerAction();
    public static native void invokInteractAction0();
    public static native void invokInteractAction1();
    public static native void invokInteractAction2_1();
    public static native void invokInteractAction2_2();
    public static native void invokInteractAction2_3();
    public static native void invokInteractAction2_4();
    public static native void invokInteractAction3_1();
    public static native void invokInteractAction3_2();
    public static native void invokInteractAction3_3();
    public static native void invokInteractAction3_4();
    public static native void invokInteractAction3_5();
    public static native void invokInteractAction4();
    public static native void invokInteractAction5();
    public static native void invokInteractActionWalk();
    public static native void invokInteractInterludeAction();
    public static native void invokInteractShowWiKiMask();
    public static native void invokInteractHideWiKiMask();
    public static native void invoksetDeviceIsPad();
    public static native void invokSetDeerletActionsTarget();
    /**
     * These flags cross the boundary as strings, not booleans.
     */
    public static native void invokhasSuperPowerNew(String hasSuperPowerNew);
    public static native void invokhasAREntrance(String hasAREntrance);
    public static native void invokhasArNew(String hasArNew);
    public static native void invokCloseSearchPage();
    public static native void invokThinkAction();
    public static native void invokListenAction();
    public static native void invokStopDeerletActions();
    /**
     * The counts are also passed as strings, so callers must format the numbers themselves.
     */
    public static native void invokSetFlowerCount(String flowerCount);
    public static native void invokSetScoreCount(String count);
    public static native void invokSetLableText(String lableTextInfo);
    public static native void invokResetPlace();
    public static native void invokStopVoiceActions();
    public static native void invokStudyComplete();
    public static native void invokShowSearchMask();
    /**
     * Only an event name is sent, with no payload.
     */
    public static native void dispatchCustomEvent(String eventName);
	public static native void invokHelloAction();
    public static native void runBackgroundAction();

}
