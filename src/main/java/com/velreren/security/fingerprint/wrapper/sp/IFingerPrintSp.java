package com.velreren.security.fingerprint.wrapper.sp;

import android.content.Context;

import keep.KeepAnnotation;

/**
 * sp的接口
 */
@KeepAnnotation
public interface IFingerPrintSp {

    /**
     * 设置sp值
     */
    void set(Context context, String name, String value);

    /**
     * 设置sp值及过期时间
     */
    void set(Context context, String name, String value, String expire);

    /**
     * sp的获取
     */
    String get(Context context, String name, String defaultVal);
}
