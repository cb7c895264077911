/*
 * Wraps MdidSdkHelper so a caller gets its OAID through OaidResultCallback. initCert loads the
 * certificate once per process and records success in a static flag. getIds then initializes the
 * SDK with this object as IIdentifierListener and stores the return code in OaidUtil. For the
 * error codes it calls onSupport itself with a new IdSupplierImpl, so the callback still fires
 * when the SDK will not call back. onSupport turns the supplier into one onResult call.
 */
package org.velreren.video.util.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import passport.util.ExceptionLogger;
import logging.Logger2;
import oaidstore.CertReader;

/**
 * 通过MdidSdkHelper获取OAID，结果通过{@link OaidResultCallback}回调。
 */
public class OaidGetter implements IIdentifierListener {
    private static boolean isLogEnabled = true;
    private static boolean isTestMode = false;

    // 证书是否已初始化成功
    private static boolean certLoaded = false;
    private static boolean isPrivacyEnabled = false;

    // 获取oaid的回调结果
    private OaidResultCallback callback;
    public boolean isDebugMode = true;

    public OaidGetter(OaidResultCallback callback) {
        this.callback = callback;
        // Called before any getIds on this instance, so each OaidGetter triggers it once.
        OaidUtil.loadLibrary();
    }

    /**
     * checkSwitcher runs first and can set disableOaidSdk, in which case this returns false
     * without reading the certificate. If InitCert throws, getEnd stays 0, so the logged cost_time
     * comes out negative.
     */
    public static boolean initCert(Context context) {
        OaidUtil.checkSwitcher();
        if (OaidUtil.disableOaidSdk) {
            if (Logger2.r()) {
                Logger2.j("QyContext_IQSDK_DeviceId", "initCert forbid");
            }
            return false;
        }
        if (!certLoaded) {
            long readStart = System.currentTimeMillis();
            String certContent = CertReader.readCert(context);
            long readEnd = System.currentTimeMillis();
            long getEnd = 0;
            try {
                certLoaded = MdidSdkHelper.InitCert(context, certContent);
                getEnd = System.currentTimeMillis();
            } catch (Throwable e) {
                ExceptionLogger.logError(e);
            }
            if (Logger2.r()) {
                Logger2.q("QyContext_IQSDK_DeviceId",  "initCert:", certLoaded, " , certContent:", certContent, " load_time:", "" + (readEnd - readStart), " cost_time:", "" + (getEnd - readEnd));
            }
        }
        return certLoaded;
    }

    /**
     * This method can be called in the project;
     *
     * @param context app context
     * @return int, result code
     */
    public int getIds(Context context) {
        int value;
        String msg;

        if (Logger2.r()) {
            Logger2.o("QyContext_IQSDK_DeviceId", "OaidGetter#getIds start");
        }
        // The returned flag is not checked; InitSdk runs even without a certificate, and that case
        // arrives as the INIT_ERROR_CERT_ERROR code.
        initCert(context);
        long start = System.currentTimeMillis();
        value = MdidSdkHelper.InitSdk(context, isDebugMode, isLogEnabled, isPrivacyEnabled, isTestMode, this);
        OaidUtil.setSdkStatus(value);

        long end = System.currentTimeMillis();
        long cost = end - start;
        // A fresh supplier is passed on error codes so the caller still receives one onResult,
        // with whatever values a new IdSupplierImpl reports.
        IdSupplier idSupplier = new IdSupplierImpl();
        if (value == 1008612) {
            msg = "INIT_ERROR_DEVICE_NOSUPPORT";
            onSupport(idSupplier);
        } else if (value == 1008613) {
            msg = "INIT_ERROR_LOAD_CONFIGFILE";
            onSupport(idSupplier);
        } else if (value == 1008611) {
            msg = "INIT_ERROR_MANUFACTURER_NOSUPPORT";
            onSupport(idSupplier);
        } else if (value == 1008616) {
            msg = "INIT_ERROR_CERT_ERROR";
            onSupport(idSupplier);
        } else if (value == 1008615) {
            msg = "INIT_ERROR_SDK_CALL_ERROR";
            onSupport(idSupplier);
        } else if (value == 1008614) {
            // For the delay and OK codes no callback is made here; the result is left to the SDK
            // calling onSupport. An unknown code gets no callback from this method.
            msg = "INIT_INFO_RESULT_DELAY";
        } else if (value == 1008610) {
            msg = "INIT_INFO_RESULT_OK";
        } else {
            msg = "unkown";
        }
        Log.i(this.getClass().getSimpleName(), "getIds value:" + value + " msg:" + msg + " cost_time:" + cost);
        return value;
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        if (idSupplier != null && callback != null) {
            boolean isSupported = idSupplier.isSupported();
            boolean isLimited = idSupplier.isLimited();
            //判断是否动态申请设备标识符权限
            boolean isSupportRequestOAIDPermission = idSupplier.isSupportRequestOAIDPermission();
            String oaid = idSupplier.getOAID();

            callback.onResult(isSupported, isLimited, isSupportRequestOAIDPermission, oaid, "", "");
        }
    }

    public interface OaidResultCallback {
        void onResult(boolean isSupported, boolean isLimited, boolean isSupportRequestOAIDPermission, String oaid, String vaid, String aaid);
    }
}
