/*
 * Rewrites HEIC and AVIF image URLs, and a caplist=heic,webp,jpg query, to a WebP form when that
 * format should not be requested. intercept picks the case from the URL text and the two flags.
 * tryFallbackUrl sends the downgraded request and falls back to the unchanged request when the
 * downgrade fails, throws or is not needed. For an enabled format, the Fresco pingback fail list,
 * queried through isCantainHeicFailUrl, decides whether a given URL is downgraded.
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
 * 图片格式降级处理（heic/avif 转 webp）
 */
class ImageFormatDowngradeInterceptor implements Interceptor {

    private static String TAG = "FrescoImageFpFailRetryInterceptor";

    /**
     * When a flag is true, its format is downgraded only for URLs on the pingback fail list; when
     * it is false, that format is downgraded every time it is reached.
     */
    private boolean downgradeHeic;
    private boolean downgradeAvif;

    public ImageFormatDowngradeInterceptor(boolean downgradeHeic, boolean downgradeAvif) {
        this.downgradeHeic = downgradeHeic;
        this.downgradeAvif = downgradeAvif;
    }

    private Response tryFallbackUrl(Chain chain, String originUrl, String downgradeUrl, String downgradeType, boolean isOpen) throws IOException {
        if (chain != null) {
            try {
                Request originRequest = chain.request();
                // Downgrade either when the URL is on the fail list or when the format is switched
                // off; otherwise the original request is sent at the end.
                if (FrescoPingbackManager.isCantainHeicFailUrl(originUrl) || !isOpen) {
                    if (TextUtils.isEmpty(downgradeUrl)) {
                        return chain.proceed(chain.request());
                    }
                    Request.Builder requestBuilder = originRequest.newBuilder();
                    requestBuilder.url(downgradeUrl);
                    Response response = chain.proceed(requestBuilder.build());
                    if (response != null && response.isSuccessful()) {
                        // Extras are written only for fail-list downgrades; a format that is
                        // switched off leaves the pingback record untouched.
                        if (isOpen) {
                            FrescoPingbackManager.QYFrescoPingbackInfo qyFrescoPingbackInfo =
                                    FrescoPingbackManager.getPingbackInfo(originUrl);
                            //记录替换后的url到extra字段里
                            if (qyFrescoPingbackInfo != null) {
                                Map<String, String> extra = qyFrescoPingbackInfo.pingbackInfoExpand;
                                if (extra == null) {
                                    extra = new HashMap<>();
                                    qyFrescoPingbackInfo.pingbackInfoExpand = extra;
                                }
                                extra.put("downgradeUrl", downgradeUrl);
                                extra.put("downgradeInfo", downgradeType + " downgrade from " + originUrl);
                            }
                        }
                        return response;
                    }
                    // The failed downgrade response is closed before the original request is sent
                    // at the end.
                    if (response != null) {
                        response.close();
                    }
                }
            } catch (Throwable e) {
                ImageLogger.logError(TAG, e);
            }
        }
        // Reached when no downgrade applied, when the downgrade failed, or after an exception was
        // logged.
        return chain.proceed(chain.request());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain == null) {
            return chain.proceed(chain.request());
        }
        HttpUrl httpUrl = chain.request().url();
        if (httpUrl == null) {
            return chain.proceed(chain.request());
        }
        String originUrl = httpUrl.toString();
        // This branch covers a URL that is not on the fail list while HEIC is enabled. If AVIF is
        // also enabled, nothing is changed. If AVIF is off, only .avif URLs are downgraded, and
        // always, because isOpen is false.
        if (!FrescoPingbackManager.isCantainHeicFailUrl(originUrl) && downgradeHeic) {
            if (!FrescoPingbackManager.isCantainHeicFailUrl(originUrl) && downgradeAvif) {
                return chain.proceed(chain.request());
            }
            if (originUrl.contains(".avif")) {
                return tryFallbackUrl(chain, originUrl, originUrl.replace(".avif", ".webp"),"avif",downgradeAvif);
            } else {
                return chain.proceed(chain.request());
            }
        }else{
            // Reached when the URL is on the fail list or HEIC is off. .heic is checked before
            // .avif, so a URL containing both is treated as HEIC.
            if (originUrl.contains(".heic")) {
                return tryFallbackUrl(chain, originUrl, originUrl.replace(".heic", ".webp"),"heic",downgradeHeic);
            } else if (originUrl.contains(".avif")) {
                return tryFallbackUrl(chain, originUrl, originUrl.replace(".avif", ".webp"),"avif",downgradeAvif);
            } else if(originUrl.contains("caplist=heic,webp,jpg")){
                //如果客户端带了caplist，就去掉这个格式
                String removeCaplist = originUrl.replace("caplist=heic,webp,jpg", "");
                // Example: x/a.jpg?caplist=heic,webp,jpg becomes x/a.jpg? and then x/a.jpg. Every
                // ? is removed, which happens only when the string ends with one. The caplist case
                // is gated by the HEIC flag.
                if (removeCaplist.endsWith("?")) {
                    removeCaplist = removeCaplist.replace("?", "");
                }
                return tryFallbackUrl(chain, originUrl, removeCaplist,"caplist=heic,webp,jpg",downgradeHeic);
            }else{
                return chain.proceed(chain.request());
            }
        }
    }
}
