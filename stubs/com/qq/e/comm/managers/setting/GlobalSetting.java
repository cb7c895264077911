/*
 * Stand-in for the Tencent (GDT) ad SDK's global settings (the ad network's SDK is not served
 * here): it only keeps what the host sets, since no SDK reads it.
 */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {

    private static final Map<String, Boolean> agreeReadPrivacyInfo = new HashMap<>();
    private static final Map<String, Boolean> convOptimizeInfo = new HashMap<>();
    private static volatile boolean enableCollectAppInstallStatus = true;

    private GlobalSetting() {
    }

    public static synchronized void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        agreeReadPrivacyInfo.clear();
        if (info != null) {
            agreeReadPrivacyInfo.putAll(info);
        }
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    public static synchronized void setConvOptimizeInfo(Map<String, Boolean> info) {
        convOptimizeInfo.clear();
        if (info != null) {
            convOptimizeInfo.putAll(info);
        }
    }
}
