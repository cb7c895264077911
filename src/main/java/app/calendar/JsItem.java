package app.calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * What the web container records about one page (or one resource) while it loads: timings,
 * errors, user actions and cache hits. UriCache keeps one per url; the fields are filled in by the
 * web view clients, the JS collectors and the plugins, and sent as one pingback per page.
 * Times are kept as the strings that go into the pingback, unless a caller compares them.
 */
public class JsItem {
    // page and url
    public String url;
    public String pageUrl;
    public String pageHost;
    public String normalizedUrl;
    public String loadedUrl;
    public String sourceUrl;
    public String resourceUrl;
    public String fileExtension;
    public String urlRecords;
    public String redirectUrls;
    public String entrance;
    public String entrancesClass;
    public String entryScheme;
    public String jumpScheme;
    public String launchedScheme;
    public String targetScheme;
    public String loadSource;
    public String preloadStatus;
    public String status;
    public String value;
    public String bgVideoFlag;
    public String httpsUpgraded;
    public String httpReplaced;
    public String preTemplate;
    public String isHttp;
    public String nativePlayer;
    public String adType;
    public String adInfo;
    public String extraInfo;

    // who and where
    public String userId;
    public String version;
    public String qyid;
    public String network;

    // timings
    public long initStartTime;
    public long firstPageTime;
    public long firstScreenTime;
    public long fmpTiming;
    public String initDuration;
    public String initTime;
    public String webViewInitTime;
    public String startTime;
    public String endTime;
    public String loadStartTime;
    public String totalTime;
    public String dnsTime;
    public String connectTime;
    public String requestTime;
    public String responseTime;
    public String longResponseTime;
    public String requestStartTime;
    public String requestEndTime;
    public String domLoadingTime;
    public String domReadyTime;
    public String domLoadTime;
    public String loadEventTime;
    public String readyTime;
    public String readyTimeNative;
    public String scriptLoadTime;
    public String resLoadTime;
    public String requestResources;
    public String resourceTiming;
    public String scriptsTiming;
    public String timeSinceFirstPage;
    public String whiteScreenTime;
    public String interactableTime;
    public String loadCompleteTime;

    // errors and retries
    public String exceptionType;
    public String timingExceptionType;
    public String errorCode;
    public CharSequence errorDescription;
    public String errorMessage;
    public String errorStack;
    public String httpError;
    public String errors = "";
    public List<String> errorList = new ArrayList<>();
    public List<String> htmlErrors = new ArrayList<>();
    public String retried;
    public String retryTime;
    public String retryFailed;
    public String retryFlag;
    public String retryFail;
    public String retryTimes;

    // downloads started from the page, and what the user did ("," joined)
    public String actions = "";
    public String downloadUrl;
    public String downloadError;
    public String downloadLog;

    // bridge calls
    public List<String> apiList = new ArrayList<>();
    public List<String> invokedFuncs = new ArrayList<>();
    public List<String> pluginMethodCalls = new ArrayList<>();
    /** Below 0 until the page's JS SDK request is seen. */
    public int jssdkState = -1;

    // caches
    public int cacheHit;
    public int offlineHit;
    public int offlineHitCount;
    public String hitCache;
    public String hitSmCache;
    public String hitNum;

    /** Set once the page's pingback has gone out, so that it goes out once. */
    public boolean pingbackSent;
}
