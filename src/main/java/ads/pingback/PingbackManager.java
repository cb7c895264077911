/*
 * Buffers ad-tracking, monitoring, statistics and visit events in memory, keyed by id. Each buffer
 * is turned into one JSON body that starts with a shared block of device and session fields, and
 * that body is posted through HttpRequest. The public addTrack and addStatistics turn raw inputs
 * into TrackingParams, look up the action type in an EventConfig table and hand the result to a
 * synchronized add method. After an add, tryToFlushPingback2 weighs the queued events against a
 * threshold read from PreferenceStore and may call flushAll, which drains the statistics, ad,
 * monitor and visit buffers in that order. Every buffer is cleared after its send attempt, and
 * because the manager is a lazy singleton, all callers share the same buffers.
 */
package ads.pingback;

import android.net.Uri;

import com.norvabex.ads.internal.common.Logger;
import com.velreren.ads.constants.TrackingParty;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ads.model.AdInfo;
import app.ads.scan.AdSettings;
import app.ads.scan.CommonUtils;
import app.ads.scan.ScanMarks;
import app.database.PreferenceStore;
import network.HttpRequest;

import org.json.JSONException;
import org.json.JSONStringer;

public class PingbackManager {
    /**
     * Header keys that buildBaseEvent does not write as plain JSON. Each value is replaced by
     * resolveBaseValue and appended as key:value to the string that is written, after
     * CommonUtils.xorBase64Encode, under "encp".
     */
    private static final Set<String> baseParamKeys = new HashSet<>(Arrays.asList(
            "", "", "",
            "", "", ""
    ));
    /**
     * Header keys that buildBaseEvent never copies into the JSON as they are. resolveBaseValue
     * also blanks these keys when the privacy flag from CommonUtils.getNotUploadPrivateInfo equals
     * 1.
     */
    private static final Set<String> ignoredKeys = new HashSet<>(Arrays.asList(
            "", "", "",
            "", "", ""
    ));
    /**
     * Header keys that are left out of the shared base block. buildSpecialValue2 writes them for
     * each event instead, so every event object carries its own copy.
     */
    private static final Set<String> specialKeys = new HashSet<>(Arrays.asList(
            "", "", ""
    ));
    private static ArrayList<String> keyList = new ArrayList<>();
    private static volatile PingbackManager instance = null;
    /**
     * Compared in addStatisticsEntry with the number of ids in statisticsPingbacks, not with the
     * number of events. At 1, the map reaches it as soon as the event just added creates its id.
     */
    private int minStatisticsCount = 1;
    /**
     * Ad events by id, then by pingback type, then in arrival order. buildAdEventsValue2 emits one
     * JSON object per type, and tryToFlushPingback2 counts types rather than events here.
     */
    private Map<Integer, Map<Integer, List<TrackingParams>>> adPingbacks;
    /**
     * Monitor events by the id that addTrack derives through CommonUtils.clearLow16, then by group
     * name ("tracking", "adxtracking" or a value from the matching config). The inner HashMaps are
     * changed only inside synchronized methods.
     */
    private Map<Integer, Map<String, List<TrackingParams>>> monitorPingbacks;
    /**
     * Statistics events by id. addStatistics files every entry under id 0.
     */
    private Map<Integer, List<TrackingParams>> statisticsPingbacks;
    /**
     * Shared device and session block for each id. The ad builder skips an id that has no entry
     * here, while the monitor and statistics builders fall back to createBaseEvent(null).
     */
    private Map<Integer, TrackingParams> baseEvents;
    /**
     * Maps an action type to its EventConfig. It is filled once by initEventConfigs and only read
     * after that.
     */
    private Map<String, EventConfig> eventConfigs;
    /**
     * One visit event per id. A later put for the same id replaces the earlier event instead of
     * queueing beside it.
     */
    private Map<Integer, TrackingParams> visitPingbacks;

    /**
     * Private, so instances come only from getInstance. The event table is filled here before any
     * add method can run.
     */
    private PingbackManager() {
        this.adPingbacks = new ConcurrentHashMap<>();
        this.monitorPingbacks = new ConcurrentHashMap<>();
        this.statisticsPingbacks = new ConcurrentHashMap<>();
        this.baseEvents = new ConcurrentHashMap<>();
        this.eventConfigs = new ConcurrentHashMap<>();
        this.visitPingbacks = new ConcurrentHashMap<>();
        initEventConfigs();
    }

    /**
     * Creates any missing map level, then appends the event. The flush check runs after the
     * append, so the new event may be sent at once. The check is reentrant under this monitor,
     * because flushAll calls other synchronized methods on the same object.
     */
    private synchronized void addMonitorPingback(int adId, String actType, TrackingParams event) {
        Map<String, List<TrackingParams>> groupMap = this.monitorPingbacks.get(adId);
        if (groupMap == null) {
            groupMap = new HashMap<>();
            this.monitorPingbacks.put(adId, groupMap);
        }
        List<TrackingParams> group = groupMap.get(actType);
        if (group == null) {
            group = new ArrayList<>();
            groupMap.put(actType, group);
        }
        group.add(event);
        tryToFlushPingback2();
    }

