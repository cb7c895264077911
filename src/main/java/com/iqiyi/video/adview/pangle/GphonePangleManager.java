/*
 * Starts the openadsdk ad SDK through QiUnion, but only when a stored switch allows it and
 * QiUnion's init state calls for it. init reads the "canInitPangle" preference and then asks
 * isNeedInit. If both pass, it builds a TTAdConfig with a custom controller, wraps it in
 * AdSdkConfig, calls QiUnion.init and sets mHasInit. The controller answers false to each of the
 * SDK's permission questions, covering Android ID, location, phone state, Wi-Fi state and external
 * writes. Its getters still return Android ID, IMEI, OAID and MAC values read from QyContext.
 */
package com.iqiyi.video.adview.pangle;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.unionsdk.QiUnion;
import com.velreren.baselib.utils.device.DeviceUtil;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import app.utils.SharedPrefs;

import ads.union.AdSdkConfig;

import logging.Logger2;

public class GphonePangleManager {

    private static final String TAG = "{GphonePangleManager}";
    /**
     * Public and static, so any caller can read or change it. In this class it is only ever set to
     * true, after QiUnion.init returns.
     */
    public static boolean mHasInit = false;//穿山甲是否初始化过

    public static void init() {
        // The default is "1", so a missing preference allows initialization. Any other stored
        // value skips it.
        String canInit = SharedPrefs.getDefaultString(QyContext.getAppContext(), "canInitPangle", "1");
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "GphonePangleManager    init()  canInitPangle: ", canInit);
        // Returns at once unless the value is exactly "1". The braces that follow are a plain
        // block, not an else branch.
        if (!TextUtils.equals("1", canInit)) return; {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", "PLAY_SDK_AD_MAIN", TAG, "GphonePangleManager    init()");
            if (!isNeedInit()) {
                PlayerSdkLog.d("PLAY_SDK_AD_MAIN", "PLAY_SDK_AD_MAIN", TAG, "GphonePangleManager  not need init");
            } else {
                // The app id depends on PlatformUtil.isGPad(). SDK debug mode follows
                // Logger2.isDebug(), and multi-process support is turned on.
                TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                        .appId(PlatformUtil.isGPad() ? "YOUR_PANGLE_APP_ID_ALT" : "YOUR_PANGLE_APP_ID")
                        .useTextureView(true)
                        .appName("Example Video")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(Logger2.isDebug())
                        .directDownloadNetworkType(new int[]{4})
                        .supportMultiProcess(true)
                        .customController(new TTCustomController() {

                            // Returns false without consulting any setting, and logs each call.
                            @Override
                            public boolean alist() {
                                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "TTCustomController    alist()");
                                return false;
                            }

                            @Override
                            public String getAndroidId() {
                                // The value comes straight from QyContext and is logged before
                                // being returned.
                                String androidId = QyContext.getAndroidId(QyContext.getAppContext());
                                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "TTCustomController    getAndroidId() androidId: ", androidId);
                                return androidId;
                            }

                            @Override
                            public String getDevImei() {
                                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "TTCustomController    getDevImei()  imei: ", QyContext.getIMEI(QyContext.getAppContext()));
                                return QyContext.getIMEI(QyContext.getAppContext());
                            }

                            @Override
                            public String getDevOaid() {
                                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "TTCustomController    getDevOaid() oaid: ", QyContext.getOaid(QyContext.getAppContext()));
                                return QyContext.getOaid(QyContext.getAppContext());
                            }

                            @Override
                            public String getMacAddress() {
                                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "TTCustomController    getMacAddress() macAddress: ", QyContext.getMacAddress(QyContext.getAppContext()));
                                return QyContext.getMacAddress(QyContext.getAppContext());
                            }

                            @Override
                            public LocationProvider getTTLocation() {
                                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "TTCustomController    getTTLocation()");
                                // No location is supplied here; the base implementation's answer
                                // is returned.
                                return super.getTTLocation();
                            }

                            @Override
                            public boolean isCanUseAndroidId() {
                                // This and the other isCanUse callbacks below return a fixed
                                // false, whatever the device grants.
                                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "TTCustomController    isCanUseAndroidId()");
                                return false;
                            }

                            @Override
                            public boolean isCanUseLocation() {
                                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "TTCustomController    isCanUseLocation()");
                                return false;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "TTCustomController    isCanUsePhoneState()");
                                return false;
                            }

                            @Override
                            public boolean isCanUseWifiState() {
                                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "TTCustomController    isCanUseWifiState()");
                                return false;
                            }

                            @Override
                            public boolean isCanUseWriteExternal() {
                                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "TTCustomController    isCanUseWriteExternal() ");
                                return false;
                            }
                        })
                        .build();

                // The SDK config is wrapped, not passed directly: QiUnion receives it inside
                // AdSdkConfig along with its own app id.
                AdSdkConfig config = new AdSdkConfig();
                config.setTouTiaoConfig(ttAdConfig);
                config.setAppId("YOUR_UNION_APP_ID");
                QiUnion.init(QyContext.getAppContext(), config);
                // Set only after QiUnion.init returns. If that call throws, the flag stays false.
                mHasInit = true;
            }
        }
    }

    /**
     * Only init states 0 and 2 lead to initialization. Any other value returned by
     * QiUnion.getInitState() skips it.
     */
    private static boolean isNeedInit() {
        int initFlag = QiUnion.getInitState();
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", "PLAY_SDK_AD_MAIN", TAG, "GphonePangleManager isNeedInit initFlag: ", initFlag);
        return initFlag == 0 || initFlag == 2;
    }
}
