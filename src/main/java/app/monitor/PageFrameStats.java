package app.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

import logging2.Logger2;

/**
 * Frozen-frame statistics of one session, page by page: how many frames each page drew and how
 * many of them froze, and for how long.
 */
public class PageFrameStats {
    private final String sessionKey;
    private final String sessionName;
    private final Map<String, PageStat> pageStats = new LinkedHashMap<>();

    public PageFrameStats(String sessionKey, String sessionName) {
        this.sessionKey = sessionKey;
        this.sessionName = sessionName;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSessionName() {
        return sessionName;
    }

    public Map<String, PageStat> getPageStats() {
        return pageStats;
    }

    /**
     * Counts one drawn frame on the page; a frame that took frozenTimeMs > 0 also counts as frozen.
     */
    public void addFrame(String pageName, long frozenTimeMs) {
        PageStat stat = pageStats.get(pageName);
        if (stat == null) {
            stat = new PageStat(pageName);
            pageStats.put(pageName, stat);
        }
        stat.frameCount++;
        if (frozenTimeMs > 0) {
            stat.frozenCount++;
            stat.frozenTime += frozenTimeMs;
        }
    }

    public boolean hasFrozenPage() {
        for (PageStat stat : pageStats.values()) {
            if (stat != null && stat.hasFrozenFrames()) {
                return true;
            }
        }
        return false;
    }

    public void logStats(String tag) {
        for (PageStat stat : pageStats.values()) {
            Logger2.logError(String.format("[%s]: %s, frozen %d of %d frames, %d ms", tag, stat.pageName,
                    stat.frozenCount, stat.frameCount, stat.frozenTime));
        }
    }

    public static class PageStat {
        private final String pageName;
        private long frameCount;
        private long frozenCount;
        private long frozenTime;

        public PageStat(String pageName) {
            this.pageName = pageName;
        }

        public String getPageName() {
            return pageName;
        }

        public long getFrameCount() {
            return frameCount;
        }

        public long getFrozenCount() {
            return frozenCount;
        }

        public long getFrozenTime() {
            return frozenTime;
        }

        public boolean hasFrozenFrames() {
            return frozenCount > 0;
        }
    }
}
