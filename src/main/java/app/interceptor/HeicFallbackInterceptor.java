/*
 * Rewrites HEIC and AVIF image URLs to WebP before sending, depending on two format switches and
 * on FrescoPingbackManager's record of URLs that previously failed as HEIC. intercept picks the
 * rewrite from the URL text and hands it to fallbackRequest, whose isDowngrade flag is the switch
 * for that format. A disabled format is rewritten to WebP. An enabled one is rewritten only when
 * its URL is already in the failure record, and then the successful WebP response is noted in that
 * URL's pingback info. When the rewritten request does not succeed, the original request is sent
 * instead.
 */
package app.interceptor;

import android.text.TextUtils;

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

public class HeicFallbackInterceptor implements Interceptor2 {

    private static String logTag = "FrescoImageFpFailRetryInterceptor";

    private boolean heicEnabled = false;
    private boolean avifEnabled = false;

    public HeicFallbackInterceptor(boolean enabled, boolean enableAvif) {
        heicEnabled = enabled;
        avifEnabled = enableAvif;
    }

    private Response fallbackRequest(Chain chain, String originUrl, String newUrl, String type, boolean isDowngrade) throws IOException {
        if (chain != null) {
            try {
                ImageRequest2 request = chain.request();
                // Rewrites when the URL is in the failure record or the format is switched off; an
                // enabled format with no recorded failure skips to the final line and is sent as
                // is.
                if (FrescoPingbackManager.isCantainHeicFailUrl(originUrl) || !isDowngrade) {
                    // no fallback url, proceed with the original request
                    if (TextUtils.isEmpty(newUrl)) {
                        return chain.proceed2(chain.request());
                    }
                    ImageRequest2.Builder builder = request.toBuilder();

                    builder.setUrl(newUrl);
                    // Unlike the retries in the other interceptors of this package, the rewritten
                    // request goes through chain.proceed2.
                    Response<InputStream> newResponse = chain.proceed2(builder.build3());
                    if (newResponse != null && newResponse.isSuccess()) {
                        if (isDowngrade) {
                            FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = FrescoPingbackManager.getPingbackInfo(originUrl);
                            if (pingbackInfo != null) {
                                Map<String, String> pingbackInfoExpand = pingbackInfo.pingbackInfoExpand;
                                if (pingbackInfoExpand == null) {
                                    pingbackInfoExpand = new HashMap<>();
                                    pingbackInfo.pingbackInfoExpand = pingbackInfoExpand;
                                }
                                pingbackInfoExpand.put("downgradeUrl", newUrl);
                                pingbackInfoExpand.put("downgradeInfo", type + " downgrade from " + originUrl);
                            }
                        }
                        return newResponse;
                    }
                }
            } catch (Throwable e) {
                ImageLogger.logError(logTag, e);
            }
        }

        // Also reached when the rewritten request returns null or fails, so in that case a second
        // request goes out with the original URL.
        return chain.proceed2(chain.request());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain != null) {
            HttpUrl httpUrl = chain.request().getUrl();
            if (httpUrl == null) {
                return chain.proceed2(chain.request());
            }
            String url = httpUrl.toString();

            // With HEIC on and the URL not recorded as failed, AVIF on means the URL is sent
            // untouched. AVIF off means a .avif URL is downgraded with isDowngrade false, so
            // fallbackRequest rewrites it without a pingback entry.
            if (!FrescoPingbackManager.isCantainHeicFailUrl(url) && heicEnabled) {
                if (!FrescoPingbackManager.isCantainHeicFailUrl(url) && avifEnabled) {
                    return chain.proceed2(chain.request());
                }
                else {
                    if (url.contains(".avif")) {
                        String newUrl = url.replace(".avif", ".webp");
                        return fallbackRequest(chain, url, newUrl, "avif", avifEnabled);
                    } else {
                        return chain.proceed2(chain.request());
                    }
                }
            }

            // Reached when HEIC is off or the URL is recorded as failed; the first matching form
            // wins, checked in the order .heic, .avif, caplist.
            if (url.contains(".heic")) {
                String newUrl = url.replace(".heic", ".webp");
                return fallbackRequest(chain, url, newUrl, "heic", heicEnabled);
            } else if (url.contains(".avif")) {
                String newUrl = url.replace(".avif", ".webp");
                return fallbackRequest(chain, url, newUrl, "avif", avifEnabled);
            } else if (url.contains("caplist=heic,webp,jpg")) {
                String newUrl = url.replace("caplist=heic,webp,jpg", "");
                // Drops the separator left behind: "a.jpg?caplist=heic,webp,jpg" becomes "a.jpg?"
                // and then "a.jpg".
                if (newUrl.endsWith("?")) {
                    newUrl = newUrl.substring(0, newUrl.length() - 1);
                }
                return fallbackRequest(chain, url, newUrl, "caplist=heic,webp,jpg", heicEnabled);
            }
            return chain.proceed2(chain.request());
        } else {
            return chain.proceed2(chain.request());
        }
    }
}
