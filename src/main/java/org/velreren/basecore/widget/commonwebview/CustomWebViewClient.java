/*
 * WebViewClient for the common web view. It filters navigation by URL scheme, hands non-web
 * schemes to external activities, and may reload plain http URLs with a resolved IP in place of
 * the host. Requests are answered in this order: the bundled JS bridge script, the delegate
 * IBaseWebViewClient, a locally cached file mapped by ResMap, and finally the platform. Page
 * lifecycle callbacks first update the CommonWebViewNew (progress, empty layout, menus) and then
 * forward to the delegate. SSL errors are cancelled unless NEED_SHOW_SSL asks the user through a
 * dialog.
 */
package org.velreren.basecore.widget.commonwebview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.video.QYApmAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.DebugLog;
import org.velreren.basecore.io.multiprocess.ConsistencyDataUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.InteractTool;
import org.velreren.basecore.widget.commonwebview.dns.DnsHelper;
import org.velreren.basecore.widget.commonwebview.resclient.ResMap;
import org.velreren.basecore.widget.commonwebview.webviewutils.CommonOldWebViewHelper;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.webview.R;

public class CustomWebViewClient extends WebViewClient {
    /**
     * Config key, leading space included, under which a comma-separated list of extra allowed
     * schemes is read.
     */
    public static final String APP_WHITE_LIST = " APP_WHITE_LIST";
    /**
     * Static, so it applies to every instance; when false, every SSL error is cancelled without
     * asking.
     */
    public static boolean NEED_SHOW_SSL = false;
    private static String TAG = "CustomWebViewClient";
    private IBaseWebViewClient webViewClientInterface;
    private CommonWebViewNew commonWebView;
    private Context context;
    private String activityName = "";
    /**
     * Schemes that shouldOverrideUrlLoading lets through; any URL with another scheme is blocked.
     */
    private Set<String> allowSchemes = new HashSet<>();
    /**
     * Schemes that stay inside the web view; allowed schemes outside this list are sent to an
     * external activity instead.
     */
    private List<String> ipReplaceSchemes = new ArrayList<>();
    /**
     * Maps encoded resource URLs, and the key h5toutiao, to local file paths; it is filled once in
     * initSchemeLists.
     */
    private HashMap<String, String> resMap = new HashMap<>();
    /**
     * Config key: offline replacement runs unless its stored value is the string 0.
     */
    public static final String ENABLEH5OFFLINE = "ENABLE_H5_OFFLINE";
    /**
     * Config key: cached html is served only when its stored value is the string 1.
     */
    public static final String ENABLEHTMLREPLACE = "ENABLE_HTML_REPLACE";

    public CustomWebViewClient(@NonNull Context context, @NonNull CommonWebViewNew commonWebView) {
        this.context = context;
        // activityName stays empty for non-Activity contexts and is used as the APM trace label.
        if (context instanceof Activity)
            this.activityName = ((Activity) context).getLocalClassName();
        this.commonWebView = commonWebView;
        initSchemeLists();
    }

    public void setCustomWebViewClientInterface(IBaseWebViewClient baseClient) {
        if (baseClient != null) {
            // The delegate gets this client's web view and context before it is stored, so it sees
            // them from the first callback on.
            baseClient.setCommonWebViewNew(commonWebView);
            baseClient.setContext(context);
        }
        this.webViewClientInterface = baseClient;
    }

    public void destroy() {
        // Only the delegate's references are cleared; this client's own context and web view
        // fields stay set.
        if (webViewClientInterface != null) {
            webViewClientInterface.setCommonWebViewNew(null);
            webViewClientInterface.setContext(null);
        }
    }

    public void addAllowList(String scheme) {
        // Schemes are compared exactly, so the case must match what Uri.getScheme returns.
        if (allowSchemes == null)
            allowSchemes = new HashSet<>();
        allowSchemes.add(scheme);
    }

