/*
 * Declares the danmaku module's contract as one interface under a module id, with each method
 * tagged by a numeric id and a GET or SEND kind. Queries such as isDanmakuOpen or
 * getDanmakuLibPath return values directly. Factory methods return a DanmakuController or
 * DanmakuSimpleController for a given Activity and int type. A block of void SEND methods numbered
 * 200 to 211 carries speech-input and message events into the module.
 */
package org.velreren.video.module.api.danmaku;

import android.app.Activity;

import keep.KeepAnnotation;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;

import app.contract2.DanmakuSimpleListener;
import app.contract2.DanmakuSimpleController;
import app.contract2.DanmakuController;

/**
 * KeepAnnotation sits alongside ModuleApi here, which the collection and download interfaces in
 * this document do not have.
 */
@KeepAnnotation
@ModuleApi(id = 79691776, name = "danmaku")
public interface IDanmakuApi {
    @Method(id = 108, type = MethodType.GET)
    String getDanmakuInputHint();

    /**
     * Marked SEND although it returns a boolean, so the kind alone does not decide whether a
     * method has a result.
     */
    @Method(id = 213, type = MethodType.SEND)
    boolean isDanmakuModuleEnableDefault(String type);

    @Method(id = 212, type = MethodType.SEND)
    void addDanmakuPanelForPlayer();

    @Method(id = 103, type = MethodType.GET)
    boolean isDanmakuOpen(int playPageSource);

    @Method(id = 102, type = MethodType.GET)
    boolean isOfflineDanmakuEnable(int source);

    @Method(id = 101, type = MethodType.GET)
    boolean isDanmakuEnable(int source);

    @Method(id = 104, type = MethodType.GET)
    boolean isFeedDanmakuOpen();

    @Method(id = 105, type = MethodType.SEND)
    void openFeedDanmaku();

    @Method(id = 106, type = MethodType.SEND)
    void closeFeedDanmaku();

    @Method(id = 109, type = MethodType.GET)
    DanmakuController getDanmakuController(Activity activity, int type);

    /**
     * Takes a DanmakuSimpleListener on top of the Activity and type that getDanmakuController
     * needs.
     */
    @Method(id = 110, type = MethodType.GET)
    DanmakuSimpleController getDanmakuSimpleController(Activity activity, DanmakuSimpleListener listener, int type);

    @Method(id = 111, type = MethodType.GET)
    String getDanmakuLibPath();

    @Method(id = 112, type = MethodType.GET)
    int getIMMessageSwitch();

    /**
     * Paired with getIMMessageSwitch, which returns the same int type that is written here.
     */
    @Method(id = 113, type = MethodType.SEND)
    void setIMMessageSwitch(int newState);

    @Method(id = 114, type = MethodType.GET)
    boolean getDanmakuCloudSwitch(String path);

    /**
     * Ids 200 to 211 form one contiguous group of void SEND methods, none taking a Callback, so
     * each call pushes information in and gets nothing back.
     */
    @Method(id = 209, type = MethodType.SEND)
    void onASRResult(boolean isFinal, String results);

    @Method(id = 201, type = MethodType.SEND)
    void onStateWaitingInput();

    @Method(id = 202, type = MethodType.SEND)
    void onStateUserSpeaking();

    @Method(id = 203, type = MethodType.SEND)
    void onStateSpeakFinished();

    /**
     * The level is a double, and no range for it is fixed by this interface.
     */
    @Method(id = 204, type = MethodType.SEND)
    void onVolumeChanged(double value);

    @Method(id = 205, type = MethodType.SEND)
    void onMicOpenFailed();

    @Method(id = 206, type = MethodType.SEND)
    void onVoiceInputTimeout();

    @Method(id = 207, type = MethodType.SEND)
    void onWritePCMStreamFailed();

    @Method(id = 211, type = MethodType.SEND)
    void onASRInitError();

    @Method(id = 210, type = MethodType.SEND)
    void onASRNoResult();

    @Method(id = 208, type = MethodType.SEND)
    void onValroViaMessage(String id, String text);

    /**
     * Takes an int type, an int id and text, the only event in this group with more than two
     * arguments.
     */
    @Method(id = 200, type = MethodType.SEND)
    void onNetworkUnStable(int type, int id, String text);
}