    /**
     * Decides between an immediate send and the threshold check. With null settings, or settings
     * that are neither interstitial nor giant screen, the shared threshold in tryToFlushPingback2
     * decides. Interstitial or giant-screen settings with at least minStatisticsCount ids send the
     * statistics buffer at once. addStatistics passes null, so its entries take the threshold
     * path.
     */
    private synchronized void addStatisticsEntry(int adId, TrackingParams event, AdSettings adSettings) {
        List<TrackingParams> group = this.statisticsPingbacks.get(adId);
        if (group == null) {
            group = new ArrayList<>();
            this.statisticsPingbacks.put(adId, group);
        }
        group.add(event);
        if ((adSettings == null || !(adSettings.isInterstitial() || adSettings.isGiantScreen()))
                || this.statisticsPingbacks.size() < this.minStatisticsCount) {
            tryToFlushPingback2();
        } else {
            flushStatistics();
        }
    }

    /**
     * Builds one monitor event, or returns null in one case: a trackingUrl whose pingback type is
     * missing from a non-empty adSettings.getTypes() list. adInfo must be non-null, because its id
     * and token are read with no check.
     */
    private TrackingParams assembleTrackEvent2(String actType, Map<String, String> params,
                                               AdInfo adInfo, AdSettings adSettings,
                                               Map<String, Object> matchingConfig) {
        TrackingParams trackEvent = new TrackingParams();
        // For an unknown action type this is null, and albumId and userAgent keep their defaults.
        EventConfig eventConfig = getEventConfig(actType);
        if (eventConfig != null) {
            trackEvent.albumId = eventConfig.code;
            trackEvent.userAgent = eventConfig.name;
        }

        // Copies the entries into a new map held by the event. buildMonitorEventsValue2 later
        // writes them as extra JSON keys.
        if (matchingConfig != null && !matchingConfig.isEmpty()) {
            trackEvent.extras = new HashMap<>();
            trackEvent.extras.putAll(matchingConfig);
        }

        if (params != null) {
            // Both parseInt calls sit in one try block, so a bad number stops parsing partway and
            // the event is still returned. For example, requestDuration "12" with requestCount "x"
            // sets pageType to 12, leaves adType unset and skips the trackingUrl step.
            try {
                String requestDurationStr = params.get("requestDuration");
                if (CommonUtils.isNotEmpty(requestDurationStr)) {
                    trackEvent.pageType = Integer.parseInt(requestDurationStr);
                }
                String requestCountStr = params.get("requestCount");
                if (CommonUtils.isNotEmpty(requestCountStr)) {
                    trackEvent.adType = Integer.parseInt(requestCountStr);
                }
                String trackingUrl = params.get("trackingUrl");
                if (CommonUtils.isNotEmpty(trackingUrl)) {
                    // The pingback type is read from a query parameter of the tracking URL, then
                    // checked against the types allowed by the settings.
                    Uri uri = Uri.parse(trackingUrl);
                    int pbType = CommonUtils.stringToInt(uri.getQueryParameter(""), 0);
                    // only pingback types listed in the settings are sent
                    List<Integer> pingbackTypes = adSettings.getTypes();
                    // A null or empty type list lets every pingback type through.
                    if (pingbackTypes != null && pingbackTypes.size() > 0) {
                        boolean found = false;
                        for (Integer type : pingbackTypes) {
                            if (pbType == type.intValue()) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            Logger.logDebugChunked("assembleTrackEvent(): " + pbType + " need't send trackingpingback");
                            return null;
                        }
                    }
                    // The remark holds the type followed by ";". For action types that do not
                    // contain "success", such as "httperror", the whole tracking URL and another
                    // ";" are added. A type such as "csuccess" keeps only the type.
                    trackEvent.remark = "" + pbType + ";";
                    if (!actType.contains("success")) {
                        trackEvent.remark += "" + trackingUrl + ";";
                    }
                }
            } catch (NumberFormatException e) {
                Logger.logErrorWithThrowable("assembleTrackEvent():", e);
            }
        }
        trackEvent.cookie = adInfo.getAdId();
        trackEvent.token = adInfo.getToken();
        // Without settings, requestId, headers and platform stay unset. That also leaves
        // buildSpecialValue2 with no special keys to copy.
        if (adSettings != null) {
            trackEvent.requestId = adSettings.getToken();
            trackEvent.headers = adSettings.getParams();
            trackEvent.platform = adSettings.getSessionId();
        }
        return trackEvent;
    }