    /**
     * 初始化支持webview跳转的scheme列表
     */
    private void initSchemeLists() {
        allowSchemes.add("http");
        allowSchemes.add("https");
        allowSchemes.add("about");
        allowSchemes.add("javascript");
        allowSchemes.add("iqiyi");
        allowSchemes.add("wtai");
        allowSchemes.add("tel");
        allowSchemes.add("iqiyi-phone");
        allowSchemes.add("video");
        allowSchemes.add("qiyimobile");
        allowSchemes.add("qiyinb");
        allowSchemes.add("pps_upload");
        allowSchemes.add("pps_scanfile_pad");
        allowSchemes.add("ppsplay");
        allowSchemes.add("qiyiplug");
        allowSchemes.add("rtsp");
        allowSchemes.add("mms");
        allowSchemes.add("content");
        allowSchemes.add("file");
        allowSchemes.add("ftp");
        allowSchemes.add("tencentYOUR_QQ_APP_ID");
        allowSchemes.add("intent");
        allowSchemes.add("ctrip");
        allowSchemes.add("weixin");

        //过滤云控的白名单
        String[] whiteList = getAppWhiteList();
        if (whiteList.length > 0) {
            allowSchemes.addAll(Arrays.asList(whiteList));
        }


        ipReplaceSchemes.add("http");
        ipReplaceSchemes.add("https");
        ipReplaceSchemes.add("about");
        ipReplaceSchemes.add("javascript");

        // Loads the URL-to-file map from the web folder of the original context's internal cache
        // directory.
        resMap = ResMap.getInstance(StorageCheckor.getInternalDataCacheDir(ContextUtils.getOriginalContext(context), "web").getAbsolutePath()).getResMap();
    }

    private String[] getAppWhiteList() {
        String value = ConsistencyDataUtils.getValueSync(context.getApplicationContext(), APP_WHITE_LIST, "");

        if (!StringUtils.isEmpty(value))
            return value.split(",");
        return new String[0];
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLog.log(TAG, "shouldOverrideUrlLoading: ", url);
        // Reloading the last page URL while a redirect is likely goes to the web view's redirect
        // handling and is consumed.
        if (isRedirectUrl(url)) {
            commonWebView.handleRedirect();
            return true;
        }

        Uri uri = Uri.parse(url);
        // A URL whose scheme is not allowed, including one with no scheme (null), is swallowed:
        // returning true stops the load.
        if (!allowSchemes.contains(uri.getScheme())) {
            DebugLog.log(TAG, "not allowed scheme: ", url);
            return true;
        }
        // judgeUrlCanInjectJS runs for every allowed URL, before the native player and delegate
        // checks.
        commonWebView.judgeUrlCanInjectJS(url);
        if (commonWebView.gotoNativePlayer(url)) {
            return true;
        }

        // The delegate gets first say: true from urlLoading consumes the URL, and false continues
        // below.
        if (webViewClientInterface != null) {
            boolean result = webViewClientInterface.urlLoading(view, url);
            if (result)
                return true;
            else
                DebugLog.log(TAG, "shouldOverrideUrlLoading execute the default method: ", url);
        }

        //替换host为ip
        if (!ipReplaceSchemes.contains(uri.getScheme())) {
            // Non-web schemes such as tel or weixin open through an ACTION_VIEW intent, and the
            // URL is consumed even when no activity resolves it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);

            // Standard Browser.EXTRA_APPLICATION_ID key, set to this app's package.
            intent.putExtra("com.android.browser.application_id", context.getPackageName());

            //客户端自身的scheme限定在本应用内打开
            if (uri.toString().contains("iqiyi://mobile")) {
                // Limiting the intent to this package keeps other apps from handling the client's
                // own scheme.
                intent.setPackage(context.getPackageName());
            }

            // Skipping the start when nothing resolves avoids ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                try {
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else {
            try {
                String host = uri.getHost();

                // Only plain http is rewritten; for https, or when no IP is returned, false lets
                // the web view load the URL normally.
                String ip = DnsHelper.getInstance().getIp(host);
                if (!TextUtils.isEmpty(ip) && TextUtils.equals(uri.getScheme(), "http")) {
                    DebugLog.log(TAG, "replace domain [", host, "]", " with ip: ", ip);
                    // replaceFirst takes the host as a regular expression and swaps only its first
                    // match, which in an http URL is the authority. The rewritten URL is loaded
                    // and the original is consumed.
                    view.loadUrl(url.replaceFirst(host, ip));
                    return true;
                }
            } catch (Exception e) {
                // Any exception during lookup or rewrite lets the web view load the URL itself.
                return false;
            }

        }
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The bundled bridge script takes priority over every other source.
        WebResourceResponse response = replaceJS(request.getUrl().toString());
        if (null == response) {
            if (webViewClientInterface != null) {
                WebResourceResponse res = webViewClientInterface.interceptRequest(view, request);
                response = res;
            }

            if (response == null) {
                // Offline replacement is on by default; only a stored value of 0 turns it off.
                boolean replace = !"0".equals(ConsistencyDataUtils.getValueSync(context.getApplicationContext(), ENABLEH5OFFLINE, "1"));
                if (replace) {
                    response = getLocalResponse(request.getUrl());
                }
            }

            // A response with a null stream counts as a miss and goes to the platform default.
            if (response == null || response.getData() == null) {
                response = super.shouldInterceptRequest(view, request);
            } else if (commonWebView.isDebugModel() && DebugLog.isDebug()) {
                // In web view debug mode with debug logging on, a DebugResponseTask is posted to
                // the view for each request served here.
                view.post(new DebugResponseTask(this, view, request));
            }
        }
        return response;
    }


    //部分低版本拦截方式
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Older-API path with no delegate step: bundled script, then local cache, then platform
        // default.
        WebResourceResponse response = replaceJS(url);
        if (null == response) {
        	boolean replace = !"0".equals(ConsistencyDataUtils.getValueSync(context.getApplicationContext(), ENABLEH5OFFLINE, "1"));
        	if (replace) {
        		response = getLocalResponse(Uri.parse(url));
            	if (response != null && response.getData() != null) {
            		if (commonWebView.isDebugModel() && DebugLog.isDebug()) {
            			view.post(new DebugUrlTask(this, view, url));
            		}
            		return response;
            	}
        	}
			response = super.shouldInterceptRequest(view, url);
        }
        return response;
    }

