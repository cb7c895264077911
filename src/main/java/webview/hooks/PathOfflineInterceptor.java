/*
 * Serves files that ResourceFileLocator has cached for the request URL under the current page. The
 * MIME type comes from the extension, and the response carries CORS and X-Cache headers. Requests
 * ending in "/sw.js" are always passed through. A missing file or a failed open returns null, so
 * the request reaches the network.
 */
package webview.hooks;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iqiyi.webview.WebBridge;
import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import logging.Logger2;
import net.zallaria.ResourceFileLocator;
import webevent.ResourceInterceptor;
import webevent.ResourceRequest;

public class PathOfflineInterceptor implements ResourceInterceptor, com.iqiyi.webview.BridgeAware {

    private WebBridge bridge;
    /**
     * Extensions missing from this table are resolved through the platform MimeTypeMap, and then
     * default to application/octet-stream.
     */
    private static final Map<String, String> MIME_TYPES = buildMimeTypes();

    private static Map<String, String> buildMimeTypes() {
        Map<String, String> map = new HashMap<>();
        map.put("js",     "application/x-javascript");
        map.put("mjs",    "application/x-javascript");
        map.put("json",   "application/json");
        map.put("map",    "application/json");
        map.put("css",    "text/css");
        map.put("html",   "text/html");
        map.put("htm",    "text/html");
        map.put("svg",    "image/svg+xml");
        map.put("woff",   "font/woff");
        map.put("woff2",  "font/woff2");
        map.put("otf",    "font/otf");
        map.put("ttf",    "font/ttf");
        map.put("wasm",   "application/wasm");
        map.put("cconb",  "application/octet-stream");
        map.put("manifest", "text/cache-manifest");
        map.put("webmanifest", "application/manifest+json");
        return map;
    }

    @Override
    public WebResourceResponse intercept(WebView view, ResourceRequest request) {
        String url = request.getUrl();

        // sw.js 不拦截
        if (url != null && url.endsWith("/sw.js")) {
            return null;
        }

        // The lookup is scoped to the current page URL; a null result means nothing is cached for
        // this request.
        File file = ResourceFileLocator.getInstance().findCachedFile(url, getCurrentUrl());
        if (file == null) {
            return null;
        }

        String mimeType = getMimeType(MimeTypeMap.getFileExtensionFromUrl(url));
        try {
            FileInputStream inputStream = new FileInputStream(file);
            if (Logger2.isDebug()) {
                Logger2.info("PathOfflineInterceptor", "hit: ", url);
            }
            return buildResponse(mimeType, inputStream);
        } catch (FileNotFoundException e) {
            // If the file disappears between the lookup and the open, the request falls back to
            // the network.
            return null;
        }
    }

    @Override
    public void setBridge(WebBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Lookup order is the live bridge URL, then the start URL, then an empty string when there is
     * no bridge.
     */
    private String getCurrentUrl() {
        if (bridge != null) {
            String url = bridge.getUrl();
            if (StringUtils.isNotEmpty(url)) {
                return url;
            }
            Uri uri = bridge.getStartUrl();
            if (uri != null) {
                return uri.toString();
            }
        }
        return "";
    }

    /**
     * Examples: "woff2" gives font/woff2 from the table; "gif" is absent and is resolved by
     * MimeTypeMap; an unknown or empty extension gives application/octet-stream.
     */
    private static String getMimeType(String extension) {
        if (StringUtils.isEmpty(extension)) {
            return "application/octet-stream";
        }
        String mime = MIME_TYPES.get(extension);
        if (mime != null) {
            return mime;
        }
        mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (StringUtils.isNotEmpty(mime)) {
            return mime;
        }
        return "application/octet-stream";
    }

    /**
     * Every hit gets the same header set, marking it app-cached and exposing X-Cache and
     * Content-Length to scripts.
     */
    private WebResourceResponse buildResponse(String mimeType, FileInputStream inputStream) {
        WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("access-control-allow-headers", "*");
        headers.put("X-Cache", "app-cache");
        headers.put("access-control-expose-headers", "Content-Length, X-Cache");
        response.setResponseHeaders(headers);
        return response;
    }
}
