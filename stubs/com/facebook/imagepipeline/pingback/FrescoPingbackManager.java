/*
 * Stand-in for a class of the app's own modified Fresco build (the image pipeline's pingback
 * manager), which is not served. It keeps one pingback record per image URL (view size, cache
 * source, network timings, extra fields) for the image loader and its interceptors to read and
 * annotate. The fork's decoders, which would mark URLs whose HEIC decode failed and send the
 * records, are not here: no URL is ever marked, and nothing is sent.
 */
package com.facebook.imagepipeline.pingback;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FrescoPingbackManager {

    private static final int MAX_RECORDS = 200;

    private static final Map<String, QYFrescoPingbackInfo> records =
            new LinkedHashMap<String, QYFrescoPingbackInfo>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, QYFrescoPingbackInfo> eldest) {
                    return size() > MAX_RECORDS;
                }
            };

    private static final Set<String> heicFailUrls = ConcurrentHashMap.newKeySet();

    private static FrescoPingbackHandler pingbackHandler;
    private static long memoryStaticInterval;
    private static boolean postMemoryHit;
    private static final Map<String, String> settingInfo = new HashMap<>();

    /** One image request's pingback record. */
    public static class QYFrescoPingbackInfo {
        public String url;
        public int viewHeight;
        public int viewWidth;
        public boolean attachedToWindow;
        public String activityName;
        public Map<String, String> pingbackInfoExpand;
        public Object netStatisticsEntity;
        public boolean fromNetwork;
        public boolean fromDisk;
        public boolean fromMemory;
        public boolean fromMemoryCache;
        public long fetchStartTime;
        public long dnsStart;
        public long dnsEnd;
        public long connectStart;
        public long connectEnd;
        public long requestHeadStart;
        public long requestHeadEnd;
        public long finalImageSetTime;

        QYFrescoPingbackInfo(String url) {
            this.url = url;
        }
    }

    public static QYFrescoPingbackInfo getPingbackInfo(String url) {
        if (url == null) {
            return null;
        }
        synchronized (records) {
            return records.get(url);
        }
    }

    private static QYFrescoPingbackInfo obtain(String url) {
        synchronized (records) {
            QYFrescoPingbackInfo info = records.get(url);
            if (info == null) {
                info = new QYFrescoPingbackInfo(url);
                records.put(url, info);
            }
            return info;
        }
    }

    /** Whether decoding this URL as HEIC failed before. */
    public static boolean isCantainHeicFailUrl(String url) {
        return url != null && heicFailUrls.contains(url);
    }

    public static void onImageViewInit(String url, Activity activity, int height, int width,
                                       boolean attachedToWindow, Map<String, String> pingbackInfoExpand) {
        if (url == null) {
            return;
        }
        QYFrescoPingbackInfo info = obtain(url);
        info.viewHeight = height;
        info.viewWidth = width;
        info.attachedToWindow = attachedToWindow;
        info.activityName = activity != null ? activity.getClass().getName() : null;
        if (pingbackInfoExpand != null) {
            info.pingbackInfoExpand = pingbackInfoExpand;
        }
    }

    public static void onFinalImageSet(String url, Activity activity, int height, int width,
                                       Map<String, String> pingbackInfoExpand, Object imageInfo,
                                       Object animatable, Throwable throwable) {
        if (url == null) {
            return;
        }
        QYFrescoPingbackInfo info = obtain(url);
        info.viewHeight = height;
        info.viewWidth = width;
        info.activityName = activity != null ? activity.getClass().getName() : null;
        if (pingbackInfoExpand != null) {
            info.pingbackInfoExpand = pingbackInfoExpand;
        }
        info.finalImageSetTime = System.currentTimeMillis();
    }

    public static void setFetchStartTime(String url, long time) {
        if (url != null) {
            obtain(url).fetchStartTime = time;
        }
    }

    public static void setDnsStart(String url, long time) {
        QYFrescoPingbackInfo info = getPingbackInfo(url);
        if (info != null) {
            info.dnsStart = time;
        }
    }

    public static void setDnsEnd(String url, long time) {
        QYFrescoPingbackInfo info = getPingbackInfo(url);
        if (info != null) {
            info.dnsEnd = time;
        }
    }

    public static void setConnectStart(String url, long time) {
        QYFrescoPingbackInfo info = getPingbackInfo(url);
        if (info != null) {
            info.connectStart = time;
        }
    }

    public static void setConnectEnd(String url, long time) {
        QYFrescoPingbackInfo info = getPingbackInfo(url);
        if (info != null) {
            info.connectEnd = time;
        }
    }

    public static void setRequestHeadStart(String url, long time) {
        QYFrescoPingbackInfo info = getPingbackInfo(url);
        if (info != null) {
            info.requestHeadStart = time;
        }
    }

    public static void setRequestHeadEnd(String url, long time) {
        QYFrescoPingbackInfo info = getPingbackInfo(url);
        if (info != null) {
            info.requestHeadEnd = time;
        }
    }

    public static void setPingbackHandler(FrescoPingbackHandler handler) {
        pingbackHandler = handler;
    }

    public static void setMemoryStaticInterval(long interval) {
        memoryStaticInterval = interval;
    }

    public static void setPostMemeryHitInfo(boolean post) {
        postMemoryHit = post;
    }

    /** Keeps the loader's settings (memory and bitmap config) for the records. */
    public static void handleSettingInfo(Map<String, String> info) {
        if (info == null) {
            return;
        }
        synchronized (settingInfo) {
            settingInfo.putAll(info);
        }
    }
}