    /**
     * 将能劫持的JS替换
     * @param url
     * @return 返回替换过后的 WebResourceResponse替代对象
     */
    public WebResourceResponse replaceJS(String url){
        WebResourceResponse response = null;
        if(null==url){
            return response;
        }

        // Interception needs both the interceptJSSDK switch and a URL containing one of the two
        // bridge script paths; substring matching also accepts URLs with query strings.
        if(CommonOldWebViewHelper.getInstance(context.getApplicationContext()).isUseNewWebView2Load("interceptJSSDK") &&(url.contains("cdn-web.example/common/jssdk/jsBridge") ||
                url.contains("static.example/js/common/jsBridge"))){
            try {
                DebugLog.e("QYWebviewCoreIntercepter","intercept success");

                // webview.js is read in full from the assets, its {{{APP_VER}}} placeholder is
                // replaced by the app version code, and the result is served as UTF-8 JavaScript.
                // An IOException leaves the result null.
                response = new WebResourceResponse(
                        "application/x-javascript",
                        "utf-8",
                        getInputStreamFromString(convertStreamToString(context.getAssets().open("webview.js")).replace("{{{APP_VER}}}", String.valueOf(ApkUtil.getVersionCode(context)))));
            } catch (IOException e) {
                DebugLog.e("QYWebviewCoreIntercepter","intercept fail");
                e.printStackTrace();
            }
        }
        return response;
    }

