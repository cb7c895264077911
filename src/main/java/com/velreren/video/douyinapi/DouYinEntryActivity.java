/*
 * Serves as the callback activity the Douyin open SDK launches, and hands the launching intent to
 * the SDK with this activity as the event handler. onCreate takes the API from the factory. If
 * that returns null, it retries once with a config built from the SDK client key. If no API is
 * available even then, any pending login callback in CallbackHolder gets a null result and is
 * cleared, and the activity closes.
 */
package com.velreren.video.douyinapi;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import passport.util.PassportLog;
import com.iqiyi.pui.util.LoginMatchUtil;

import app.monitor.PageTraceHooks;
import app.login4.CallbackHolder;

/**
 * 处理回调
 */
public class DouYinEntryActivity extends Activity implements IApiEventHandler {
    DouYinOpenApi douYinOpenApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        PassportLog.log("DouYinEntryActivityLogin","onCreate");
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        if(douYinOpenApi == null) {
            String clientKey = LoginMatchUtil.INSTANCE.getSdkConfigValue();
            DouYinOpenConfig douYinOpenConfig = new DouYinOpenConfig(clientKey);
            douYinOpenApi = DouYinOpenApiFactory.create(this, douYinOpenConfig);
        }
        if(douYinOpenApi != null) {
            douYinOpenApi.handleIntent(getIntent(), this);
        } else {
            PassportLog.log("DouYinEntryActivityLogin","douYinOpenApi is null");
            if(CallbackHolder.getInstance() != null && CallbackHolder.getInstance().callback != null){
                CallbackHolder.getInstance().callback.onResult(null);
                // Clearing the callback after use stops it from being answered a second time.
                CallbackHolder.getInstance().callback = null;
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }
}
