package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Share data of a web page that sets none itself: a script that gives the page a
 * getImagesStyle() function (the image to share with the page), and the site's favicon as the
 * share image when the script can't run.
 */
public final class ShareDataFetcher {

    /** Hears the favicon found for a page: its url, or "" when the site has none. */
    public interface FaviconCallback {
        void onFaviconUrl(String iconUrl);
    }

    private static final int TIMEOUT_MS = 5000;

    /**
     * getImagesStyle() answers the page's share image: an og:image (or itemprop/twitter image)
     * meta tag when there is one, otherwise the first image at least 100 px on both sides, else "".
     */
    private static final String SHARE_SCRIPT = "javascript:window.getImagesStyle=function(){"
            + "var m=document.querySelector('meta[property=\"og:image\"],meta[itemprop=\"image\"],meta[name=\"twitter:image\"]');"
            + "if(m&&m.content){return m.content;}"
            + "var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){var g=imgs[i];"
            + "if(g.src&&g.src.indexOf('http')==0&&g.naturalWidth>=100&&g.naturalHeight>=100){return g.src;}}"
            + "return '';};";

    private static final ShareDataFetcher INSTANCE = new ShareDataFetcher();

    private ShareDataFetcher() {
    }

    public static ShareDataFetcher getInstance() {
        return INSTANCE;
    }

    /** The script to load into the page before getImagesStyle() is evaluated. */
    public static String getShareScript() {
        return SHARE_SCRIPT;
    }

    /**
     * Looks for the site's /favicon.ico on a worker thread and answers there: the icon's url when
     * the site serves an image at it, "" otherwise (also for a url that isn't http(s)).
     */
    public void getFaviconByUrl(final String pageUrl, final FaviconCallback callback) {
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onFaviconUrl(findFavicon(pageUrl));
            }
        }, "ShareDataFetcher").start();
    }

    private static String findFavicon(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return "";
        }
        Uri uri = Uri.parse(pageUrl);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(uri.getHost()) || !("http".equals(scheme) || "https".equals(scheme))) {
            return "";
        }
        String iconUrl = scheme + "://" + uri.getEncodedAuthority() + "/favicon.ico";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(iconUrl).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            String type = connection.getContentType();
            if (code == HttpURLConnection.HTTP_OK && (type == null || type.startsWith("image"))) {
                return iconUrl;
            }
        } catch (Exception ignored) {
            // no favicon to offer
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }
}
