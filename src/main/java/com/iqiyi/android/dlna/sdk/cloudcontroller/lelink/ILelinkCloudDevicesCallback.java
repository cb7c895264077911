package com.iqiyi.android.dlna.sdk.cloudcontroller.lelink;

import java.util.List;

/**
 * 请求云盒设备列表的回调
 *
 */
public interface ILelinkCloudDevicesCallback {

    /**
     * 获取到云盒设备调用此方法
     *
     * @param result          返回结果
     * @param cloudDeviceList 云盒设备列表
     */
    public void onLelinkCloudDevicesGot(LelinkResult result, List<LelinkCloudDevice> cloudDeviceList);
}
