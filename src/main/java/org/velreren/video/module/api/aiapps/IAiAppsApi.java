/*
 * Declares the aiapps module contract under module id 197132288, with seven methods numbered 1001
 * to 1007 in declaration order. Every method is SEND and returns void. The two methods that take a
 * Callback, obtainAiAppOnlineStatus and unionLogin, therefore receive their results through it, as
 * a List<Object> and a Boolean, instead of through a return value.
 */
package org.velreren.video.module.api.aiapps;

import keep.KeepAnnotation;

import java.util.List;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;

@ModuleApi(id = 197132288, name = "aiapps")
@KeepAnnotation
public interface IAiAppsApi {

    @Method(id = 1001, type = MethodType.SEND)
    void launchRemoteDebug(String sessionId);

    @Method(id = 1002, type = MethodType.SEND)
    void obtainAiAppOnlineStatus(List<Object> appParamsList, Callback<List<Object>> callback);

    @Method(id = 1003, type = MethodType.SEND)
    void pauseVideoOrAudio();

    @Method(id = 1004, type = MethodType.SEND)
    void finishSwanApp();

    @Method(id = 1005, type = MethodType.SEND)
    void requestSwanMenuSwitchInfo(int openType, String appId);

    @Method(id = 1006, type = MethodType.SEND)
    void unionLogin(Callback<Boolean> callback);

    @Method(id = 1007, type = MethodType.SEND)
    void dispatchEventToMainProcess(String key, String content);
}
