package com.iqiyi.android.dlna.sdk.cloudcontroller.lelink;

/**
 * 获取云盒控制信息的回调
 *
 */
public interface ILelinkControllerInfoCallback {

    /**
     * 获取到控制连接的相关信息时调用此方法
     *
     * @param result         返回结果
     * @param controllerInfo 控制连接信息
     */
    public void onLelinkControllerInfoGot(LelinkResult result, LelinkControllerInfo controllerInfo);
}
