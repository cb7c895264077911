/*
 * Re-fetches requests aimed at two message hosts whose host appears in HostRedirector's host map.
 * The request goes to the rewritten URL, and the body comes back as the response. intercept
 * performs both checks, adapts the request and hands it to fetchMessageResponse, which runs a GET
 * and wraps the string result. Any other request, or a missing result, returns null and loads
 * normally.
 */
package webview.hooks;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.velreren.net.Request;
import org.velreren.net.Response;

import app.util.WebRequestAdapter;
import net.dalrozo.HostRedirector;
import logging.Logger2;
import webevent.ResourceInterceptor;
import webevent.ResourceRequest;

public class OemRequestReplaceInterceptor implements ResourceInterceptor {
    @Override
    public WebResourceResponse intercept(WebView view, ResourceRequest request) {
        Uri uri = Uri.parse(request.getUrl());
        WebResourceResponse response = null;
        // The host-map check runs first, and it logs every URI it sees. The message-host check
        // only narrows the requests that pass it.
        if(shouldReplaceHost(uri) && isMessageUrl(uri)){
            response = fetchMessageResponse(view, WebRequestAdapter.adapt(request));
        }
        return response;
    }


    private static WebResourceResponse fetchMessageResponse(WebView webView, WebResourceRequest webResourceRequest) {
        Uri uri = webResourceRequest.getUrl();
        if (uri == null) {
            return null;
        }
        String url = uri.toString();
        // These are substring tests on the whole URL, so the names can also match inside a path or
        // query.
        if (url.contains("msg.video.media.example") || url.contains("msg.backup.example")) {
            String replaceURL = HostRedirector.rewriteUrl(url);
            // The replacement is always a plain GET to the rewritten URL; the original request's
            // method and headers are not passed on.
            org.velreren.net.Request<String> request = new Request.Builder<String>()
                    .method(Request.Method.GET)
                    .url(replaceURL)
                    .build(String.class);
            // The result is read straight after execute returns, so the fetch finishes before
            // intercept returns its response.
            org.velreren.net.Response<String> response = request.execute();
            if (response != null && response.result != null) {
                String strData = response.result != null ? String.valueOf(response.result) : "";
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(strData.getBytes());
                WebResourceResponse webResourceResponse = new WebResourceResponse("*/*", "UTF-8", byteArrayInputStream);
                return webResourceResponse;
            }
        }
        return  null;
    }

    private static boolean isMessageUrl(Uri uri) {
        if(uri == null){
            return false;
        }
        return uri.toString().contains("msg.video.media.example") || uri.toString().contains("msg.backup.example");
    }

    private static boolean shouldReplaceHost(Uri uri) {
        Logger2.debug("OemRequestReplaceInterceptor",  "shouldReplaceHostToHttps： ", uri);
        if(uri == null){
            return false;
        }
        Map<String, String> map = HostRedirector.getInstance().getHostMap();
        // The host must equal a map key exactly. For example, a key "msg.video.media.example" does
        // not cover "a.msg.video.media.example".
        if(map.containsKey(uri.getHost())){
            return true;
        }
        return false;
    }

}
