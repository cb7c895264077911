package org.velreren.android.video.controllerlayer.baidusapi;

import com.iqiyi.pay.baidu.BaiduUserInfoTools;

/**
 * Starts the Baidu account SDK (through the app's Baidu account helper) before a page uses it.
 */
final class SapiInitializer {
    private SapiInitializer() {
    }

    static void init() {
        BaiduUserInfoTools.initBaiduSapi();
    }
}
