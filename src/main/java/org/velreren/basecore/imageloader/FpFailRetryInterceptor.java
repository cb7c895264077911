/*
 * Retries failed requests to the fp aggregate host against the matching picN host. intercept sends
 * the request once. Only when that response is unsuccessful and its URL contains "//fp.imagehost"
 * does it close the response, rewrite the URL with rewriteFpUrl and send a second request. A
 * successful retry is tagged isHostAggregate=1 in the Fresco pingback record for the rewritten
 * URL. Successful first responses, and failures on other hosts, pass through unchanged.
 */
package org.velreren.basecore.imageloader;

import android.text.TextUtils;

import com.facebook.imagepipeline.pingback.FrescoPingbackManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import imageloader.ImageLogger;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * fp走聚合的失败兜底处理
 */
class FpFailRetryInterceptor implements Interceptor {

    private static String TAG = "FrescoImageFpFailRetryInterceptor";


    public FpFailRetryInterceptor() {
    }

    // maps the fp aggregate url back to the original picX host
    private String rewriteFpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int i = 0;
            String smartUrlHost = null;
            String pic = null;
            while (i <= 9) {
                smartUrlHost = "fp.imagehost.example/pic" + i;
                pic = "pic" + i + ".imagehost.example";
                if (url.contains(smartUrlHost)) {
                    return url.replace(smartUrlHost, pic);
                }
                i++;
            }
        }
        return url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response != null) {
            ImageLogger.logDebug(TAG, "response code=", response.code());
        }
        try {
            // isSuccessful is false for any code outside 200 to 299, so every such response from
            // an fp URL goes into the retry path.
            if (response != null && !response.isSuccessful()) {
                Request originRequest = chain.request();
                Request.Builder requestBuilder = originRequest.newBuilder();
                HttpUrl httpUrl = originRequest.url();
                if (httpUrl != null) {
                    String originUrl = httpUrl.toString();
                    if (originUrl != null && originUrl.contains("//fp.imagehost")) {
                        String piclogoUrl = rewriteFpUrl(originUrl);
                        ImageLogger.logDebug(TAG, "fp response is fail，back to originUrl:" + piclogoUrl);
                        if (piclogoUrl != null) {
                            requestBuilder.url(HttpUrl.parse(piclogoUrl));
                        }
                        Request newRequest = requestBuilder.build();
                        // okhttp refuses a new request while the first response is still open.
                        response.close();
                        Response newResponse = chain.proceed(newRequest);
                        if (newResponse != null && newResponse.isSuccessful()) {
                            // The pingback record is looked up by the rewritten URL, not the fp
                            // URL it replaced.
                            FrescoPingbackManager.QYFrescoPingbackInfo qyFrescoPingbackInfo =
                                    FrescoPingbackManager.getPingbackInfo(piclogoUrl);
                            if (qyFrescoPingbackInfo != null) {
                                Map<String, String> extra = qyFrescoPingbackInfo.pingbackInfoExpand;
                                // A record without an extras map gets a new one attached, so the
                                // flag is stored rather than dropped.
                                if (extra == null) {
                                    extra = new HashMap<>();
                                    qyFrescoPingbackInfo.pingbackInfoExpand = extra;
                                }
                                extra.put("isHostAggregate", "1");
                            }
                            ImageLogger.logDebug(TAG, "new request newResponse code=", newResponse.code());
                            return newResponse;
                        } else if (newResponse != null) {
                            return newResponse;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ImageLogger.logError(TAG, e);
        }
        // A failed retry returns the retry's response. An exception falls back to the first
        // response, which is already closed when the retry itself failed.
        return response;
    }
}
