package org.velreren.video.module.niu;

import keep.KeepAnnotation;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * NiuAPI 定义
 */
@ModuleApi(id = 264241152, name = "niu")
@KeepAnnotation
public interface INiuApi {
    /**
     * 上报播放记录
     */
    @Method(id = INiuAction.ACTION_UPDATE_PLAY_RECORD, type = MethodType.SEND)
    void updatePlayRecord(RC data);

    /**
     * 上报用户行为
     */
    @Method(id = INiuAction.ACTION_UPDATE_USER_BEHAVIOR, type = MethodType.SEND)
    void updateUserBehavior(String jsonString);
}