    /**
     * Serializes one id's ad events: the base block, then an array with one object per pingback
     * type. Each object lists the albumId of every event in that type's group, while the timing,
     * remark, title, requestId, network, token and special fields come from the group's first
     * event. It returns "" when the id has no base event or JSON writing fails, and sendPingback
     * drops an empty body.
     */
    private String buildAdEventsValue2(int id) {
        try {
            JSONStringer jsonStringer = new JSONStringer();
            jsonStringer.object();
            TrackingParams baseEvent = this.baseEvents.get(id);
            if (baseEvent == null) {
                return "";
            }
            buildBaseEvent(baseEvent, jsonStringer);

            jsonStringer.key("").array();
            Map<Integer, List<TrackingParams>> groupMap = this.adPingbacks.get(id);
            if (groupMap != null && !groupMap.isEmpty()) {
                for (Integer type : groupMap.keySet()) {
                    int pbType = type.intValue();
                    List<TrackingParams> group = groupMap.get(pbType);
                    jsonStringer.object();
                    jsonStringer.key("").array();
                    if (group != null && !group.isEmpty()) {
                        for (TrackingParams event : group) {
                            jsonStringer.value(event.albumId);
                        }
                        jsonStringer.endArray();
                        // Only the first event's times and metadata are written, so the group
                        // assumes its events share these values.
                        TrackingParams first = group.get(0);
                        jsonStringer.key("").value(first.startTime);
                        jsonStringer.key("").value(first.endTime);
                        jsonStringer.key("").value(first.duration);
                        jsonStringer.key("").value(first.delay);
                        CommonUtils.putJsonValue(jsonStringer, "", first.remark);
                        CommonUtils.putJsonValue(jsonStringer, "", first.title);
                        CommonUtils.putJsonValue(jsonStringer, "", first.requestId);
                        CommonUtils.putJsonValue(jsonStringer, "tt", first.network);
                        CommonUtils.putJsonValue(jsonStringer, "", first.token);
                        buildSpecialValue2(first, jsonStringer);
                    }
                    jsonStringer.endObject();
                }
            }
            jsonStringer.endArray();
            jsonStringer.endObject();
            return jsonStringer.toString();
        } catch (JSONException e) {
            Logger.logErrorWithThrowable("buildAdEventsValue(): json error:", e);
            return "";
        }
    }

    /**
     * Writes the fixed device fields as top-level keys and builds a separate ";"-joined key:value
     * string that starts with videoId and the oaid client id. That string goes through
     * CommonUtils.xorBase64Encode and is stored under "encp". Any exception is logged and
     * swallowed, so the caller goes on writing into the same stringer.
     */
    private void buildBaseEvent(TrackingParams baseEvent, JSONStringer jsonStringer) {
        try {
            StringBuilder baseParams = new StringBuilder();
            baseParams.append("");
            baseParams.append(baseEvent.videoId);
            baseParams.append(";oaid:").append(CommonUtils.getClientId());
            CommonUtils.putJsonValue(jsonStringer, "", baseEvent.channelId);
            CommonUtils.putJsonValue(jsonStringer, "", baseEvent.referer);
            CommonUtils.putJsonValue(jsonStringer, "vv", baseEvent.appVersion);
            CommonUtils.putJsonValue(jsonStringer, "", baseEvent.deviceId);
            CommonUtils.putJsonValue(jsonStringer, "", baseEvent.userId);
            CommonUtils.putJsonValue(jsonStringer, "", baseEvent.pageUrl);
            CommonUtils.putJsonValue(jsonStringer, "", baseEvent.sessionId);
            jsonStringer.key("").value(baseEvent.retryCount);

            // Read once and passed to resolveBaseValue for each header key, so one privacy setting
            // applies to the whole block.
            int type = CommonUtils.getNotUploadPrivateInfo();

            Map<String, String> headers = baseEvent.headers;
            if (headers != null && !headers.isEmpty()) {
                // Each header key goes one of three ways. A base key is resolved and appended to
                // the encoded string. A key that is neither special nor ignored is written as
                // plain JSON. Special and ignored keys are skipped here; buildSpecialValue2 writes
                // the special ones for each event.
                for (String key : headers.keySet()) {
                    if (baseParamKeys.contains(key)) {
                        String value = resolveBaseValue(key, type);
                        // The resolved value, not the header's own value, is URL-encoded and then
                        // appended to the list.
                        value = CommonUtils.urlEncodeQuietly(value);
                        baseParams.append(";").append(key).append(":").append(value);
                    } else if (!specialKeys.contains(key) && !ignoredKeys.contains(key)) {
                        CommonUtils.putJsonValue(jsonStringer, key, headers.get(key));
                    }
                }
            }
            CommonUtils.putJsonValue(jsonStringer, "", "1");
            // This runs after the header loop, so base keys found in the headers are part of the
            // encoded value.
            CommonUtils.putJsonValue(jsonStringer, "encp", CommonUtils.xorBase64Encode(baseParams.toString(), ""));
        } catch (Exception e) {
            Logger.logErrorWithThrowable("buildBaseEventsValue(): json error:", e);
        }
    }

    /**
     * Serializes one id's monitor events. There is one JSON array per group name, with one object
     * per event holding its albumId, the two parsed counters, identity fields, the per-event
     * special fields and any matching-config extras. When the id has no base event, a fresh one
     * with null headers is used, so the block carries only the fixed device fields.
     */
    private String buildMonitorEventsValue2(int id) {
        try {
            JSONStringer jsonStringer = new JSONStringer();
            jsonStringer.object();
            TrackingParams baseEvent = this.baseEvents.get(id);
            if (baseEvent == null) {
                baseEvent = createBaseEvent(null);
            }
            buildBaseEvent(baseEvent, jsonStringer);
            Map<String, List<TrackingParams>> groupMap = this.monitorPingbacks.get(id);
            if (groupMap != null && !groupMap.isEmpty()) {
                for (String key : groupMap.keySet()) {
                    jsonStringer.key(key).array();
                    List<TrackingParams> group = groupMap.get(key);
                    if (group != null && !group.isEmpty()) {
                        for (TrackingParams event : group) {
                            jsonStringer.object();
                            jsonStringer.key("").array();
                            jsonStringer.value(event.albumId);
                            jsonStringer.endArray();
                            jsonStringer.key("").value(event.pageType);
                            jsonStringer.key("").value(event.adType);
                            CommonUtils.putJsonValue(jsonStringer, "", event.userAgent);
                            CommonUtils.putJsonValue(jsonStringer, "", event.imei);
                            CommonUtils.putJsonValue(jsonStringer, "", event.cookie);
                            CommonUtils.putJsonValue(jsonStringer, "", event.requestId);
                            CommonUtils.putJsonValue(jsonStringer, "", event.remark);
                            CommonUtils.putJsonValue(jsonStringer, "", event.token);
                            buildSpecialValue2(event, jsonStringer);
                            // Copies the matching-config entries as extra keys, except the key
                            // whose value addTrack already used as this group's name.
                            if (event.extras != null) {
                                Set<String> keys = event.extras.keySet();
                                if (keys != null) {
                                    for (String k : keys) {
                                        if (k.compareTo("") != 0) {
                                            jsonStringer.key(k).value(event.extras.get(k));
                                        }
                                    }
                                }
                            }
                            jsonStringer.endObject();
                        }
                        jsonStringer.endArray();
                    }
                }
            }
            jsonStringer.endObject();
            return jsonStringer.toString();
        } catch (JSONException e) {
            Logger.logErrorWithThrowable("buildMonitorEventsValue(): json error:", e);
            return "";
        }
    }

