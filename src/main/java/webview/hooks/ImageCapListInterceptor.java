/*
 * Refetches images from trusted hosts. A URL whose last path segment and whole text both end in
 * .jpg or .png is requested again with a caplist parameter naming that type plus webp. The
 * resulting stream becomes the response, with permissive CORS headers. The bridge given to
 * setBridge supplies the current page URL as Referer. Null is returned, leaving the load
 * untouched, when the path is empty, the host is not trusted, the extension differs or the refetch
 * fails.
 */
package webview.hooks;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import logging.Logger2;

import com.iqiyi.webview.BridgeAware;
import com.iqiyi.webview.WebBridge;
import com.velreren.video.child.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import webevent.ResourceInterceptor;
import webevent.ResourceRequest;
import webview.util.WebViewHelper;

public class ImageCapListInterceptor implements ResourceInterceptor, BridgeAware {

    private WebBridge bridge;

    private InputStream getImageInputStream(ResourceRequest request, String fileType) {
        try {
            URL url = null;
            // Joins with & if the URL already has a query and with ? otherwise. For example,
            // /img/a.jpg becomes /img/a.jpg?caplist=jpg,webp.
            if (request.getUrl().contains("?")) {
                url = new URL(request.getUrl() + "&caplist=" + fileType + ",webp");
            } else {
                url = new URL(request.getUrl() + "?caplist=" + fileType + ",webp");
            }
            URLConnection connection = url.openConnection();

            if (bridge != null) {
                // Sends the current page URL as Referer only while a bridge is attached; without
                // one the header is omitted.
                connection.setRequestProperty("Referer", bridge.getUrl());
            }
            // Opens the connection here; any IOException from opening or reading is printed, and
            // null is returned so intercept falls back.
            InputStream inputStream = connection.getInputStream();
            return inputStream;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public WebResourceResponse intercept(WebView webView, ResourceRequest request) {
        String url = request.getUrl();

        Uri uri = Uri.parse(url);
        String path = uri.getLastPathSegment();

        if (StringUtils.isEmpty(path)) {
            return null;
        }
        // 仅拦截可信任域名的资源
        if (WebViewHelper.isTrustedHttpHost(url)) {
            WebResourceResponse webResourceResponse;
            // Both checks must pass: the path segment ends in .jpg and so does the full URI. A URL
            // with a query or fragment after the file name is therefore left alone, as is a
            // non-image path.
            if (path.endsWith(".jpg") && uri.toString().endsWith(".jpg")) {
                InputStream jpgStream = getImageInputStream(request, "jpg");
                if (jpgStream != null) {
                    webResourceResponse = new WebResourceResponse("image/jpeg", "utf-8", jpgStream);
                    Map<String, String> responseHeaders = new HashMap<>();
                    // Allows any origin and any request header and exposes Content-Length, so page
                    // scripts can read the image across origins.
                    responseHeaders.put("Access-Control-Allow-Origin", "*");
                    responseHeaders.put("access-control-allow-headers", "*");
                    responseHeaders.put("access-control-expose-headers", "Content-Length");

                    webResourceResponse.setResponseHeaders(responseHeaders);
                    return webResourceResponse;
                }
            } else if (path.endsWith(".png") && uri.toString().endsWith(".png")) {
                Logger2.infoObjects("ImgCapListInterceptor",uri.toString());
                InputStream pngStream = getImageInputStream(request, "png");
                if (pngStream != null) {
                    webResourceResponse = new WebResourceResponse("image/png", "utf-8", pngStream);
                    Map<String, String> responseHeaders = new HashMap<>();
                    responseHeaders.put("Access-Control-Allow-Origin", "*");
                    responseHeaders.put("access-control-allow-headers", "*");
                    responseHeaders.put("access-control-expose-headers", "Content-Length");

                    webResourceResponse.setResponseHeaders(responseHeaders);
                    return webResourceResponse;
                }
            }
        }
        return null;
    }

    @Override
    public void setBridge(WebBridge bridge) {
        this.bridge = bridge;
    }
}
