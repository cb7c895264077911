/*
 * Replaces requests with files that were downloaded earlier for offline use. intercept builds a
 * lookup key from the request URL, dropping the query of .html URLs, and asks ResMapUtils for a
 * local path scoped to the current page URL. It serves the file only if it exists, is non-empty
 * and has an extension in MIME_TYPES. Each hit is reported through EventReporter and counted on
 * the page's JsItem by recordOfflineHit; the page URL comes from the bridge set by setBridge.
 */
package webview.hooks;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webview.WebBridge;
import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import logging.Logger2;
import app.calendar.JsItem;
import h5.offline.ResMapUtils;
import app.pingback3.EventReporter;
import webevent.ResourceInterceptor;
import webevent.ResourceRequest;

public class LocalResourceCacheInterceptor implements ResourceInterceptor, com.iqiyi.webview.BridgeAware {

    private WebBridge bridge;

    /**
     * Only these extensions are served. A cached .svg or .gif, for example, still returns null and
     * goes to the network.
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
        map.put("json", "application/json");
        return map;
    }

    /**
     * Lookup order is the live bridge URL, then the bridge's start URL, then an empty string when
     * there is no bridge.
     */
    private String getCurrentUrl() {
        if (bridge != null) {
            String url = bridge.getUrl();
            if(StringUtils.isNotEmpty(url)){
                return url;
            }
            Uri uri = bridge.getStartUrl();
            if(uri!=null){
                return uri.toString();
            }
        }
        return "";
    }

    /**
     * Each call sets offlineHit to 1 and adds one to offlineHitCount, so three cached resources on
     * one page leave a count of 3. It does nothing without a bridge or a matching JsItem.
     */
    private void recordOfflineHit() {
        if (bridge != null) {
            String url = bridge.getUrl();
            JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(url);
            if (jsItem != null) {
                jsItem.offlineHit = 1;
                jsItem.offlineHitCount++;
            }
        }
    }

    @Override
    public WebResourceResponse intercept(WebView view, ResourceRequest request) {
        //如果本地已经有缓存 那么直接替换为本地文件
        long startTime = System.currentTimeMillis();
        String originUrl = request.getUrl();
        // The extension controls both the shape of the key and the MIME type of the response.
        String extension = MimeTypeMap.getFileExtensionFromUrl(originUrl);
        // Only HTML is stripped, so "a.html?x=1" and "a.html?x=2" share one cache entry, while js
        // and css URLs keep their query in the key.
        if("html".equals(extension)){
            //去掉尾部参数
            Uri uri = Uri.parse(originUrl);
            // Because the authority is rebuilt from the host alone, any port or user info is
            // dropped along with the query and fragment.
            originUrl = new Uri.Builder()
                    .scheme(uri.getScheme())//设置协议名
                    .authority(uri.getHost())//设置域名
                    .path(uri.getPath()).build().toString();
        }
        //如果已经下载过 直接替换
        String localFilePath = ResMapUtils.findResPathByKey(Uri.encode(originUrl), getCurrentUrl());
        if(!StringUtils.isNotEmpty(localFilePath)){
            return  null;
        }
        File cacheFile = new File(localFilePath);
        // A zero-length file counts as a miss, so an empty download never replaces real content.
        if(cacheFile.exists() && cacheFile.length() > 0 && MIME_TYPES.containsKey(extension)){
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(localFilePath);
                EventReporter.reportWebPage("offline-hit-success", originUrl);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The logged time covers the path lookup and the opening of the file.
            Logger2.debug("LocalResourceCacheInterceptor", "replace local time = " + (System.currentTimeMillis() - startTime) + "ms; res " + extension + " file ", originUrl);

            // 记录本地缓存命中的埋点数据
            recordOfflineHit();

            // UTF-8 is declared for every type, images included. The X-Cache header marks the
            // response as app-served and is exposed to page scripts.
            WebResourceResponse webResourceResponse = new WebResourceResponse(MIME_TYPES.get(extension), "UTF-8", inputStream);
            HashMap<String,String> map = new HashMap<>();
            map.put("Access-Control-Allow-Origin","*");
            map.put("access-control-allow-headers","*");
            map.put("X-Cache", "app-cache");
            map.put("access-control-expose-headers","Content-Length, X-Cache");
            webResourceResponse.setResponseHeaders(map);
            return webResourceResponse;
        }
        return null;
    }

    @Override
    public void setBridge(WebBridge bridge) {
        this.bridge = bridge;
    }


}