    /**
     * Adds the per-event fields: the platform value, the current server time as a string and, when
     * headers exist, every special key. A special key missing from the headers is passed to
     * putJsonValue with a null value. JSON and number errors are logged, not rethrown.
     */
    private void buildSpecialValue2(TrackingParams pingback, JSONStringer jsonStringer) {
        try {
            CommonUtils.putJsonValue(jsonStringer, "", pingback.platform);
            CommonUtils.putJsonValue(jsonStringer, "", "" + CommonUtils.getServerTime());
            Map<String, String> headers = pingback.headers;
            if (headers != null && !headers.isEmpty()) {
                for (String key : specialKeys) {
                    CommonUtils.putJsonValue(jsonStringer, key, headers.get(key));
                }
            }
        } catch (JSONException e) {
            Logger.logErrorWithThrowable("buildSpecialValue(): json error:", e);
        } catch (NumberFormatException e) {
            Logger.logErrorWithThrowable("buildSpecialValue():", e);
        }
    }

    /**
     * Serializes one id's statistics events under "statistics". A fresh base event with null
     * headers is used when the id has none, so the request is still sent.
     */
    private String buildStatisticsEventsValue2(int id) {
        Logger.logDebugChunked("buildStatisticsEventsValue: " + id);
        try {
            JSONStringer jsonStringer = new JSONStringer();
            jsonStringer.object();
            TrackingParams base = this.baseEvents.get(id);
            if (base == null) {
                Logger.logDebugChunked("no baseEvent");
                base = createBaseEvent(null);
            }
            buildBaseEvent(base, jsonStringer);
            jsonStringer.key("statistics").array();
            List<TrackingParams> eventList = this.statisticsPingbacks.get(id);
            if (eventList != null) {
                for (TrackingParams event : eventList) {
                    jsonStringer.object();
                    jsonStringer.key("").array();
                    jsonStringer.value(event.albumId);
                    jsonStringer.endArray();
                    jsonStringer.key("").value(event.pageType);
                    CommonUtils.putJsonValue(jsonStringer, "", event.userAgent);
                    CommonUtils.putJsonValue(jsonStringer, "", event.cookie);
                    CommonUtils.putJsonValue(jsonStringer, "", event.remark);
                    CommonUtils.putJsonValue(jsonStringer, "", event.requestId);
                    CommonUtils.putJsonValue(jsonStringer, "", event.imei);
                    CommonUtils.putJsonValue(jsonStringer, "", event.token);
                    buildSpecialValue2(event, jsonStringer);
                    jsonStringer.endObject();
                }
            }
            jsonStringer.endArray();
            jsonStringer.endObject();
            return jsonStringer.toString();
        } catch (JSONException e) {
            Logger.logErrorWithThrowable("buildStatisticsEventsValue(): json error:", e);
            return "";
        }
    }

    /**
     * Serializes all visit events into one body. The base block comes from whichever id the key
     * set's iterator returns first. If that id has no base event, it returns "" and nothing is
     * sent, and flushVisitPingback2 still clears every visit.
     */
    private String buildVisitEventsValue2() {
        if (this.visitPingbacks == null || this.visitPingbacks.isEmpty()) {
            return "";
        }
        Set<Integer> keySet = this.visitPingbacks.keySet();
        Logger.logDebugChunked("buildVisitEventsValue():" + keySet.size());
        int oneKey = keySet.iterator().next().intValue();
        TrackingParams baseEvent = this.baseEvents.get(oneKey);
        if (baseEvent == null) {
            return "";
        }
        try {
            JSONStringer jsonStringer = new JSONStringer();
            jsonStringer.object();
            buildBaseEvent(baseEvent, jsonStringer);
            jsonStringer.key("visit").array();
            // The visitPingbacks key set is iterated again, so each queued visit becomes one
            // object in the "visit" array, whichever id supplied the base block.
            for (Integer id : keySet) {
                TrackingParams pingback = this.visitPingbacks.get(id.intValue());
                jsonStringer.object();
                jsonStringer.key("").array().value(pingback.albumId).endArray();
                CommonUtils.putJsonValue(jsonStringer, "", pingback.remark);
                CommonUtils.putJsonValue(jsonStringer, "pp", CommonUtils.getPpValue());
                buildSpecialValue2(pingback, jsonStringer);
                jsonStringer.endObject();
            }
            jsonStringer.endArray();
            jsonStringer.endObject();
            return jsonStringer.toString();
        } catch (JSONException e) {
            Logger.logErrorWithThrowable("buildVisitEventsValue(): json error:", e);
            return "";
        }
    }

