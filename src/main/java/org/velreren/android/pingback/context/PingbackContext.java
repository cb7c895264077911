package org.velreren.android.pingback.context;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Supplies the per-user and per-device values attached to each pingback; implementations must
 * never return null from getParamKeyPhone.
 */
public interface PingbackContext {
    /**
     * 获取入库数据的Sid
     *
     * @return Sid
     */
    String getSid();

    /**
     * 获取qiyiId参数
     *
     * @return qiyiId
     */
    String getQiyiId();

    /**
     * 获取 Context
     *
     * @return  Global Context of the App
     */
    Context getContext();

    /**
     * 获取模式参数
     *
     * @return 模式
     */
    String getMode();

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    String getUid();

    /**
     * 获取 Login type
     *
     * @return 用户登录类型
     */
    String getHu();

    /**
     * 获取 DFP (设备指纹)
     *
     * @return DFP
     */
    String getDfp();

    @NonNull
    String getParamKeyPhone();

    String getQyIdV2();

    String getMacAddress();

    String getClientVersion();

    String getP1();

    String getLang();

    String getGpsString();
}
