/*
 * OkHttp interceptor that runs the request and, on a 404, retries once with every _digits_digits.
 * segment stripped from the URL, returning the retried response in place of the first. A
 * successful retry is recorded in the Fresco pingback info for the URL that failed. Any other
 * status, or a URL with nothing to strip, gets the first response back unchanged.
 */
package org.velreren.basecore.imageloader;

import android.text.TextUtils;

import com.facebook.imagepipeline.pingback.FrescoPingbackManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import imageloader.ImageLogger;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片请求返回404时，去掉URL中的宽高后缀（如_1280_720.）后重试一次
 */

class FrescoImageFailRetryInterceptor implements Interceptor {
    private static String tag = "FrescoImageFailRetryInterceptor";

    public FrescoImageFailRetryInterceptor() {

    }

    private String stripSizeSuffix(final String url) {
        String ret = url;
        if (!TextUtils.isEmpty(url)) {
            Matcher m = Pattern.compile("_\\d+_\\d+\\.").matcher(ret);
            if (m.find()) {
                ret = m.replaceAll(".");
            }
        }

        return ret;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request;
        // The first attempt always runs; everything after it only inspects or replaces its
        // response.
        Response originalResponse = chain.proceed(chain.request());
        if (originalResponse != null) {
            ImageLogger.logDebug(tag, "response code=", originalResponse.code());
        }
        try {
            if (originalResponse != null && !originalResponse.isSuccessful() && originalResponse.code() == 404) {
                ImageLogger.logDebug(tag, "response is 404 try new request");
                //只在响应404的情况下重试
                String oldUrl = "";
                String newUrl = "";
                request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                final HttpUrl httpUrl = request.url();
                if (httpUrl != null) {
                    oldUrl = httpUrl.toString();
                    newUrl = stripSizeSuffix(oldUrl);
                    if (!oldUrl.equals(newUrl)) {
                        ImageLogger.logDebug(tag, "new request url is ", newUrl);
                        if (newUrl != null) {
                            requestBuilder.url(HttpUrl.parse(newUrl));
                        }
                    } else {
                        // There is nothing to strip, so the 404 goes back without a second
                        // request.
                        return originalResponse;
                    }
                }
                //retry with new url
                Request newRequest = requestBuilder.build();
                // okhttp refuses a new request while the first response is still open.
                originalResponse.close();
                // This proceeds to the next interceptors in the chain, not back into this one, so
                // a 404 here is returned as is and no third attempt is made.
                Response newResponse = chain.proceed(newRequest);
                //记录降级信息
                if (newResponse != null && newResponse.isSuccessful()) {
                    // Looked up by the URL that failed, not the retried one; a record without a
                    // map gets a new one.
                    FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = FrescoPingbackManager.getPingbackInfo(oldUrl);
                    if (pingbackInfo != null) {
                        Map<String, String> map = pingbackInfo.pingbackInfoExpand;
                        if (map == null) {
                            map = new HashMap<>();
                            pingbackInfo.pingbackInfoExpand = map;
                        }
                        map.put("downgradeUrl", newUrl);
                        map.put("downgradeInfo", "downgrade from " + oldUrl);
                    }
                }
                if (newResponse != null) {
                    ImageLogger.logDebug(tag, "new request newResponse code=", newResponse.code());
                }
                return newResponse;
            }
        } catch (Throwable e) {
            // Errors during the retry are logged, not thrown, and the first response is returned.
            ImageLogger.logError(tag, e);
        }
        return originalResponse;

    }
}
