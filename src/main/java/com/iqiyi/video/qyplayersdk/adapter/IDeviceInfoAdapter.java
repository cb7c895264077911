package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;

/**
 * 设备信息统计接口：播放器的投递（VV、QOS、广告）从这里取设备标识、平台、版本等公共参数。
 * 宿主只需实现它用得到的那些；其余标识取不到时为空串。
 */
public interface IDeviceInfoAdapter {
    String getDeviceId(Context context);

    String getPlatform(Context context);

    String getMkey();

    String getApkVersion(Context context);

    String getGrayVersion();

    String getSid();

    String getMod();

    String getDfp(Context context);

    String getResolution(Context context);

    String getIqid(Context context);

    String getWlanMacAddress(Context context);

    default String getGPS(Context context) {
        return "";
    }

    default String getUniqid(Context context) {
        return "";
    }

    default String getOpenUdid(Context context) {
        return "";
    }

    default String getIdfv(Context context) {
        return "";
    }

    default String getMacAddress(Context context) {
        return "";
    }

    default String getAqyid(Context context) {
        return "";
    }

    default String getQyidV2(Context context) {
        return "";
    }

    default String getBiqid(Context context) {
        return "";
    }

    default String getIrSDKVersion() {
        return "";
    }
}
