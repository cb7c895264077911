package com.baidu.duersdk.thirdstatic;

import android.app.Activity;
import android.app.Application;

/**
 * Crash reporting of a third-party statistics service, started with the app and told of each
 * activity's resume and pause. The SDK picks an implementation when it starts; the Null one stands
 * when the host has none.
 */
public interface ThirdStaticInterface {

    void destory();

    void initCrab(Application application, String appKey, String appId);

    void crabResume(Activity activity);

    void crabPause(Activity activity);
}
