package com.velreren.security.fingerprint.wrapper.info;

import android.content.Context;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;

import keep.KeepAnnotation;

/**
 * 设备信息
 */
@KeepAnnotation
public interface IFingerPrintInfo {

    /**
     * 获取OAID
     */
    String getOaid(Context context);

    /**
     * 获取IQID
     */
    String getIqid(Context context);

    /**
     * 获取deviceID
     */
    String getDeviceId(Context context);

    /**
     * 是否是tv
     */
    boolean isTv();

    /**
     * 获取用户ID
     */
    String getUserId();

    /**
     * 获取认证Cookie
     */
    String getAuthCookie();

    /**
     * 获取地区
     */
    DfpServerUrlEnum getServerUrl();
}
