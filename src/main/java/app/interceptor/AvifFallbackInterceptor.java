/*
 * Retries an image request once with a WebP address when the first attempt fails with HTTP 400 and
 * its URL asks for AVIF. The original request always goes out first through the chain. Only a
 * failed, AVIF-marked response triggers a rebuilt request, which is executed directly from the
 * builder. A successful retry is recorded in the pingback info stored under the original URL. Any
 * error on the retry path falls back to the first response.
 */
package app.interceptor;

import com.facebook.imagepipeline.pingback.FrescoPingbackManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.velreren.net.Response;

import imageloader.ImageLogger;
import image.net.ImageRequest2;
import image.net.Interceptor2;

public class AvifFallbackInterceptor implements Interceptor2 {

    private static String logTag = "ImageQYFailRetryInterceptor";

    /**
     * Checks the extension before the query flag, so only one kind is rewritten:
     * "a.avif?caplist=avif" becomes "a.webp?caplist=avif". String.replace changes every occurrence
     * of the matched text.
     */
    private String replaceAvifWithWebp(String url) {
        if (url.contains(".avif")) {
            return url.replace(".avif", ".webp");
        }

        if (url.contains("caplist=avif")) {
            return url.replace("caplist=avif", "caplist=webp");
        }
        return url;
    }

    private boolean isAvifUrl(String url) {
        return url != null && (url.contains(".avif") || url.contains("caplist=avif"));
    }

    @Override
    public Response<InputStream> intercept(Chain chain) throws IOException {
        Response<InputStream> response = chain.proceed2(chain.request());
        if (response != null) {
            ImageLogger.logDebug(logTag,"response code=", response.statusCode);
        }
        try {
            ImageRequest2 request = chain.request();
            HttpUrl httpUrl = request.getUrl();
            if (httpUrl == null) {
                return chain.proceed2(chain.request());
            }
            String url = httpUrl.toString();

            // All four conditions must hold; any other response, successful or not, is passed back
            // unchanged.
            if (response != null && !response.isSuccess() && response.statusCode == 400 && isAvifUrl(url)) {
                ImageLogger.logDebug(logTag, "response is 400 try new request");
                ImageRequest2.Builder builder = request.toBuilder();
                String newUrl = replaceAvifWithWebp(url);
                // url not changed, return
                if (url.equals(newUrl)) {
                    return response;
                }

                ImageLogger.logDebug(logTag, "new request url is ", newUrl);
                if (newUrl != null) {
                    builder.setUrl(HttpUrl.parse(newUrl));
                }
                // The retry runs via execute4 on the rebuilt request instead of through
                // chain.proceed2.
                Response<InputStream> newResponse = builder.build3().execute4();
                if (newResponse != null && newResponse.isSuccess()) {
                    // Pingback data is looked up by the original AVIF URL, and the WebP address
                    // plus its source are added to its extra map, creating that map if absent.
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
                // Once a retry is made, its response replaces the 400 one even if it is null or
                // also failed.
                return newResponse;
            } else {
                return response;
            }
        } catch (Throwable e) {
            ImageLogger.logError(logTag, e);
            return response;
        }
    }
}
