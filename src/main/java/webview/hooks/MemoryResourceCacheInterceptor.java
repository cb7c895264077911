/*
 * Serves responses from streams held by MemoryCacheManager. It first looks up the query-free URL
 * and serves it with a MIME type chosen by extension. On a miss, and only while the app is in the
 * foreground, it checks the cached keys for the MD5 of the full URL and serves that stream as
 * text/html. Otherwise it returns null and the request proceeds normally.
 */
package webview.hooks;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.util6.ActivityStack;
import security.DigestUtil;
import logging.Logger2;
import memcache.MemoryCacheManager;
import webevent.ResourceInterceptor;
import webevent.ResourceRequest;

public class MemoryResourceCacheInterceptor implements ResourceInterceptor {

    /**
     * json is not listed, so a first-lookup hit for a .json URL is not served here.
     */
    private static final Map<String,String> MIME_TYPES = buildMimeTypes();

    private static Map<String,String> buildMimeTypes() {
        Map<String,String> map = new HashMap<>();
        map.put("html", "text/html");
        map.put("js", "application/x-javascript");
        map.put("css", "text/css");
        map.put("jpg", "image/jpeg");
        map.put("jpeg", "image/jpeg");
        map.put("png", "image/png");
        map.put("webp", "image/webp");
        return map;
    }

    /**
     *  去掉 URL 结尾的查询参数
     *
     * @param url
     * @param extension 文件类型（未使用）
     * @return 只含协议、域名和路径的 URL
     */
    private String stripQuery(String url, String extension) {
        Uri uri = Uri.parse(url);
        return new Uri.Builder()
                .scheme(uri.getScheme())//设置协议名
                .authority(uri.getHost())//设置域名
                .path(uri.getPath())
                .build().toString();
    }

    @Override
    public WebResourceResponse intercept(WebView view, ResourceRequest request) {
        String originUrl = request.getUrl();
        String extension = MimeTypeMap.getFileExtensionFromUrl(originUrl);
        String crtlUrl = stripQuery(originUrl, extension);
        InputStream imageInputStream = MemoryCacheManager.getInstance().getStream(crtlUrl);
        // Both conditions must hold. A cached stream with an unlisted extension falls through to
        // the second lookup.
        if (imageInputStream != null && MIME_TYPES.containsKey(extension)) {
            Logger2.debug("MemoryResourceCacheInterceptor", "shouldInterceptRequest(): hit Memory Cache, url=" + originUrl);

            WebResourceResponse webResourceResponse = new WebResourceResponse(MIME_TYPES.get(extension), "UTF-8", imageInputStream);
            return webResourceResponse;
        }
        if (!ActivityStack.isInBackground()){
            // Membership is tested with the MD5 of the full URL, query included, while getStream
            // is still passed the plain URL.
            String md5 = DigestUtil.md5(originUrl);
            Set<String> set = MemoryCacheManager.getInstance().getCachedKeys();
            if (set.contains(md5)){
                InputStream inputStream = MemoryCacheManager.getInstance().getStream(originUrl);
                if (inputStream != null){
                    Logger2.debug("MemoryResourceCacheInterceptor", "shouldInterceptRequest(): hit Memory Cache, url=" + originUrl);
                    // This path always declares text/html, whatever the URL's extension.
                    return new WebResourceResponse("text/html", "UTF-8", inputStream);
                }
            }
        }

        return null;
    }
}
