package request;

import android.content.Context;

import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.util.Map;

import app.device4.LocalFingerprint;
import app.fingerprint.cloud.DfpResponseHandler;
import app.fingerprint.cloud.FingerPrintRequest;
import app.fingerprint.config.AppFlags;
import app.fingerprint.model.DfpResult;
import env.DeviceEnv;
import fingerprint.internal.core.common.cache.FileCacheHelper;
import fingerprint.util.FpHelper;

/**
 * Asks the fingerprint server for the device fingerprint and keeps the answer: the fingerprint
 * store, the user id it was asked for and today's report date. The callback gets the fingerprint
 * or the failure.
 */
public class RequestSender {

    /**
     * @param forceReport a report the manager forces (user changed, daily report): it also
     *                    collects the environment again
     */
    public void send(final Context context, final Callback<String> callback, boolean forceReport) {
        final Map<String, Object> params = FingerPrintRequest.buildRequestParams(context, forceReport, false);
        String url = AppFlags.urlTemplate;
        if (url.startsWith(AppFlags.schemeBase)) {
            url = AppFlags.scheme + url.substring(AppFlags.schemeBase.length());
        }
        FingerPrintRequest.Callback2<DfpResult> answer = new FingerPrintRequest.Callback2<DfpResult>() {
            @Override
            public void onError(String messages) {
                FpDebugLog.log("dfp request failed: " + messages);
                if (callback != null) {
                    callback.onFailed(messages);
                }
            }

            @Override
            public void onSuccess(DfpResult result) {
                new FileCacheHelper(context).saveFingerprint(result, System.currentTimeMillis());
                if (DeviceEnv.deviceInfo != null && DeviceEnv.deviceInfo.getUserId() != null) {
                    LocalFingerprint.saveLastUid(context, DeviceEnv.deviceInfo.getUserId());
                }
                LocalFingerprint.reportDaily(context);
                if (callback != null) {
                    callback.onSuccess(result.dfp);
                }
            }
        };
        FpHelper.sendAsyncRequest(url, params, new DfpResponseHandler(answer, false, context, forceReport, 0));
    }
}
