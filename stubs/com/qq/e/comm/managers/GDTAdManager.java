/*
 * Stand-in for the Tencent (GDT) ad SDK's manager (the ad network's SDK is not served here):
 * without the SDK there is no buyer id and no bidding info, so both are empty.
 */
package com.qq.e.comm.managers;

import java.util.Map;

public class GDTAdManager {

    public String getBuyerId(Map<String, Object> params) {
        return "";
    }

    public String getSDKInfo(String posId) {
        return "";
    }
}
