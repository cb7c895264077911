/*
 * Installs host-supplied collaborators into process-wide static holders: the application context,
 * then the storage and async executor from an FpConfigure, and, once per process, the device info
 * with its server choice, after which SensitiveApi.init() runs. Storage and executor are replaced
 * on every call that supplies them, while only the device-info branch is guarded by
 * DeviceEnv.initialized. Any Throwable is logged through FpDebugLog and never reaches the caller.
 */
package com.velreren.security.fingerprint.wrapper;

import android.content.Context;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;
import com.velreren.security.fingerprint.utils.SensitiveApi;
import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;
import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;
import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

import fingerprint.internal.core.common.AppContextHolder;

import keep.KeepAnnotation;

import app.fingerprint.config.AppFlags;

import env.DeviceEnv;

import async.AsyncPostHolder;

import app.fingerprint.FingerPrintSpHelper;

/**
 * 初始化配置
 */
@KeepAnnotation
public class FingerPrintDelegate {

    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static final FingerPrintDelegate ourInstance = new FingerPrintDelegate();

    public static FingerPrintDelegate getInstance() {
        return ourInstance;
    }

    /**
     * fp的配置
     *
     * @param context 上下文对象
     * @param fpConfigure fp配置类
     */
    public void setFpConfig(Context context, FpConfigure fpConfigure) {
        try {
            // Stored before the null check, so even setFpConfig(context, null) records the
            // application context.
            AppContextHolder.appContext = context.getApplicationContext();
            if (fpConfigure == null) {
                return;
            }
            IFingerPrintSp fingerPrintSp = fpConfigure.getFingerPrintSp();
            if (fingerPrintSp != null) {
                FingerPrintSpHelper.spStorage = fingerPrintSp;
            }
            IFingerPrintAsyncPost asyncPost = fpConfigure.getAsyncPost();
            if (asyncPost != null) {
                AsyncPostHolder.executor = asyncPost;
            }

            IFingerPrintInfo deviceInfo = fpConfigure.getDeviceInfo();
            if (deviceInfo != null) {
                if (DeviceEnv.initialized) {
                    FpDebugLog.log("请勿多次初始化 Do not initialize multiple times");
                    return;
                }
                // Set before the server URL is read, so a second call is rejected even if the code
                // below throws.
                DeviceEnv.initialized = true;
                DfpServerUrlEnum dfpServerUrlEnum = DfpServerUrlEnum.DEFAULT;
                // A getServerUrl that throws or returns null leaves DEFAULT in place instead of
                // aborting initialization.
                try {
                    if (deviceInfo.getServerUrl() != null) {
                        dfpServerUrlEnum = deviceInfo.getServerUrl();
                    }
                } catch (Throwable e) {
                    FpDebugLog.log(e);
                }
                AppFlags.hostConfig = dfpServerUrlEnum;
                DeviceEnv.deviceInfo = deviceInfo;
                SensitiveApi.init();
            }
        } catch (Throwable e) {
            FpDebugLog.log(e);
        }
    }

}
