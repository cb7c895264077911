/*
 * Adapts a vplay HTTP result for the caller and for shared player state. A failure is logged and
 * passed straight to the wrapped callback. A success first hands the parsed VPlayResponse to the
 * callback, then parses the raw response text as JSON and gives it to DownloadController to
 * refresh kernel info. When the request asked for full play info on a big-core engine and the JSON
 * has no kernel_so, a DownloadNoKernelInfoEvent is posted before that refresh. Any error-message
 * info in the response then updates PlayErrorMessageMgr.
 */
package com.iqiyi.video.qyplayersdk.vplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import config.PlayerConfigProvider;

import app.player.setup.DownloadController;

import download.events.DownloadNoKernelInfoEvent;

import player.kernel.LibsVerManager;

import org.teldetix.video.data.PlayErrorMessageMgr;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

public class VPlayCallbackWrapper implements RequestCallback<Pair<String, VPlayResponse>> {
    private final IVPlay.IVPlayCallback mCallback;
    private static final String TAG = "VPlayCallbackWrapper";
    /**
     * Whether the request was made for the big core; combined with the content type and the engine
     * check to decide if a missing kernel_so matters.
     */
    private final boolean mBigCore;
    /**
     * Content type the request was sent with, compared against VPlayHelper.CONTENT_TYPE_PLAY_INFO.
     */
    private final String mContentType;

    public VPlayCallbackWrapper(IVPlay.IVPlayCallback callback, boolean useBigCore, String contentType) {
        mCallback = callback;
        mBigCore = useBigCore;
        mContentType = contentType;
    }

    @Override
    public void onFail(int code, Object msg) {
        PlayerSdkLog.i("PLAY_SDK_V_PLAY", TAG, " big core vplay request failture.");
        // A null callback is allowed; the failure is then only logged.
        if (mCallback != null) {
            mCallback.onFail(code, msg);
        }
    }

    @Override
    public void onSuccess(int code, Pair<String, VPlayResponse> pair) {
        PlayerSdkLog.i("PLAY_SDK_V_PLAY", TAG, " Bigcore:", mBigCore, " vplay request successful.");

        // pair must be non-null: first is the raw response text, second the parsed bean, and each
        // is used on its own below.
        String data = pair.first;
        VPlayResponse response = pair.second;
        if (mCallback != null) {
            // The caller is notified before the kernel-info work below, so its result does not
            // wait on JSON parsing or the download update.
            mCallback.onSuccess(response);
        }

        JSONObject obj = null;
        try {
            // A parse failure leaves obj null, which skips the whole kernel-info block but not the
            // error-message step.
            obj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            PlayerSdkLog.w("PLAY_SDK_V_PLAY", TAG, e.getMessage());
        }

        Context context = PlayerGlobals.appContext;
        boolean isEngineSo = QyContext.isBigCoreEngine(context);
        if (obj != null) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", TAG, "updateKernelInfoFromServer");
            //get info from vplay
            if (VPlayHelper.CONTENT_TYPE_PLAY_INFO.equals(mContentType) && mBigCore && isEngineSo) {
                String kernelSo2 = obj.optString("kernel_so", "");
                //if not get the so download info, send the no-kernel-info event
                if (TextUtils.isEmpty(kernelSo2)) {
                    new DownloadNoKernelInfoEvent("FROM_SOURCE_V_PLAY").post();
                }
            }
            //update kernel info from the response, even if it has no so download info
            DownloadController.getInstance()
                .updateKernelInfo(obj, true, LibsVerManager.isBigCoreAllowed(context), PlayerConfigProvider.getInstance().getAbiFilter(context));
        }

        // Error-message info comes from the parsed bean, not from obj, so it is applied even when
        // data failed to parse as JSON.
        if (response != null && response.getErrorMsgInfo() != null) {
            PlayErrorMessageMgr.getInstance().updateFromResponse(response.getErrorMsgInfo());
        }
    }


}
