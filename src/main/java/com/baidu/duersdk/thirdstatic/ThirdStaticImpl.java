/*
 * Third-party statistics implementation backed by the CrabLite library. initCrab configures
 * CrabLite for the application, and crabResume and crabPause forward activity start and stop to
 * it. It always reports itself available, and destory does nothing.
 */
package com.baidu.duersdk.thirdstatic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.crabsdk.lite.CrabLite;
import com.baidu.duersdk.constant.RobotNetConfig;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * 
 * 第三方统计接入实现类
 * 
 */
public class ThirdStaticImpl implements ThirdStaticInterface {

    public ThirdStaticImpl(Context context) {
    }

    public boolean isAvailable() {
        return true;
    }

    @Override
    public void destory() {

    }

    @Override
    public void initCrab(Application application, String appKey, String appId) {
        // The application context is used so that no Activity is held. The package name and
        // version strings are fixed here and are not read from the host app.
        CrabLite.init(application.getApplicationContext(), appKey, "com.baidu.duersdk", "2.0.6", "2.0.6");
        CrabLite.setUploadCrashOnlyWifi(false);
        CrabLite.setDebugMode(false);
        CrabLite.setSendPrivacyInformation(false);

        CrabLite.setAppId(appId);
        CrabLite.setUploadLimitOfCrashInOneday(-1);
        //如果设置了proxy 就使用
        if(!RobotNetConfig.PROXY_HOST.equals("") && RobotNetConfig.PROXY_PORT > 0){
            CrabLite.setUploadDataProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(RobotNetConfig.PROXY_HOST, RobotNetConfig.PROXY_PORT)));
        }
    }

    @Override
    public void crabResume(Activity activity) {
        CrabLite.doActivityStart(activity);
    }

    @Override
    public void crabPause(Activity activity) {
        CrabLite.doActivityStop(activity);
    }
}