    public InputStream getInputStreamFromString(String string) {
        ByteArrayInputStream tInputStringStream = null;
        // StandardCharsets exists only from KitKat on, so older builds name the charset as a
        // string; null is returned only if UTF-8 is reported unsupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tInputStringStream = new ByteArrayInputStream(string.getBytes(StandardCharsets.UTF_8));
        }else{
            try {
                tInputStringStream = new ByteArrayInputStream(string.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return tInputStringStream;
    }
    public  String convertStreamToString(InputStream is) {
        // Reads line by line and appends a newline after each line, so CRLF endings become LF and
        // a final newline is always added. The stream is closed in every case, and a read error
        // returns what was read so far.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        DebugLog.v(TAG, "OnPageStart ", url);

        // Passes the starting URL to InteractTool before the UI is reset.
        InteractTool.setWebViewURL(url);

        // 在onPageStarted中设置loading效果
        if (commonWebView != null) {
            // Resets progress, hides the error layout and clears share and menu state left from
            // the previous page.
            commonWebView.setProgress(0);
            commonWebView.setEmptyLayout(false);
            commonWebView.clearWebViewShareItem();
            commonWebView.initRightMenu();
            commonWebView.setOriginView(url);
        }

        if (webViewClientInterface != null) {
            webViewClientInterface.pageStarted(view, url, favicon);
        }
        // Starts the APM trace that onPageFinished ends with the same activity label.
        QYApmAdapter.traceEnter(view,activityName);
    }

    /**
     * api23错误回调
     *
     * @param view
     * @param request
     * @param error
     */
    @Override
    @TargetApi(23)
    public void onReceivedError(final WebView view, WebResourceRequest request, final WebResourceError error) {
        DebugLog.d(TAG, "onReceivedError in api 23 : error code = ", " = ", error.getErrorCode());
        //只处理主页面的错误
        if (!request.isForMainFrame()) {
            return;
        }
        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DebugLog.e(TAG, "onReceivedError : error code", " = ", errorCode);
        if (commonWebView != null) {
            // Progress is set to 100 to end the loading state before choosing between the local
            // fallback and the empty layout.
            commonWebView.setProgress(100);
            // 如果是toutiao二级页面加载失败，则使用本地的文件加载
            if (failingUrl.startsWith("http://m.headline.example/top_") && new File(resMap.get("h5toutiao")).exists()) {
                view.stopLoading();
                view.getSettings().setAllowFileAccess(true);
                commonWebView.setCatchJSError(false);
                commonWebView.setCanGoBack(false);
                view.loadUrl("file://" + resMap.get("h5toutiao"));
                return;
            } else {
                commonWebView.setEmptyLayout(true);
            }
        }
        if (webViewClientInterface != null) {
            webViewClientInterface.receivedError(view, errorCode, description, failingUrl);
        }


    }


    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        DebugLog.e(TAG, "onReceivedSslError : error code = ", error);
        // The handler goes to both button listeners and the key listener, and they decide how the
        // pending SSL error is resolved.
        if (NEED_SHOW_SSL) {
            final Dialog dialog = new Dialog(context,
                    R.style.customdialog);
            View promptDialogView = LayoutInflater.from(context).inflate(
                    R.layout.webview_dialog, null);
            dialog.setContentView(promptDialogView);
            dialog.show();
            promptDialogView.findViewById(R.id.cancel_btn).setOnClickListener(new SslCancelListener(this, handler, dialog));
            promptDialogView.findViewById(R.id.confirm_btn).setOnClickListener(new SslConfirmListener(this, handler, dialog));
            dialog.setOnKeyListener(new SslKeyListener(this, handler));
        } else {
            // Without the dialog, the connection is refused outright.
            handler.cancel();
        }

    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (webViewClientInterface != null) {
            webViewClientInterface.loadResource(view, url);
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // Ends the APM trace started in onPageStarted.
        QYApmAdapter.traceLeave(view,activityName);

        if (commonWebView != null) {
            commonWebView.setProgress(100);
            commonWebView.showDebugModel();
        }

        if (view != null) {
            DebugLog.v(TAG, "onFinish, url=", url);

            //加载完成时捕获js错误
            if (commonWebView != null && commonWebView.isCatchJSError()) {
                try {
                    view.loadUrl("javascript:" +
                            "window.onerror = function(msg,script,line,col,error){" +
                            "try{window.qyJsCollector.jserror(msg,script,line,col,error.stack);}catch(e){}" +
                            "};" +
                            "try{" +
                            "window.qyJsCollector.jstiming(window.location.href,JSON.stringify(window.performance.timing));" +
                            "}catch(e){}");
                } catch (Throwable t) {
                    DebugLog.e(TAG, "fail to add js collector. Ignore it.");
                }
            } else {
                DebugLog.d(TAG, "ad activity, don't add js exception collector");
            }

            // The delegate is told only when the view is non-null.
            if (webViewClientInterface != null) {
                webViewClientInterface.pageFinished(view, url);
            }
        }
    }

    /**
     * 获取静态资源
     */
    private WebResourceResponse getLocalResponse(Uri uri) {
        Uri.Builder builder = new Uri.Builder();
        // Query and fragment are dropped, so a URL with ?v=2 and the same URL without it share one
        // cache key; the key is then passed through Uri.encode to match ResMap.
        Uri newUri = builder.scheme(uri.getScheme()).authority(uri.getHost()).path(uri.getPath())
                .build();
        WebResourceResponse wr = null;
        String u = newUri.toString();
        String newUrl = resMap.get(Uri.encode(u));
        if (!TextUtils.isEmpty(newUrl)) {
            File file = new File(newUrl);
            // Only existing, non-empty files are served. The type comes from the URL suffix, and
            // html also needs ENABLE_HTML_REPLACE set to 1.
            if (file.exists() && file.length() > 0) {
                // Suffix checks have no dot, so any path ending in the letters js counts;
                // unmatched types such as png give null.
                if (u.endsWith("js")) {
                    InputStream is = null;
                    try {
                        is = new FileInputStream(newUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If the file cannot be opened, the response carries a null stream, which both
                    // callers treat as a miss.
                    wr = new WebResourceResponse("application/x-javascript", "UTF-8", is);
                } else if (u.endsWith("css")) {
                    InputStream is = null;
                    try {
                        is = new FileInputStream(newUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    wr = new WebResourceResponse("text/css", "UTF-8", is);
                } else if (u.endsWith("jpg") || u.endsWith("jpeg")) {
                    InputStream is = null;
                    try {
                        is = new FileInputStream(newUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    wr = new WebResourceResponse("image/jpeg", "UTF-8", is);
                } else if (u.endsWith("html") &&
                        "1".equals(ConsistencyDataUtils.getValueSync(context.getApplicationContext(), ENABLEHTMLREPLACE, "0"))) {
                    InputStream is = null;
                    try {
                        is = new FileInputStream(newUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    wr = new WebResourceResponse("text/html", "UTF-8", is);

                }
            }
        }
        return wr;
    }


    /**
     * Delegate base class whose hooks do nothing; subclasses override the callbacks they need and
     * read mContext and mCommonWebViewNew.
     */
    public static class IBaseWebViewClient {
        protected Activity mContext;
        protected CommonWebViewNew mCommonWebViewNew;

        /**
         * Returning true tells shouldOverrideUrlLoading that the URL was handled.
         */
        public boolean urlLoading(WebView view, String url) {
            return false;
        }

        public void pageStarted(WebView view, String url, Bitmap favicon) {
        }

        /**
         * CustomWebViewClient calls the int-code overload for both error paths instead of this
         * one.
         */
        public void receivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        public void receivedError(WebView view, int errorCode, String description, String failingUrl) {


        }

        public void loadResource(WebView view, String url) {
        }

        public void pageFinished(WebView view, String url) {
        }

        public void setContext(Context context) {
            // Non-Activity contexts store null, so mContext is null when an application context is
            // passed.
            mContext = context instanceof Activity ? (Activity) context : null;
        }

        public void setCommonWebViewNew(CommonWebViewNew commonWebViewNew) {
            mCommonWebViewNew = commonWebViewNew;
        }

        /**
         * A non-null response with data is served as is and skips the local cache.
         */
        public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
            return null;
        }

        /**
         * CustomWebViewClient does not call this hook.
         */
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        }

    }

    /**
     * A redirect is assumed when the URL equals the web view's last page URL and the web view
     * reports that a redirect is possible.
     */
    private boolean isRedirectUrl(String url) {
        return url.equals(commonWebView.lastPagerUrl) && commonWebView.maybeReDirect();
    }
}
