/*
 * Classifies the running build by the app type from PayBaseInfoUtils. Only types 1 and 2 count as
 * full apps; any other value, including an unknown code, is treated as the SDK package.
 */
package com.iqiyi.basepay.util;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;

/**
 * 根据包名判定是否为某些特定包名
 */
public class PackageUtil {
    /**
     * 主app类型包
     */
    public static final int IQIYI_APP = 1;

    /**
     * 第二个app类型包
     */
    public static final int PPS_APP =2 ;


    private PackageUtil() {

    }

    /**
     * 是否为sdk包
     * @return
     */
    public static boolean isSdkPackage() {
        if (IQIYI_APP == PayBaseInfoUtils.getAppType() ||
                PPS_APP    == PayBaseInfoUtils.getAppType()) {
            return false;
        }
        return true;
    }

}