    /**
     * Fills the fixed device and session fields from CommonUtils. The given headers decide which
     * extra base, plain and special keys buildBaseEvent and buildSpecialValue2 can emit, and the
     * callers shown here pass null.
     */
    private TrackingParams createBaseEvent(Map<String, String> headers) {
        TrackingParams baseEvent = new TrackingParams();
        baseEvent.channelId = CommonUtils.getDeviceKey();
        baseEvent.videoId = CommonUtils.getCupidUserId();
        baseEvent.deviceId = "";
        baseEvent.appVersion = CommonUtils.getDeviceOsType();
        baseEvent.userId = CommonUtils.getSessionKey();
        baseEvent.pageUrl = String.valueOf(CommonUtils.getSdkType());
        baseEvent.referer = CommonUtils.getReferer();
        baseEvent.headers = headers;
        return baseEvent;
    }

    /**
     * Sends one request per id, then clears the whole map even when an exception stopped the loop
     * early, so the unsent ids are dropped, not retried.
     */
    private synchronized void flushAdPingback2() {
        if (this.adPingbacks.isEmpty()) {
            return;
        }
        try {
            for (Integer id : this.adPingbacks.keySet()) {
                String params = buildAdEventsValue2(id.intValue());
                sendPingback(params);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("flushAdPingback(): ", e);
        }
        this.adPingbacks.clear();
    }

    /**
     * Sends one request per monitor id, then clears everything. The same drop-on-failure rule as
     * the ad flush applies.
     */
    private synchronized void flushMonitorPingback2() {
        if (this.monitorPingbacks.isEmpty()) {
            return;
        }
        try {
            for (Integer id : this.monitorPingbacks.keySet()) {
                String errorParams = buildMonitorEventsValue2(id.intValue());
                sendPingback(errorParams);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("flushMonitorPingback(): ", e);
        }
        this.monitorPingbacks.clear();
    }

    /**
     * Unlike the other flushes, this sends a single request for all queued visits, then clears
     * them.
     */
    private synchronized void flushVisitPingback2() {
        if (this.visitPingbacks.isEmpty()) {
            return;
        }
        try {
            String visitParams = buildVisitEventsValue2();
            sendPingback(visitParams);
        } catch (Exception e) {
            Logger.logErrorWithThrowable("flushVisitPingback(): ", e);
        }
        this.visitPingbacks.clear();
    }

    /**
     * Returns null for an unknown action type or an empty table. The lookup is exact and
     * case-sensitive.
     */
    private EventConfig getEventConfig(String actType) {
        if (this.eventConfigs == null || this.eventConfigs.isEmpty()) {
            return null;
        }
        return this.eventConfigs.get(actType);
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked first read see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static PingbackManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (PingbackManager.class) {
            if (instance == null) {
                instance = new PingbackManager();
            }
        }
        return instance;
    }

    /**
     * Checks the privacy rule first: with type 1, any ignored key resolves to "" before the
     * per-key lookups run. Otherwise the key picks one CommonUtils value, and a key with no branch
     * yields "".
     */
    public static String resolveBaseValue(String key, int type) {
        if (ignoredKeys.contains(key) && type == 1) {
            return "";
        } else if ("".equals(key)) {
            return CommonUtils.getCupidUserId();
        } else if ("".equals(key)) {
            return CommonUtils.getPlatformSecret();
        } else if ("".equals(key)) {
            return CommonUtils.getNetworkName();
        } else if ("".equals(key)) {
            return CommonUtils.getPlatformCode();
        } else if ("".equals(key)) {
            return CommonUtils.getRegion();
        } else if ("".equals(key)) {
            return CommonUtils.getCarrier();
        } else if ("oaid".equals(key)) {
            return CommonUtils.getClientId();
        } else {
            return "";
        }
    }

    /**
     * Fills the action-type table read by getEventConfig. Keys must match the actType strings
     * callers pass, exactly and case-sensitively. Each EventConfig supplies the code and name that
     * are copied into albumId and userAgent.
     */
    private void initEventConfigs() {
        this.eventConfigs.put("visit", new EventConfig("", "", ""));
        this.eventConfigs.put("inventory", new EventConfig("", "", ""));
        this.eventConfigs.put("success", new EventConfig("", "", ""));
        this.eventConfigs.put("httperror", new EventConfig("", "", "701"));
        this.eventConfigs.put("timeout", new EventConfig("", "", "702"));
        this.eventConfigs.put("parseerror", new EventConfig("", "", "704"));
        this.eventConfigs.put("start", new EventConfig("", "", ""));
        this.eventConfigs.put("firstQuartile", new EventConfig("", "", ""));
        this.eventConfigs.put("midpoint", new EventConfig("", "mid", ""));
        this.eventConfigs.put("thirdQuartile", new EventConfig("", "", ""));
        this.eventConfigs.put("complete", new EventConfig("", "", ""));
        this.eventConfigs.put("skip", new EventConfig("", "", ""));
        this.eventConfigs.put("csuccess", new EventConfig("", "", ""));
        this.eventConfigs.put("chttperror", new EventConfig("", "", "601"));
        this.eventConfigs.put("ctimeout", new EventConfig("", "", "602"));
        this.eventConfigs.put("cparamerror", new EventConfig("", "", "603"));
        this.eventConfigs.put("asuccess", new EventConfig("", "", ""));
        this.eventConfigs.put("ahttperror", new EventConfig("", "", "1101"));
        this.eventConfigs.put("atimeout", new EventConfig("", "", "1102"));
        this.eventConfigs.put("aparamerror", new EventConfig("", "", "1103"));
        this.eventConfigs.put("tsuccess", new EventConfig("", "", ""));
        this.eventConfigs.put("thttperror", new EventConfig("", "", "1501"));
        this.eventConfigs.put("ttimeout", new EventConfig("", "", "1502"));
        this.eventConfigs.put("tparamerror", new EventConfig("", "", "1503"));
        this.eventConfigs.put("stadplayduration", new EventConfig("", "", ""));
        this.eventConfigs.put("stadareaclick", new EventConfig("", "", ""));
        this.eventConfigs.put("stadclose", new EventConfig("", "", ""));
        this.eventConfigs.put("multiImpression", new EventConfig("", "", ""));
        this.eventConfigs.put("", new EventConfig("", "", ""));
        this.eventConfigs.put("apkUrlUpload", new EventConfig("", "", "1601"));
        this.eventConfigs.put("maxRotatedAngle", new EventConfig("", "", "1604"));
        this.eventConfigs.put("linkInfo", new EventConfig("", "", "1605"));
        this.eventConfigs.put("atcs", new EventConfig("", "", "1610"));
        this.eventConfigs.put("", new EventConfig("", "", "2002"));
        this.eventConfigs.put("splashCostTime", new EventConfig("", "", "2006"));
        this.eventConfigs.put("adnInitCostTime", new EventConfig("", "", "2005"));
        this.eventConfigs.put("appointment", new EventConfig("", "", "2009"));
        this.eventConfigs.put("", new EventConfig("", "", "4"));
        this.eventConfigs.put("", new EventConfig("", "", "3"));
        this.eventConfigs.put("", new EventConfig("", "", "2"));
        this.eventConfigs.put("", new EventConfig("", "", "5"));
        this.eventConfigs.put("reqInitLogin", new EventConfig("", "", "1701"));
        this.eventConfigs.put("guideForFirstStart", new EventConfig("", "", "1711"));
        this.eventConfigs.put("startFromPush", new EventConfig("", "", "1712"));
        this.eventConfigs.put("pulledByThird", new EventConfig("", "", "1713"));
        this.eventConfigs.put("inletSummation", new EventConfig("", "", "1714"));
        this.eventConfigs.put("pulledUpByCooperationChannel", new EventConfig("", "", "1715"));
        this.eventConfigs.put("teens", new EventConfig("", "", "1717"));
        this.eventConfigs.put("pushNotOpen", new EventConfig("", "", "1719"));
        this.eventConfigs.put("adSwitchClose", new EventConfig("", "", "1718"));
        this.eventConfigs.put("initLoginTimeout", new EventConfig("", "", "1721"));
        this.eventConfigs.put("initLoginError", new EventConfig("", "", "1722"));
        this.eventConfigs.put("adMixerError", new EventConfig("", "", "1723"));
        this.eventConfigs.put("adMixerTimeout", new EventConfig("", "", "1724"));
        this.eventConfigs.put("debugInfoDeleted", new EventConfig("", "", "1725"));
        this.eventConfigs.put("adResponseNotEmpty", new EventConfig("", "", "1726"));
        this.eventConfigs.put("hasPlayableAds", new EventConfig("", "", "1727"));
        this.eventConfigs.put("noValidAdInfo", new EventConfig("", "", "1728"));
        this.eventConfigs.put("hasEmptyTrackings", new EventConfig("", "", "1729"));
        this.eventConfigs.put("outOfValidPeriod", new EventConfig("", "", "1731"));
        this.eventConfigs.put("responseError", new EventConfig("", "", "1732"));
        this.eventConfigs.put("getNotShow", new EventConfig("", "", "1733"));
        this.eventConfigs.put("adShowSuccess", new EventConfig("", "", "1730"));
        this.eventConfigs.put("notShowCupidBt", new EventConfig("", "", "1734"));
        this.eventConfigs.put("downloadFailed", new EventConfig("", "", "1735"));
        this.eventConfigs.put("notDownloadYet", new EventConfig("", "", "1736"));
        this.eventConfigs.put("netNotAllowed", new EventConfig("", "", "1737"));
        this.eventConfigs.put("creativeDeleted", new EventConfig("", "", "1738"));
        this.eventConfigs.put("notEnoughSpace", new EventConfig("", "", "1739"));
        this.eventConfigs.put("creativeError", new EventConfig("", "", "1740"));
        this.eventConfigs.put("reqTeens", new EventConfig("", "", "1741"));
        this.eventConfigs.put("notInTime", new EventConfig("", "", "1744"));
        this.eventConfigs.put("orderCancelSense", new EventConfig("", "", "1745"));
        this.eventConfigs.put("callbackTimeout", new EventConfig("", "", "1790"));
        this.eventConfigs.put("checkReqTotal", new EventConfig("", "", "1750"));
        this.eventConfigs.put("checkReqTimeout", new EventConfig("", "", "1751"));
        this.eventConfigs.put("checkReqError", new EventConfig("", "", "1752"));
        this.eventConfigs.put("notFirstShowing", new EventConfig("", "", "1753"));
        this.eventConfigs.put("checkReqSuccess", new EventConfig("", "", "1754"));
        this.eventConfigs.put("notFirstShowingByPush", new EventConfig("", "", "1755"));
        this.eventConfigs.put("checkReqSuccessByPush", new EventConfig("", "", "1756"));
        this.eventConfigs.put("checkRealTotal", new EventConfig("", "", "1780"));
        this.eventConfigs.put("checkRealTimeout", new EventConfig("", "", "1781"));
        this.eventConfigs.put("checkRealError", new EventConfig("", "", "1782"));
        this.eventConfigs.put("notReal", new EventConfig("", "", "1783"));
        this.eventConfigs.put("realParseError", new EventConfig("", "", "1784"));
        this.eventConfigs.put("checkRealSuccess", new EventConfig("", "", "1785"));
        this.eventConfigs.put("realAdnError", new EventConfig("", "", "1786"));
        this.eventConfigs.put("adnExpired", new EventConfig("", "", "1787"));
        this.eventConfigs.put("adnImpression", new EventConfig("", "", "1788"));
        this.eventConfigs.put("adnNotInit", new EventConfig("", "", "1789"));
        this.eventConfigs.put("hotStartWithoutColdStart", new EventConfig("", "", "1771"));
        this.eventConfigs.put("hotStartIsNotOpen", new EventConfig("", "", "1772"));
        this.eventConfigs.put("hotStartImpressionIntervalNotFit", new EventConfig("", "", "1773"));
        this.eventConfigs.put("hotStartIntervalNotFit", new EventConfig("", "", "1774"));
        this.eventConfigs.put("hotStartOutMaxImpressions", new EventConfig("", "", "1775"));
        this.eventConfigs.put("hotStartBannedByConfig", new EventConfig("", "", "1776"));
        this.eventConfigs.put("hotStartAppStartIntervalNotFit", new EventConfig("", "", "1777"));
        this.eventConfigs.put("gsis", new EventConfig("", "", "2001"));
        this.eventConfigs.put("gsme", new EventConfig("", "", "2011"));
        this.eventConfigs.put("", new EventConfig("", "", "2012"));
        this.eventConfigs.put("", new EventConfig("", "", "2010"));
        this.eventConfigs.put("gsha", new EventConfig("", "", "2020"));
        this.eventConfigs.put("gshe", new EventConfig("", "", "2021"));
        this.eventConfigs.put("", new EventConfig("", "", "2022"));
        this.eventConfigs.put("gspe", new EventConfig("", "", "2023"));
        this.eventConfigs.put("gshae", new EventConfig("", "", "2024"));
        this.eventConfigs.put("gsim", new EventConfig("", "", "2030"));
        this.eventConfigs.put("gsce", new EventConfig("", "", "2031"));
        this.eventConfigs.put("", new EventConfig("", "", "2032"));
        this.eventConfigs.put("", new EventConfig("", "", "2033"));
        this.eventConfigs.put("gspi", new EventConfig("", "", "2034"));
        this.eventConfigs.put("", new EventConfig("", "", "2035"));
        this.eventConfigs.put("", new EventConfig("", "", "2036"));
        this.eventConfigs.put("gsde", new EventConfig("", "", "2040"));
        this.eventConfigs.put("", new EventConfig("", "", "2041"));
        this.eventConfigs.put("fiha", new EventConfig("", "", "2050"));
        this.eventConfigs.put("fihe", new EventConfig("", "", "2051"));
        this.eventConfigs.put("", new EventConfig("", "", "2052"));
        this.eventConfigs.put("fiim", new EventConfig("", "", "2060"));
        this.eventConfigs.put("firc", new EventConfig("", "", "2061"));
        this.eventConfigs.put("figsc", new EventConfig("", "", "2062"));
        this.eventConfigs.put("fipi", new EventConfig("", "", "2063"));
        this.eventConfigs.put("fice", new EventConfig("", "", "2064"));
        this.eventConfigs.put("fict", new EventConfig("", "", "2065"));
        this.eventConfigs.put("fipr", new EventConfig("", "", "2066"));
    }

    /**
     * Ignores null or empty data, so a builder's "" result sends nothing. Otherwise the JSON is
     * URL-encoded as UTF-8 into the body of a POST to ScanMarks.getBaseUrl() and sent
     * asynchronously. Errors while building the request are logged with the data and never
     * rethrown, and the response is not looked at here.
     */
    public static void sendPingback(String pingbackData) {
        if (!CommonUtils.isNotEmpty(pingbackData)) {
            return;
        }
        try {
            HttpRequest request = HttpRequest.builder().setMethod("POST").setBody(""
                    + URLEncoder.encode(pingbackData, "UTF-8"))
                    .setUrl(ScanMarks.getBaseUrl())
                    .build();
            Logger.logDebugWithArgs("a71_request", "send ping back", request.hashCode(), pingbackData);
            request.sendAsync();
        } catch (Exception e) {
            Logger.logErrorWithThrowable("sendPingbackData(): Exception. data: " + pingbackData, e);
        }
    }

    /**
     * Counts the queued work in different units per buffer. Ad entries count one per pingback
     * type, monitor and statistics entries one per event, and visits one per id. Example: 2 ad
     * types, 5 monitor events, 2 statistics events and 1 visit give 10, which reaches the fallback
     * threshold of 10 and flushes everything.
     */
    private void tryToFlushPingback2() {
        int adEventCount = 0;
        int monitorEventCount = 0;
        int count = 0;
        for (Map<Integer, List<TrackingParams>> groupMap : this.adPingbacks.values()) {
            if (groupMap != null) {
                adEventCount += groupMap.size();
            }
        }
        for (Map<String, List<TrackingParams>> groupMap : this.monitorPingbacks.values()) {
            if (groupMap != null) {
                for (List<TrackingParams> group : groupMap.values()) {
                    if (group != null) {
                        monitorEventCount += group.size();
                    }
                }
            }
        }
        for (List<TrackingParams> eventList : this.statisticsPingbacks.values()) {
            if (eventList != null) {
                count += eventList.size();
            }
        }
        int totalSize = adEventCount + monitorEventCount + count + this.visitPingbacks.keySet().size();
        // The threshold is read from the preference on every call, so a changed value takes effect
        // at the next add. The 10 is the fallback handed to stringToInt.
        int flushThreshold = CommonUtils.stringToInt(PreferenceStore.getInstance().getString5("max_pb_flush_threshold"), 10);
        Logger.logDebugChunked("tryToFlushPingback(): count = " + totalSize + ", flushThreshold = " + flushThreshold);
        if (totalSize >= flushThreshold) {
            flushAll();
        }
    }

    /**
     * Builds a statistics event with no ad context. One random id serves as both platform and
     * requestId, and the remark is params joined by CommonUtils.buildQueryString with ";" and ":".
     * The event is filed under id 0 with null settings, so only the shared threshold decides when
     * it is sent.
     */
    public void addStatistics(String actType, Map<String, Object> params) {
        Logger.logDebugChunked("addStatisticsPingback(): actType: " + actType);
        TrackingParams trackingParams = new TrackingParams();
        EventConfig config = getEventConfig(actType);
        if (config != null) {
            trackingParams.albumId = config.code;
            trackingParams.userAgent = config.name;
        }
        trackingParams.platform = CommonUtils.generateRandomId();
        trackingParams.requestId = trackingParams.platform;
        String remark = CommonUtils.buildQueryString(params, ";", ":", true);
        trackingParams.remark = remark;
        addStatisticsEntry(0, trackingParams, null);
    }

    /**
     * Does nothing unless the settings are non-null and enabled and adInfo is non-null. The party
     * picks the monitor group name: fixed names for the CUPID and ADX parties, and for THIRD the
     * value found in the matching config for the tracking URL. THIRD events also need that URL and
     * a non-empty match, and other parties are dropped. Events go under an id that
     * CommonUtils.clearLow16 derives from the ad's result id.
     */
    public void addTrack(TrackingParty party, String actType, AdInfo adInfo,
                         Map<String, String> params, AdSettings adSettings) {
        if (adSettings != null && adSettings.isEnabled() && adInfo != null) {
            Logger.logDebugChunked("addTrackPingback(): adId: " + adInfo.getAdId() + "; actType: " + actType + "; party:" + party);
            String remark = null;
            Map<String, Object> matchingConfig = null;
            if (party == TrackingParty.CUPID) {
                remark = "tracking";
            } else if (party == TrackingParty.ADX) {
                remark = "adxtracking";
            } else if (party == TrackingParty.THIRD) {
                String url = params != null ? params.get("trackingUrl") : null;
                if (url == null) {
                    return;
                }
                matchingConfig = adSettings.getMatchingConfig(url);
                if (matchingConfig.isEmpty()) {
                    return;
                }
                remark = String.valueOf(matchingConfig.get(""));
            } else {
                return;
            }
            // A null result means the URL's pingback type is not allowed by the settings. It is
            // logged and not queued.
            TrackingParams trackingParams = assembleTrackEvent2(actType, params, adInfo, adSettings, matchingConfig);
            if (trackingParams == null) {
                Logger.logDebugChunked("addTrackEvent(): null");
            } else {
                addMonitorPingback(CommonUtils.clearLow16(adInfo.getResultId()), remark, trackingParams);
            }
        }
    }

    /**
     * Each flush takes the lock on its own, so an event added between two steps waits in its
     * buffer for a later flush instead of joining this one.
     */
    public void flushAll() {
        flushStatistics();
        flushAdPingback2();
        flushMonitorPingback2();
        flushVisitPingback2();
    }

    /**
     * Public, so callers can force statistics out without the threshold. It sends one request per
     * id and clears the map afterwards, even if an exception cut the loop short.
     */
    public synchronized void flushStatistics() {
        if (this.statisticsPingbacks.isEmpty()) {
            return;
        }
        try {
            for (Integer id : this.statisticsPingbacks.keySet()) {
                String params = buildStatisticsEventsValue2(id.intValue());
                sendPingback(params);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("flushStatisticsPingback(): ", e);
        }
        this.statisticsPingbacks.clear();
    }
}
