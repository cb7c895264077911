/*
 * Rewrites image request URLs and headers and records what was done in Fresco pingback info.
 * buildRequestUrl is the per-request entry point: it applies the network hook's URL and parameter
 * map, then host swaps and http/https changes. Next, rewriteUrl applies suffix replacement, then
 * either domain suffix rules or a caplist query parameter, and finally moves pic hosts onto a
 * single host when pingback allows it. All configuration sits in static fields filled by init and
 * read through the single instance. A favicon probe, repeated on the main looper, keeps
 * faviconState current, and the pic host move happens only while that state is 1.
 */
package org.velreren.basecore.imageloader;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.pingback.FrescoPingbackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.playerdata.ExtraParams2;
import imageloader.ImageLogger;
import util.url.UrlHostParser;

/**
 * Rewrite url address.
 */
public class ImageUrlRewriter {
    private static String[] extraList;
    private static String[] allowedPages;
    private static List<Map<String, String>> pendingRules = new ArrayList<>();
    private static List<List<Map<String, String>>> ruleGroups = new ArrayList<>();

    /**
     * Suffix swap rules, parsed lazily from ImageLoader's configured value; each holds src as id,
     * dst as name and its hosts as map keys. The copy-on-write list lets request threads iterate
     * while it is being filled.
     */
    private static List<ExtraParams2> domainRules = new CopyOnWriteArrayList<ExtraParams2>();
    private static boolean interceptEnabled = false;
    private static boolean pingbackEnabled = false;
    /**
     * 1 lets replacePicHost act and allows a new probe; -1 marks a probe in flight; 0 follows a
     * failed probe or disabled pingback.
     */
    private static int faviconState;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between probes: 5000 by default, and init raises it only when the configured
     * interval exceeds 5000.
     */
    private static int checkInterval;
    private static ImageUrlRewriter instance;
    private Runnable periodicCheck;
    private static long lastCheckTime;
    static {
        faviconState = 1;
        checkInterval = 1000*5;
        instance = new ImageUrlRewriter();
        lastCheckTime = 0;
    }

    /**
     * Extra headers added by buildRequestUrl; only entries with a non-empty key and a non-empty
     * String value are sent.
     */
    protected static Map<String, Object> extraHeaders = new HashMap<>();
    private static String caplistPattern;
    private static String suffixPattern;
    protected UrlProber urlProber;

    public ImageUrlRewriter() {
        // Reposts itself after every run, and nothing here removes it, so once init posts it the
        // probe keeps repeating on the main looper.
        periodicCheck = new Runnable() {
            @Override
            public void run() {

                probeFavicon();
                mainHandler.postDelayed(this, checkInterval);
            }
        };
    }

