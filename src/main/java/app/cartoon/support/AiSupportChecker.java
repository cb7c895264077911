/*
 * Decides whether the device can run the AI short-video feature by trying to load an OpenCL native
 * library, then caches the answer in preferences so later calls only read it back into
 * CartoonConstants.SHORT_VIDEO_SUPPORT_AI. Separately, requestSoPackageConfig sends a package
 * config request, and the static requesting flag keeps a second call from sending while one is
 * outstanding.
 */
package app.cartoon.support;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import org.json.JSONObject;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.url2.UrlParamBuilder;
import lanmetra.RequestParams;
import app.globals.AppContext;
import logging.LogHolder;

public class AiSupportChecker {

    private static String TAG = "lpt5";
    /**
     * Set just before sending and cleared by the callback on both success and failure; while true,
     * requestSoPackageConfig returns at once.
     */
    private static boolean requesting = false;

    static String getLogTag() {
        return TAG;
    }

    static void setRequesting(boolean requesting) {
        AiSupportChecker.requesting = requesting;
    }

    public static void checkAiSupport() {
        // The stored value is a tri-state: 1 means supported, 0 means unsupported, and the default
        // -1 means never probed, which is the only case that falls through to the library probing.
        int supportAi = PrefsStore.getInt(AppContext.getContext(), "SHORT_VIDEO_SUPPORT_AI", -1);
        if (supportAi > 0) {
            CartoonConstants.SHORT_VIDEO_SUPPORT_AI = true;
            return;
        }
        if (supportAi == 0) {
            CartoonConstants.SHORT_VIDEO_SUPPORT_AI = false;
            return;
        }
        // supportAi is -1 here, so the first library that loads lifts it to 0 and the later blocks
        // are skipped; for example, if only "OpenCL" loads, the first two attempts fail and the
        // third turns -1 into 0, giving supported.
        try {
            System.loadLibrary("OpenCL-pixel");
            supportAi++;
        } catch (Throwable unused) {
            LogHolder.log(TAG, "libOpenCL-pixel.so not found");
        }
        if (supportAi < 0) {
            try {
                System.loadLibrary("OpenCL-car");
                supportAi++;
            } catch (Throwable unused2) {
                LogHolder.log(TAG, "libOpenCL-car.so not found");
            }
        }
        if (supportAi < 0) {
            try {
                System.loadLibrary("OpenCL");
                supportAi++;
            } catch (Throwable unused3) {
                LogHolder.log(TAG, "libOpenCL.so not found");
            }
        }
        // The outcome is stored as 1 or 0, so the probe does not run again while that preference
        // value exists.
        if (supportAi >= 0) {
            CartoonConstants.SHORT_VIDEO_SUPPORT_AI = true;
            PrefsStore.put(AppContext.getContext(), "SHORT_VIDEO_SUPPORT_AI", 1);
        } else {
            CartoonConstants.SHORT_VIDEO_SUPPORT_AI = false;
            PrefsStore.put(AppContext.getContext(), "SHORT_VIDEO_SUPPORT_AI", 0);
        }
    }

    public static void requestSoPackageConfig() {
        if (requesting) {
            return;
        }
        requesting = true;
        RequestParams requestParams = new RequestParams<JSONObject>();
        StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl());
        stringBuffer.append("ct_config/get_android_package");
        UrlParamBuilder.appendDefaultParams(stringBuffer);
        requestParams.setUrl(stringBuffer.toString());
        requestParams.setResponseClass(JSONObject.class);
        requestParams.disableAutoAddParams();
        LogHolder.log(TAG, "request so url = " + requestParams.getUrl());
        CartoonRequestManager.getInstance().sendWithContext(null, requestParams, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(int statusCode, JSONObject result) {
                // The flag is cleared before anything else in each callback, so a later call can
                // send again whatever the response holds.
                setRequesting(false);
                if (result != null) {
                    result.optJSONObject("package_resource");
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {
                setRequesting(false);
                LogHolder.log(getLogTag(), "request so interface fail...");
            }
        });
    }
}
