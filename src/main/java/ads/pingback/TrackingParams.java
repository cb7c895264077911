/*
 * Bundles the fields that describe one ad tracking request into a mutable holder with public
 * fields. It has no logic. Most fields start null. The timing fields start at -1, the counters and
 * page and slot types at 0, and source and remark as empty strings.
 */
package ads.pingback;

import java.util.Map;

class TrackingParams {
    public String requestId;
    public String channelId;
    public String albumId;
    public String videoId;
    public String appVersion;
    public String platform;
    public String network;
    public String userId;
    public String token;
    public String userAgent;
    public String title;
    public String cookie;
    public Map<String, String> headers;
    public Map<String, Object> extras;
    public String referer;
    public String imei;
    public String pageUrl;
    public String deviceId;
    public String sessionId;
    public String source = "";
    public int adType = -1;
    public int pageType = 0;
    public int slotType = 0;
    public long startTime = -1L;
    public long endTime = -1L;
    public long duration = -1L;
    public long delay = -1L;
    public int retryCount = 0;
    public String remark = "";

    public TrackingParams() {}
}
