/*
 * Handles the fingerprint server's reply and drives a bounded retry. A JSON body with code 0 and a
 * dfp value becomes a DfpResult for the callback. Any other body goes to onError and triggers a
 * server-error pingback. On HTTP failure, a failFast handler reports the error. Otherwise the
 * request is sent again to a random IP from CloudManager.dfpConfig, through a new handler with
 * failFast set and retryCount one higher.
 */
package app.fingerprint.cloud;

import android.content.Context;

import com.google.gson.Gson;
import com.velreren.security.fingerprint.network.CloudConfigBean;
import com.velreren.security.fingerprint.network.DfpBean;
import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManagerWrapper;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.util.List;
import java.util.Map;
import java.util.Random;

import app.fingerprint.config.AppFlags;
import app.fingerprint.model.DfpResult;
import fingerprint.util.FpHelper;

public final class DfpResponseHandler implements ResponseListener {

    public final FingerPrintRequest.Callback2 callback;
    public final boolean failFast;
    // retry 使用
    public final Context context;
    public final boolean forceEnvRefresh;
    public final int retryCount;

    public DfpResponseHandler(FingerPrintRequest.Callback2 callback, boolean failFast, Context context, boolean forceEnvRefresh, int retryCount) {
        this.callback = callback;
        this.failFast = failFast;
        this.context = context;
        this.forceEnvRefresh = forceEnvRefresh;
        this.retryCount = retryCount;
    }

    @Override
    public void onResponse(String responseBody) {
        DfpBean bean;
        String errorHint;
        try {
            bean = new Gson().fromJson(responseBody, DfpBean.class);
        } catch (Throwable e) {
            FpDebugLog.log("new Gson().fromJson(json, DfpBean.class); error");
            errorHint = responseBody + ",error:" + e.toString();
            callback.onError(errorHint);
            return;
        }
        // A body that parses but lacks code 0, a result or a dfp value is passed whole to onError.
        if (bean.getCode() != 0 || bean.getResult() == null || bean.getResult().getDfp() == null) {
            FpDebugLog.log("bean.getCode()!=0 or result is None error");
            callback.onError(responseBody);
            FingerPrintPingBackManagerWrapper.sendWithServerLogicError(bean.getErrorCode());
            return;
        }
        final String smid;
        // getExtend() is read only when smid is enabled; otherwise smid is "".
        if (AppFlags.isSmidEnabled()) {
            smid = bean.getResult().getExtend().getSmid();
        } else {
            smid = "";
        }
        callback.onSuccess(new DfpResult(
                bean.getResult().getDfp(),
                String.valueOf(bean.getResult().getExpireAt()),
                String.valueOf(bean.getResult().getTtl()),
                smid));
    }

    @Override
    public void onFailure(int statusCode, String reasonPhrase) {
        // sendWithHttpError
        FingerPrintPingBackManagerWrapper.sendWithHttpError(statusCode, reasonPhrase);
        // Retried handlers are built with failFast true, so a failure of the retried request ends
        // here instead of retrying again.
        if (failFast) {
            callback.onError(reasonPhrase);
            return;
        }
        // request again
        String randomOfIps = null;
        CloudConfigBean.ContentBean.DfpConfigBean cloudConfig = CloudManager.dfpConfig;
        List<String> ips;
        // The IP list is filled by CloudConfigParser. With no config or an empty list there is no
        // host to retry against.
        if (cloudConfig != null && (ips = cloudConfig.getIpsList()) != null && ips.size() != 0) {
            // nextInt(size) picks an index from 0 to size-1; with 3 IPs that is 0, 1 or 2.
            int random = new Random().nextInt(ips.size());
            randomOfIps = AppFlags.buildUrlFromIp(ips.get(random));
        }
        if (randomOfIps == null) {
            callback.onError("REQUEST_IP_LIST_NULL");
            return;
        }
        Context context = this.context;
        boolean forceEnvRefresh = this.forceEnvRefresh;
        FingerPrintRequest.Callback2 callback = this.callback;
        int retryCount = this.retryCount + 1;
        // The parameters, including the signature, are built before the limit check below, so they
        // are also computed when the limit ends the retry.
        final Map<String, Object> reqEntity = FingerPrintRequest.buildRequestParams(context, forceEnvRefresh, true);
        // From a handler created with retryCount 0, the retry uses 1 and proceeds. A handler
        // created with 2 or more reports REQUEST_REACH_MAX_LIMIT instead.
        if (retryCount > 2) { // 根据总次数限制
            callback.onError("REQUEST_REACH_MAX_LIMIT");
            return;
        }
        ResponseListener requestHandler = new DfpResponseHandler(callback, true, context, forceEnvRefresh, retryCount);
        FpHelper.sendAsyncRequest(randomOfIps, reqEntity, requestHandler);
    }
}
