/*
 * Retries a failed image request once on the plain picture host when its URL points at the
 * fp.imagecdn aggregate host. Any non-success response qualifies, whatever its status code. A
 * successful retry is marked with isHostAggregate in the pingback info for the restored URL and
 * returned. A failed retry, or an exception, leaves the first response as the result.
 */
package app.interceptor;

import android.text.TextUtils;

import com.facebook.imagepipeline.pingback.FrescoPingbackManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.velreren.net.Response;

import imageloader.ImageLogger;
import image.net.ImageRequest2;
import image.net.Interceptor2;

public class FpHostFallbackInterceptor implements Interceptor2 {

    private static String logTag = "ImageQYFpFailRetryInterceptor";

    private String restorePicHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (int i = 0; i <= 9; i++) {
                String fpPicName = "fp.imagecdn.example/pic" + i;
                String picName = "pic" + i + ".imagecdn.example";
                if (url.contains(fpPicName)) {
                    return url.replace(fpPicName, picName);
                }
            }
        }
        return url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed2(chain.request());
        if (response != null) {
            ImageLogger.logDebug(logTag,"response code=", response.statusCode);
        }
        try {
            if (response != null && !response.isSuccess()) {
                ImageRequest2.Builder builder = chain.request().toBuilder();
                HttpUrl httpUrl = builder.getUrl();
                if (httpUrl != null) {
                    String url = httpUrl.toString();
                    if (url != null && url.contains("//fp.imagecdn")) {
                        String originUrl = restorePicHost(url);
                        ImageLogger.logDebug(logTag,"fp response is fail，back to originUrl:" + originUrl);
                        // restorePicHost returns its input when no index matches, so in that case
                        // the retry is sent to the same address.
                        if (originUrl != null) {
                            builder.setUrl(HttpUrl.parse(originUrl));
                        }
                        Response newResponse = builder.build3().execute4();

                        if (newResponse != null && newResponse.isSuccess()) {
                            // Unlike the AVIF and 404 fallbacks, the pingback lookup here uses the
                            // rewritten URL rather than the fp one.
                            FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = FrescoPingbackManager.getPingbackInfo(originUrl);
                            if (pingbackInfo != null) {
                                Map<String, String> pingbackInfoExpand = pingbackInfo.pingbackInfoExpand;
                                if (pingbackInfoExpand == null) {
                                    pingbackInfoExpand = new HashMap<>();
                                    pingbackInfo.pingbackInfoExpand = pingbackInfoExpand;
                                }
                                pingbackInfoExpand.put("isHostAggregate", "1");
                            }
                            ImageLogger.logDebug(logTag,"new request newResponse code=", newResponse.statusCode);
                            return newResponse;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ImageLogger.logError(logTag, e);
        }
        // Reached for successes, non-fp URLs, failed retries and caught errors alike.
        return response;
    }
}
