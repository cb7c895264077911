/*
 * Collects page-performance and error data from a WebView. COLLECTOR_JS runs in a page where an
 * instance is exposed as qyJsCollector, and reports back through the three JavascriptInterface
 * methods: window.onerror calls jserror, and two direct calls pass navigation timing and
 * resource-timing entries. Results are written into JsItem records held by UriCache. Errors and
 * slow resources go to getRawEntry records; page timing and the top-three summaries go to
 * getConcurrentEntry records keyed by currentPageUrl, or by the reported URL when that is blank.
 * Navigation timing is recorded only when paramBuilder is set and its needJSCollector agrees.
 * Resource timing is parsed on a new thread for each call.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import app.calendar.JsItem;
import app.cupid.UriCache;
import com.velreren.video.child.utils.StringUtils;
import logging.Logger2;
import com.iqiyi.webcontainer.model.JSTimingExceptionType;
import webview.util.WebApmConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonJSCollectorNew {

    /**
     * Each bridge call sits in its own try/catch, so a missing bridge or a failing call never
     * throws into the page's own scripts.
     */
    public static final String COLLECTOR_JS = "window.onerror = function(msg,script,line,col,error){try{window.qyJsCollector.jserror(msg,script,line,col,error.stack);}catch(e){}};try{window.qyJsCollector.jstiming(window.location.href,JSON.stringify(window.performance.timing),JSON.stringify(window.performance.navigation));}catch(e){}try{window.qyJsCollector.resourceTiming(window.location.href,JSON.stringify(window.performance.getEntries()));}catch(e){}";

    /**
     * When null, tryCollect never records navigation timing.
     */
    private IJSCollectorParamsBuilder paramBuilder;

    private Context context;

    /**
     * Passed to needJSCollector for its sampling draw.
     */
    private Random random;

    private String currentPageUrl;
    
    /**
     * True until the first successful buildJsItem; it decides loadSource.
     */
    private boolean firstPage = true;

    public CommonJSCollectorNew(Context context) {
        this.context = context;
        random = new Random();
    }

    @JavascriptInterface
    public void jserror(final String error, final String scriptURL, final String lineNo, final String columnNo, final String stack) {
        // Three gates: a current page URL, error upload enabled, and a random draw within the JS
        // rate. With a rate of 0.1, about one error in ten is recorded.
        if (!StringUtils.isBlank(currentPageUrl) && WebApmConfig.getInstance().isExceptionUploadEnabled() && Math.random() <= WebApmConfig.getInstance().getJsRate()) {
            // Only fills an entry that UriCache already holds for the script URL; nothing is
            // created when none exists.
            JsItem js = UriCache.getInstance().getRawEntry(scriptURL);
            if (js != null) {
                js.pageUrl = currentPageUrl;
                js.normalizedUrl = UriCache.normalizeUri(currentPageUrl);
                js.exceptionType = JSTimingExceptionType.JS_ERROR.type;
                js.resourceUrl = scriptURL;
                // For example, error "boom" at lineNo "12" and columnNo "5" gives "boom: line:12,
                // col:5".
                js.errorMessage = error + ": line:" + lineNo + ", col:" + columnNo;
                js.errorStack = stack;
            }
        }
    }

    @JavascriptInterface
    public void jstiming(final String url, final String timing, final String navigation) {
        Logger2.logDebug("CommonJSCollector", "jscollector: url = ", url, ", timing = ", timing);
        tryCollect(url, timing, navigation);
    }

    @JavascriptInterface
    public void resourceTiming(final String pageUrl, final String timing) {
        // Parsing and sorting run on a fresh thread for each call. Any exception, including
        // malformed JSON or a non-object entry, is printed and the data is dropped.
        Thread resourceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray resourceArray = new JSONArray(timing);
                    if (resourceArray.length() <= 0) return;
                    processResourceTiming(pageUrl, resourceArray);
                    Logger2.logDebug("CommonJSCollector", "jscollector: url = ", pageUrl, ", timing = ", timing);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "resourceTiming");
        resourceThread.start();
    }

    /**
     * Walks the entries once to report slow ones and collect names ending in ".js". It then copies
     * every entry to a second list and sorts both lists longest-first before summarizing.
     */
    private void processResourceTiming(String pageUrl, JSONArray resourceArray) throws JSONException {
        List<JSONObject> sortedResourceList = new ArrayList<>();
        List<JSONObject> jsList = new ArrayList<>();
        for (int i = 0; i < resourceArray.length(); i++) {
            JSONObject resource = (JSONObject) resourceArray.get(i);
            String name = resource.optString("name", "");
            double duration = resource.optDouble("duration", 0);
            reportSlowResource(name, duration);
            // Matches on the name's suffix only, so a name such as "app.js?v=2" is not counted as
            // a script.
            if (name.endsWith(".js")) {
                jsList.add((JSONObject) resourceArray.get(i));
            }
        }
        for (int i = 0; i < resourceArray.length(); i++) {
            sortedResourceList.add(resourceArray.getJSONObject(i));
        }
        sortByDuration(sortedResourceList);
        summarizeResources(pageUrl, sortedResourceList);
        sortByDuration(jsList);
        summarizeScripts(pageUrl, jsList);
    }

    private void reportSlowResource(String url, double duration){
        // Requires upload enabled, a duration above the configured slow threshold and a current
        // page URL, then a draw within the slow rate.
        if (WebApmConfig.getInstance().isExceptionUploadEnabled() && duration > WebApmConfig.getInstance().getSlowDuration() && !StringUtils.isBlank(currentPageUrl)) {
            if(Math.random() <= WebApmConfig.getInstance().getSlowRate()){
                JsItem js = UriCache.getInstance().getRawEntry(url);
                if(js != null){
                    js.pageUrl = currentPageUrl;
                    js.normalizedUrl = UriCache.normalizeUri(currentPageUrl);
                    js.exceptionType =  JSTimingExceptionType.SLOW_RESOURCE.type;
                    // The fraction is truncated, so 1234.8 is stored as "1234".
                    js.totalTime = (int)duration + "";
                    js.resourceUrl = url;
                    js.fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
                }
            }
        }
    }

    /**
     * Writes nothing unless there are at least three entries. The output has the form
     * "a.css,120.5||b.png,80.0||c.js,40.2" for the three longest resources.
     */
    private void summarizeResources(String pageUrl, List<JSONObject> sortedResourceList){
        StringBuilder builder = new StringBuilder();
        String resourceTiming;
        if (sortedResourceList.isEmpty()) return;
        if (sortedResourceList.size() < 3) return;
        builder.append(sortedResourceList.get(0).optString("name", ""));
        builder.append(",");
        // Locale.CHINA gives a '.' decimal separator, with the value rounded to one decimal place.
        builder.append(String.format(Locale.CHINA, "%.1f",sortedResourceList.get(0).optDouble("duration", 0)));
        builder.append("||");
        builder.append(sortedResourceList.get(1).optString("name", ""));
        builder.append(",");
        builder.append(String.format(Locale.CHINA, "%.1f",sortedResourceList.get(1).optDouble("duration", 0)));
        builder.append("||");
        builder.append(sortedResourceList.get(2).optString("name", ""));
        builder.append(",");
        builder.append(String.format(Locale.CHINA, "%.1f",sortedResourceList.get(2).optDouble("duration", 0)));

        resourceTiming = builder.toString();

        // currentPageUrl takes precedence over the URL the page reported; the summary is stored
        // only when an entry already exists for the chosen key.
        if (!StringUtils.isBlank(currentPageUrl)) {
            if (UriCache.getInstance().getConcurrentEntry(currentPageUrl) != null) {
                UriCache.getInstance().getConcurrentEntry(currentPageUrl).resourceTiming = resourceTiming;//仅在有开始“页面处理”记录的时候去更新
            }
        } else {
            if (UriCache.getInstance().getConcurrentEntry(pageUrl) != null) {
                UriCache.getInstance().getConcurrentEntry(pageUrl).resourceTiming = resourceTiming;//仅在有开始“页面处理”记录的时候去更新
            }
        }
    }

    /**
     * Unlike summarizeResources, this writes for one or two scripts as well. A trailing "||" is
     * stripped, so two scripts give "a.js,50.0||b.js,20.0".
     */
    private void summarizeScripts(String pageUrl, List<JSONObject> sortedResourceList){
        StringBuilder builder = new StringBuilder();
        String scriptsTiming;
        if(!sortedResourceList.isEmpty()){
            if (sortedResourceList.size() >= 1) {
                builder.append(sortedResourceList.get(0).optString("name", ""));
                builder.append(",");
                double duration = sortedResourceList.get(0).optDouble("duration", 0);
                builder.append(String.format(Locale.CHINA, "%.1f", duration));
                builder.append("||");
            }
            if (sortedResourceList.size() >= 2) {
                builder.append(sortedResourceList.get(1).optString("name", ""));
                builder.append(",");
                double duration = sortedResourceList.get(1).optDouble("duration", 0);
                builder.append(String.format(Locale.CHINA, "%.1f", duration));
                builder.append("||");
            }
            if (sortedResourceList.size() >= 3) {
                builder.append(sortedResourceList.get(2).optString("name", ""));
                builder.append(",");
                double duration = sortedResourceList.get(2).optDouble("duration", 0);
                builder.append(String.format(Locale.CHINA, "%.1f", duration));
            }
            scriptsTiming = builder.toString();
            if(scriptsTiming.endsWith("||")){
                scriptsTiming = scriptsTiming.substring(0, scriptsTiming.length() - 2);
            }

            if (!StringUtils.isBlank(currentPageUrl)) {
                if (UriCache.getInstance().getConcurrentEntry(currentPageUrl) != null) {
                    UriCache.getInstance().getConcurrentEntry(currentPageUrl).scriptsTiming = scriptsTiming;//仅在有开始“页面处理”记录的时候去更新
                }
            } else {
                if (UriCache.getInstance().getConcurrentEntry(pageUrl) != null) {
                    UriCache.getInstance().getConcurrentEntry(pageUrl).scriptsTiming = scriptsTiming;//仅在有开始“页面处理”记录的时候去更新
                }
            }
        }
    }

    /**
     * Returns quietly without a context. Any exception, including JSON parse errors from
     * buildJsItem, is logged and swallowed.
     */
    private void tryCollect(final String url, final String timing, final String navigation) {
        if (context == null || random == null) return;
        try {
            if (paramBuilder != null && paramBuilder.needJSCollector(context, url, random)) {
                buildJsItem(timing, url, navigation);
            }
        } catch (Exception e) {
            Logger2.logException("CommonJSCollector", e);
        }
    }

    private void buildJsItem(final String timing, final String url, final String navigation) throws JSONException{
        // A navigation type of 0 is an ordinary navigation under the Navigation Timing API;
        // reloads and back-forward loads return without recording anything.
        JSONObject timingObj = new JSONObject(navigation);
        if(timingObj.optInt("type", 0) == 0) {
            timingObj = new JSONObject(timing);
        }else{
            return;
        }
        // getLong throws for a missing key. A value of 0 means the stage has not happened yet, so
        // the current time stands in for it.
        long domComplete = timingObj.getLong("domComplete");
        if (domComplete < 1) {
            domComplete = System.currentTimeMillis();
        }
        long domInteractive = timingObj.getLong("domInteractive");
        if (domInteractive < 1) {
            domInteractive = System.currentTimeMillis();
        }
        long navigationStart = timingObj.getLong("navigationStart");
        // For example, navigationStart 1000 and domComplete 3500 give 2500 ms total.
        long domElapsed = domComplete - navigationStart;
        long dnsElapsed = timingObj.getLong("domainLookupEnd") - timingObj.getLong("domainLookupStart");
        long tcpElapsed = timingObj.getLong("connectEnd") - timingObj.getLong("connectStart");
        long requestElapsed = timingObj.getLong("responseStart") - timingObj.getLong("requestStart");
        long responseElapsed = timingObj.getLong("responseEnd") - timingObj.getLong("responseStart");
        long domLoadingElapsed = domComplete - timingObj.getLong("domLoading");
        long loadEventElapsed = timingObj.getLong("loadEventEnd") - timingObj.getLong("loadEventStart");
        long domReady = domInteractive - navigationStart;

        // A page that took more than a minute has its raw inputs logged.
        if (domElapsed > 60000) {
            Logger2.logInfo("CommonJSCollector", "buildJsItem:url=", url);
            Logger2.logInfo("CommonJSCollector", "buildJsItem:timing=", timing);
            Logger2.logInfo("CommonJSCollector", "buildJsItem:navigation=", navigation);
        }
        String pageUrl;
        if(!StringUtils.isBlank(currentPageUrl)){
            pageUrl = currentPageUrl;
        }else{
            pageUrl = url;
        }
        // Only updates an entry UriCache already holds for this page; nothing is created here.
        if ((UriCache.getInstance().getConcurrentEntry(pageUrl) == null)) return;//仅在有开始“页面处理”记录的时候去更新
        JsItem js = UriCache.getInstance().getConcurrentEntry(pageUrl);
        js.loadedUrl = url;//page
        // For example, a first page at 5000 and a navigationStart of 8000 give "3000".
        if(js.firstPageTime > 0) {
            js.timeSinceFirstPage = String.valueOf(navigationStart - js.firstPageTime);
        }
        js.userId = paramBuilder == null ? "" : paramBuilder.getUserId();
        js.version = paramBuilder == null ? "" : paramBuilder.getVersionName(context);
        js.qyid = paramBuilder == null ? "" : paramBuilder.getQiyiId(context);
        js.network = paramBuilder == null ? "" : paramBuilder.getNetWorkType(context);
        js.totalTime = String.valueOf(domElapsed);
        js.dnsTime = String.valueOf(dnsElapsed);
        js.connectTime = String.valueOf(tcpElapsed);
        js.requestTime = String.valueOf(requestElapsed);
        js.responseTime = String.valueOf(responseElapsed);
        js.domLoadingTime = String.valueOf(domLoadingElapsed);
        js.loadEventTime = String.valueOf(loadEventElapsed);
        js.readyTime = String.valueOf(domReady);
        // Both ready-time fields receive the same value.
        js.readyTimeNative = String.valueOf(domReady);
        if(paramBuilder != null && paramBuilder.isHitCache(pageUrl)){
            js.cacheHit = 1;
        }
        // The first recorded page gets an empty loadSource and every later one gets "self".
        js.loadSource = firstPage ? "" : "self";
        if(StringUtils.isBlank(js.pageUrl) && !StringUtils.isBlank(currentPageUrl)) {
            js.pageUrl = currentPageUrl;
        }
        // Cleared only on this path, so early returns leave the next page still counted as first.
        firstPage = false;
    }

    /**
     * Reverses Double.compare so the longest duration comes first; a missing duration counts as 0.
     */
    private void sortByDuration(List<JSONObject> jsList){
        if(jsList.size() == 0) return;
        Collections.sort(jsList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                double duration1 = o1.optDouble("duration", 0);
                double duration2 = o2.optDouble("duration", 0);
                int i = Double.compare(duration1, duration2);
                switch (i) {
                    case 1:
                        return -1;
                    case -1:
                        return 1;
                }
                return 0;
            }
        });
    }

    /**
     * Read by jserror, reportSlowResource and the summaries; a blank value disables error and
     * slow-resource reports.
     */
    public void setCurrentPageUrl(String pageUrl){
        this.currentPageUrl = pageUrl;
    }

    public void setParamBuilder(IJSCollectorParamsBuilder builder) {
        paramBuilder = builder;
    }

}