    /**
     * Walks the suffix-to-caplist map and appends a caplist parameter for the first suffix the URL
     * ends with or carries as ".suffix?"; at most one is added. The end check has no dot, so key
     * "jpg" also matches a URL ending in "xjpg". Example: {"jpg":"v1"} on .../a.jpg?w=1 adds
     * caplist=v1.
     */
    private void appendCaplistParam(JSONObject rules, Uri.Builder builder, String url) {
        if (rules != null) {
            Iterator<String> iterator = rules.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String suffix = iterator.next();
                    String caplist = rules.optString(suffix);
                    if (!url.endsWith(suffix) && !url.contains("." + suffix + "?")) continue;
                    builder.appendQueryParameter("caplist", caplist);
                    break;
                }
            }
        }
    }

    public static ImageUrlRewriter getInstance() {
        return instance;
    }

    JSONObject caplistJson = null;
    JSONObject suffixJson = null;
    /**
     * Expects caplistPattern as JSON with a "regexes" array of {regex, start_date} objects plus
     * "caplist_rules" and "default_caplist_rules" maps. The first regex that matches under its
     * start_date selects caplist_rules; otherwise the default map is used. A URL already carrying
     * caplist= comes back unchanged, and a missing "regexes" key or bad JSON is logged and leaves
     * the URL as is.
     */
    private String applyCaplist(String mImageUrl) {
        try {
            if (!mImageUrl.contains("caplist=")) {
                if (TextUtils.isEmpty(caplistPattern)) {
                    caplistJson = null;
                    return mImageUrl;
                }
                // Parsed once and reused; the cache is dropped only when the pattern becomes
                // empty.
                if (caplistJson == null) {
                    caplistJson = new JSONObject(caplistPattern);
                }
                if (caplistJson != null) {
                    int startDate;
                    int defaultStartDate = 1;
                    boolean matched = false;
                    JSONArray regexes = caplistJson.getJSONArray("regexes");
                    if (regexes != null && regexes.length() > 0) {
                        for (int i = 0; i < regexes.length(); ++i) {
                            JSONObject rule = regexes.getJSONObject(i);
                            String regex = rule.optString("regex");
                            try {
                                String startDateText = rule.optString("start_date");
                                // A blank start_date falls back to 1, and an unparsable one is
                                // logged and also becomes 1.
                                startDate = TextUtils.isEmpty(startDateText) ? defaultStartDate : Integer.parseInt(startDateText);
                            }
                            catch (NumberFormatException numberFormatException) {
                                FLog.e("InterceptorHandler", "get start_date error", numberFormatException);
                                startDate = defaultStartDate;
                            }
                            if (!matchRegex(mImageUrl, regex, startDate)) continue;
                            matched = true;
                            break;
                        }
                    }
                    // The URL is rebuilt through Uri even when no parameter ends up appended.
                    Uri.Builder builder = Uri.parse(mImageUrl).buildUpon();
                    if (matched) {
                        this.appendCaplistParam(caplistJson.optJSONObject("caplist_rules"), builder, mImageUrl);
                    } else {
                        this.appendCaplistParam(caplistJson.optJSONObject("default_caplist_rules"), builder, mImageUrl);
                    }
                    return builder.toString();
                }
            }
            return mImageUrl;
        }
        catch (JSONException e) {
            FLog.e("InterceptorHandler", e, "mCaplistRegularPattern to json error, mCaplistRegularPattern is %s", caplistPattern);
            return mImageUrl;
        }
    }

    private String replacePicHost(String url, String orignUrl) {
        if (isPingbackMatch(orignUrl)) {
            for (int k = 0; k <= 9; ++k) {
                String host = UrlHostParser.extractHost(url);
                if (host.equals("pic" + k + ".cdn.example")) {
                    String domain = "fp.cdn.example/pic" + k;
                    return url.replace(host, domain).replace("http://", "https://");
                }
            }
        }
        return url;
    }

    /**
     * Same JSON layout as the caplist pattern, but with a "suffix_rules" map. The date check is
     * off (-1), so the first regex that matches at all passes the URL to replaceSuffix, which may
     * record origin_suffix into pingParam.
     */
    private String applySuffixRules(String rawUrl, Map<String, String> pingParam) {
        try {
            if (TextUtils.isEmpty(suffixPattern)) {
                suffixJson = null;
                return rawUrl;
            }
            if (suffixJson == null) {
                suffixJson = new JSONObject(suffixPattern);
            }
            if (suffixJson != null) {
                JSONArray regexes = suffixJson.getJSONArray("regexes");
                if (regexes != null && regexes.length() > 0) {
                    for (int i = 0; i < regexes.length(); ++i) {
                        JSONObject rule = regexes.getJSONObject(i);
                        String regex = rule.optString("regex");
                        int startDate = -1;
                        if (matchRegex(rawUrl, regex, startDate)){
                            return replaceSuffix(suffixJson.optJSONObject("suffix_rules"), rawUrl, pingParam);
                        }
                    }
                }
            }
            return rawUrl;
        }
        catch (JSONException e) {
            FLog.e("InterceptorHandler", e, "mSuffixReplaceRegularPattern to json error, mSuffixReplaceRegularPattern is %s", suffixPattern);
            return rawUrl;
        }
    }
    /**
     * Reads a JSON array of {src, dst, domain} objects, where domain is a comma-separated host
     * list stored as map keys. Hosts are not trimmed, so a space after a comma becomes part of the
     * host. Bad JSON is ignored, but rules parsed before the error stay in the list.
     */
    private void parseDomainRules(String configuredValue){
        if (configuredValue != null) {
            try {
                JSONObject jsonObject;
                JSONArray mData = new JSONArray(configuredValue);
                if(mData.length() > 0){
                    for(int i = 0; i < mData.length(); i++){
                        jsonObject = (JSONObject)mData.get(i);
                        String src = jsonObject.optString("src");
                        String dst = jsonObject.optString("dst");
                        String domains = jsonObject.optString("domain");
                        ExtraParams2 extraParams2 = new ExtraParams2();
                        extraParams2.setId(src);
                        extraParams2.setName(dst);
                        String[] domain = domains.split(",");
                        HashMap<String, String> domainList = new HashMap<>();
                        for(String d : domain){
                            domainList.put(d, d);
                        }
                        extraParams2.setExtras(domainList);
                        domainRules.add(extraParams2);
                    }
                }
            }catch (JSONException e){
            }
        }
    }
    /**
     * Returns false below API 24, for an empty or invalid regex, or when nothing matches. With
     * date -1 any match counts; otherwise capture group 1 must parse to an int of at least date.
     * Example: group "7" with date 5 gives true, group "3" gives false, and a non-numeric group
     * counts as 0. A regex without a group throws on group(1), and the outer catch turns that into
     * false.
     */
    private boolean matchRegex(String rawUrl, String regex, int date) {
        if (Build.VERSION.SDK_INT < 24)
            return false;
        if (TextUtils.isEmpty(regex))
            return false;
        try {
            // The pattern is compiled anew on every call.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(rawUrl);
            if (matcher.find()) {
                if (date == -1) return true;
                int matchRegexTime = 0;
                try {
                    matchRegexTime = Integer.parseInt(matcher.group(1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (matchRegexTime >= date) {
                    return true;
                }
                return false;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * True only when pingback is on and faviconState is 1. A first allowedPages entry of "*" or
     * "*:*" admits every URL. Otherwise the URL's Fresco pingback info must hold an rpage, and an
     * entry must equal "rpage:*" or, when a block is set, "rpage:block". Example: rpage home with
     * block feed matches "home:*" or "home:feed".
     */
    private boolean isPingbackMatch(String url) {
        if (!pingbackEnabled || faviconState != 1) {
            return false;
        }
        if (allowedPages != null && allowedPages.length > 0) {
            String defaultPage = allowedPages[0];
            if ("*".equals(defaultPage) || "*:*".equals(defaultPage)) {
                return true;
            }
        }
        FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = FrescoPingbackManager.getPingbackInfo(url);
        if (pingbackInfo == null){
            return false;}
        Map<String, String> infoExpand = pingbackInfo.pingbackInfoExpand;
        if (infoExpand == null){
            return false;}
        String rpage = infoExpand.get("rpage");
        String block = infoExpand.get("block");
        if (rpage != null && allowedPages != null) {
            String page = rpage + ":*";
            String page2 = block != null ? rpage + ":" + block : "";
            for (String rule : allowedPages) {
                if (rule.equals(page) || rule.equals(page2)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Stores the request's params on the Fresco pingback info kept for rawUrl. An existing map
     * gets the params merged in. With no map, the params map itself becomes the info's map and
     * "url" is added to it.
     */
    private void attachPingbackInfo(String rawUrl, Map<String ,String> pingParam ) {
        try{
            FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = FrescoPingbackManager.getPingbackInfo(rawUrl);
            if (pingbackInfo != null) {
                if(pingbackInfo.pingbackInfoExpand !=null){
                    if(pingParam != null && !pingParam.isEmpty()) {
                        pingbackInfo.pingbackInfoExpand.putAll(pingParam);
                    }
                }else{
                    if(pingParam !=null ) {
                        pingbackInfo.pingbackInfoExpand = pingParam;
                    }else{
                        pingbackInfo.pingbackInfoExpand = new HashMap<>();
                    }
                    pingbackInfo.pingbackInfoExpand.put("url", rawUrl);
                }
            } }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the first suffix key with a non-empty replacement that the URL ends with as ".suffix"
     * or contains as ".suffix?". String.replace swaps every such occurrence, and origin_suffix
     * records the old suffix. Example: {"webp":"jpg"} turns .../a.webp?x=1 into .../a.jpg?x=1 with
     * origin_suffix=webp.
     */
    private String replaceSuffix(JSONObject rules, String rawUrl, Map<String, String> params) {
        if (rules != null) {
            Iterator<String> iterator = rules.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String suffix = iterator.next();
                    String newSuffix = rules.optString(suffix);
                    if(TextUtils.isEmpty(newSuffix)){
                        continue;
                    }
                    if (rawUrl.endsWith("." + suffix)) {
                        String newUrl = rawUrl.replace("." + suffix, "." + newSuffix);
                        if(params != null) {
                            params.put("origin_suffix", suffix);
                        }
                        return newUrl;
                    }
                    if (!rawUrl.contains("." + suffix + "?"))
                        continue;
                    String newUrl = rawUrl.replace("." + suffix + "?", "." + newSuffix + "?");
                    if(params != null) {
                        params.put("origin_suffix", suffix);
                    }
                    return newUrl;
                }

            }
        }
        return rawUrl;
    }
    /**
     * Returns null for a null or unparsable URL, and leaves the probe URL untouched so favicon
     * checks are never rewritten. Suffix rules run first; domain rules and caplist then exclude
     * each other. Example: with intercept on, a suffix rule turning a.webp into a.jpg makes the
     * URL differ from the input, so domain rules run and caplist is skipped.
     */
    public String rewriteUrl(String mImageUrl, Map<String, String> keys) {
        if(mImageUrl == null){
            return mImageUrl;
        }
        if(mImageUrl.equals("https://fp.cdn.example/favicon.ico")){
            return mImageUrl;
        }
        HttpUrl url = HttpUrl.parse(mImageUrl);
        if(url == null){
            return null;
        }
        String workUrl = mImageUrl;
        if(!TextUtils.isEmpty(suffixPattern)){
            workUrl = applySuffixRules(workUrl, keys);
        }
        if(!interceptEnabled || !TextUtils.equals(mImageUrl, workUrl)) {
            if(domainRules.size() > 0) {
                for (ExtraParams2 d : domainRules) {
                    // A rule applies when its host map holds the request host. Rules run in list
                    // order, so one rule's output feeds the next when its dst equals another
                    // rule's src.
                    if (!TextUtils.isEmpty(d.getExtras().get(url.host()))) {
                        String src = d.getId(), dst = d.getName();
                        if (src != null && !src.isEmpty() &&
                                dst != null && !dst.isEmpty() && workUrl.endsWith("." + src)) {
                            workUrl = workUrl.replace("." + src, "." + dst);
                        }
                    }
                }
            }
        }else{
            workUrl = applyCaplist(workUrl);
        }

        // The pingback lookup uses the URL as passed in, not workUrl.
        return replacePicHost(workUrl, mImageUrl);
    }
    /**
     * Copies config into the shared static fields; getExcludedHosts feeds allowedPages and
     * getAllowedHosts feeds extraList. With pingback on it probes and posts periodicCheck; with it
     * off, state 0 keeps replacePicHost inactive.
     */
    public void init(ImageLoaderConfig config) {
        interceptEnabled = config.getCaplistOpen();
        pingbackEnabled = config.getFpDomainOpen();
        allowedPages = config.getExcludedHosts();
        extraList = config.getAllowedHosts();
        caplistPattern = config.getHeicCaplistRegularPattern();
        suffixPattern = config.getSuffixReplaceRegularPattern();
        if(config.getFpDomainKeepAliveInterval() > 1000*5){
            checkInterval = config.getFpDomainKeepAliveInterval();
        }
        if(pingbackEnabled) {
            probeFavicon();
            mainHandler.postDelayed(periodicCheck, checkInterval);
        }else{
            faviconState = 0;
        }
    }
    public boolean isPingbackEnabled() {
        return pingbackEnabled;
    }
    public void setUrlProber(UrlProber prober) {
        this.urlProber = prober;
    }
    /**
     * Per-request pipeline. The hook rewrites the URL and supplies a parameter map: "domain" swaps
     * hosts, "https_replace_list" maps a host to a new host with a scheme change, and "aqyid",
     * "user_agent" and "NetType" become headers. rewriteUrl then applies the suffix, domain or
     * caplist and pic host rules. The collected params, including httpsState and the final imgurl,
     * are attached to the pingback info of the URL first passed in.
     */
    public HttpUrl buildRequestUrl(
            ImageLoaderConfig.NetworkHook networkHook,
            HttpUrl httpUrl,
            RequestHeaders reqHdr) {

        String origin = httpUrl.toString();
        Map<String, String> pingParamUrl = new HashMap<>();
        Map<String, Object> hookParams = new HashMap<>();
        HttpUrl orignUrl = httpUrl;
        HttpUrl currentUrl = httpUrl;
        if (networkHook != null) {
            currentUrl = networkHook.rewriteUrl(orignUrl);
            Map<String, Object> hookHdr = networkHook.getHeaders();
            if(hookHdr != null && !hookHdr.isEmpty()) {
                hookParams.putAll(hookHdr);
            }
        }
       Map<String, String> builder_domain = (Map<String, String>)hookParams.get("domain");
        if(builder_domain != null && !builder_domain.isEmpty()) {
            String orignDomain = currentUrl.host();
            String domain = builder_domain.get(orignDomain);
            if(!TextUtils.isEmpty(domain)) {
                ImageLogger.logWarn("InterceptorHandler", "mobile network, need to replace the origin url host, ori=", orignDomain, ", new=", domain);
                HttpUrl.Builder builder = currentUrl.newBuilder();
                builder.host(domain);
                currentUrl = builder.build();
            }
        }
        // A fallbackToHttp header skips the https list entirely; the header is removed before
        // sending, and httpsState 0 is recorded.
        String urlDowngrade = reqHdr.getHeader("fallbackToHttp");
        if (urlDowngrade != null) {
            reqHdr.removeHeader("fallbackToHttp");
            pingParamUrl.put("httpsState", "0");
        } else {
            Map<String, String> build_argent_domain = (Map<String, String>) hookParams.get("https_replace_list");
            if (build_argent_domain != null && build_argent_domain.size() > 0) {
                String httpsHost = build_argent_domain.get(currentUrl.host());
                if (!TextUtils.isEmpty(httpsHost)) {
                    HttpUrl.Builder builder = currentUrl.newBuilder();
                    int is_http2https = 1;
                    String mobileIsHttp2Https = currentUrl.scheme();
                    // Per-host switch: 1, the default when the host is absent, upgrades http to
                    // https; 0 downgrades https to http. httpsState codes: 1 no list, 2 host not
                    // listed, 3 upgraded, 4 downgraded, 5 scheme left as is.
                    Map<String , Integer> build_arent_ssl_domain = (Map<String, Integer>)hookParams.get("https_replace_ssl_list");
                    if(build_arent_ssl_domain != null && !build_arent_ssl_domain.isEmpty()){
                        int mobile_is_http;
                        Integer isHttps = build_arent_ssl_domain.get(currentUrl.host());
                        if(isHttps != null) {
                            mobile_is_http = isHttps.intValue();
                            is_http2https = mobile_is_http;
                        }
                    }
                    if (is_http2https == 1 && mobileIsHttp2Https.equals("http")) {
                        ImageLogger.logDebug("InterceptorHandler", "replace to https: ", currentUrl.toString());
                        builder.scheme("https");
                        pingParamUrl.put("is_http", "1");
                        pingParamUrl.put("httpsState", "3");
                    } else if(is_http2https == 0 && mobileIsHttp2Https.equals("https")){
                        ImageLogger.logDebug("InterceptorHandler", "replace to http: ", currentUrl.toString());
                        builder.scheme("http");
                        pingParamUrl.put("httpsState", "4");
                    }else{
                        pingParamUrl.put("httpsState", "5");
                    }
                    if (!httpsHost.equals(currentUrl.host())) {
                        ImageLogger.logDebug("InterceptorHandler", "replace host: ", currentUrl.host(), " to ", httpsHost);
                        builder.host(httpsHost);
                    }
                    currentUrl = builder.build();
                }else{
                    pingParamUrl.put("httpsState", "2");
                }

            } else {
                pingParamUrl.put("httpsState", "1");
            }
        }
        // Domain rules are parsed on first use, and parsing is retried on each request while none
        // have loaded.
        if(domainRules.size() == 0){
            parseDomainRules(ImageLoader.getConfiguredValue());
        }
        if (currentUrl != null) {
            String mImageUrl = rewriteUrl(currentUrl.toString(), pingParamUrl);
            // A null from rewriteUrl keeps the URL produced by the earlier steps.
            if (mImageUrl != null) {
                currentUrl = HttpUrl.parse(mImageUrl);
            }
        }
        String qyid = (String)hookParams.get("aqyid");
        if (!TextUtils.isEmpty(qyid)) {
            // addHeader appends, so a header of the same name already on the request stays
            // alongside this one.
            reqHdr.addHeader("qyid", qyid);
        }
        qyid = (String)hookParams.get("user_agent");
        if (!TextUtils.isEmpty(qyid)) {
            reqHdr.addHeader("User-Agent", qyid);
        }
        qyid = (String)hookParams.get("NetType");
        if (!TextUtils.isEmpty(qyid)) {
            reqHdr.addHeader("NetType", qyid);
        }
        for (Map.Entry<String, Object> entry : extraHeaders.entrySet()) {
            if (entry == null || TextUtils.isEmpty(entry.getKey()) || !(entry.getValue() instanceof String) || TextUtils.isEmpty((String)entry.getValue())) continue;
            reqHdr.addHeader(entry.getKey(), (String)entry.getValue());
        }
        pingParamUrl.put("imgurl", currentUrl.toString());
        attachPingbackInfo(origin, pingParamUrl);
        return currentUrl;
    }
    /**
     * Starts a probe only from state 1 and with a prober set. The state stays -1 until the
     * callback sets 1 for a 200 or 0 otherwise; while it is not 1, isPingbackMatch returns false
     * and no new probe starts.
     */
    public void probeFavicon() {
        if (urlProber == null || faviconState != 1) {
            return;
        }
        lastCheckTime = System.currentTimeMillis();
        faviconState = -1;
        urlProber.probe("https://fp.cdn.example/favicon.ico", new ProbeCallback() {
            @Override
            public void onFailure() {
                faviconState = 0;
            }
            @Override
            public void onResult(int code) {
                if (code == 200) {
                    faviconState = 1;
                } else {
                    faviconState = 0;
                }
            }
        });
    }

    /**
     * Sends a probe and reports back; ImageHttpClientFactory supplies the implementation.
     */
    protected interface UrlProber {
        void probe(String url, ProbeCallback callback);
    }
    protected interface ProbeCallback {
        void onResult(int code);
        void onFailure();
    }
    /**
     * Header access for buildRequestUrl; the factory's implementation writes to the outgoing
     * request builder and reads from the original request.
     */
    public interface RequestHeaders {
        void removeHeader(String name);
        void addHeader(String name, String value);
        String getHeader(String name);
    }
}
