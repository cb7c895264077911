/*
 * Retries an image request once without its size suffix when the first attempt returns HTTP 404.
 * The original request always goes first through the chain. On a 404 the builder's URL is stripped
 * of its width and height part, and the rebuilt request is executed directly. A successful retry
 * is recorded in the pingback info of the original URL, and an exception falls back to the first
 * response.
 */
package app.interceptor;

import android.text.TextUtils;

import com.facebook.imagepipeline.pingback.FrescoPingbackManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import org.velreren.net.Response;

import imageloader.ImageLogger;
import image.net.ImageRequest2;
import image.net.Interceptor2;

public class NotFoundRetryInterceptor implements Interceptor2 {

    private static String logTag = "ImageQYFailRetryInterceptor";

    /**
     * Removes every "_digits_digits." run and keeps the dot: "img/cover_480_270.jpg" becomes
     * "img/cover.jpg". The pattern is compiled again on each call.
     */
    private String stripSizeSuffix(String url) {
        if (!TextUtils.isEmpty(url)) {
            Pattern pattern = Pattern.compile("_\\d+_\\d+\\.");
            Matcher matcher = pattern.matcher(url);

            if (matcher.find()) {
                return matcher.replaceAll(".");
            }
        }
        return url;
    }

    @Override
    public Response<InputStream> intercept(Chain chain) throws IOException {
        Response<InputStream> response = chain.proceed2(chain.request());
        if (response != null) {
            ImageLogger.logDebug(logTag,"response code=", response.statusCode);
        }
        try {
            // Only a failed response whose status is 404 triggers the retry; every other response
            // falls through to the final return.
            if (response != null && !response.isSuccess() && response.statusCode == 404) {
                ImageLogger.logDebug(logTag, "response is 404 try new request");
                ImageRequest2.Builder builder = chain.request().toBuilder();
                HttpUrl httpUrl = builder.getUrl();
                String url = "";
                String newUrl = "";
                if (httpUrl != null) {
                    url = httpUrl.toString();
                    newUrl = stripSizeSuffix(url);
                    // url not changed, return
                    if (url.equals(newUrl)) {
                        return response;
                    }

                    ImageLogger.logDebug(logTag, "new request url is ", newUrl);
                    if (newUrl != null) {
                        builder.setUrl(HttpUrl.parse(newUrl));
                    }
                }

                // When the builder has no URL, this step still runs with the request left
                // unchanged.
                Response<InputStream> newResponse = builder.build3().execute4();
                if (newResponse != null && newResponse.isSuccess()) {
                    FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = FrescoPingbackManager.getPingbackInfo(url);
                    if (pingbackInfo != null) {
                        Map<String, String> pingbackInfoExpand = pingbackInfo.pingbackInfoExpand;
                        if (pingbackInfoExpand == null) {
                            pingbackInfoExpand = new HashMap<>();
                            pingbackInfo.pingbackInfoExpand = pingbackInfoExpand;
                        }
                        pingbackInfoExpand.put("downgradeUrl", newUrl);
                        pingbackInfoExpand.put("downgradeInfo", "downgrade from " + url);
                    }
                }
                if (newResponse != null) {
                    ImageLogger.logDebug(logTag,"new request newResponse code=", newResponse.statusCode);
                }
                // The retry result replaces the 404 even when it is null or unsuccessful.
                return newResponse;
            }
        } catch (Throwable e) {
            ImageLogger.logError(logTag, e);
        }
        return response;
    }
}
