/*
 * No-op third-party statistics implementation: it reports itself unavailable and ignores every
 * init, resume and pause call. A caller can therefore hold it in place of the real implementation
 * without any effect.
 */
package com.baidu.duersdk.thirdstatic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 
 * 第三方统计空实现类
 * 
 */
public class NullThirdStaticImpl implements ThirdStaticInterface {

    public NullThirdStaticImpl(Context context) {
    }

    public boolean isAvailable() {
        return false;
    }

    @Override
    public void destory() {

    }

    @Override
    public void initCrab(Application application, String appKey, String appId) {

    }

    @Override
    public void crabResume(Activity activity) {

    }

    @Override
    public void crabPause(Activity activity) {

    }
}
