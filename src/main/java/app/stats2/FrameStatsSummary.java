/*
 * Builds a one-off summary of frozen frames from PageFrameStats in its constructor and keeps the
 * results alongside the AppDetails fields. Only pages that report frozen frames add to the totals
 * and get a JSON entry in details, keyed by page name.
 */
package app.stats2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.PageFrameStats;

public class FrameStatsSummary extends AppDetails {

    private long fromFrameCount = 0;
    private long firstFrameTimeSum = 0;
    private long toFrameCount = 0;
    private long averageFirstFrameTime = 0;
    private JSONObject details = new JSONObject();
    public FrameStatsSummary(PageFrameStats statMap) {
        // Without a frozen page, every total stays 0 and details stays an empty object.
        if (!statMap.hasFrozenPage()) {
            return;
        }

        for (Map.Entry<String, PageFrameStats.PageStat> msgEntry : statMap.getPageStats().entrySet()) {
            PageFrameStats.PageStat entry = msgEntry.getValue();
            if (entry != null && entry.hasFrozenFrames()) {
                fromFrameCount += entry.getFrozenCount();
                firstFrameTimeSum += entry.getFrozenTime();
                toFrameCount += entry.getFrameCount();

                JSONObject detail = new JSONObject();
                try {
                    detail.put("ffc", entry.getFrozenCount());
                    detail.put("tfc", entry.getFrameCount());
                    detail.put("fft", entry.getFrozenTime());
                    // This is the page's integer mean frozen time, with the divisor floored at 1;
                    // for example, 250 over 3 frozen frames gives 83.
                    detail.put("aff", entry.getFrozenTime() / Math.max(1, entry.getFrozenCount()));
                    details.put(entry.getPageName(), detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The overall mean is summed frozen time over summed frozen count, for example 600 over 4
        // gives 150; with no frozen frames it is 0 divided by 1.
        averageFirstFrameTime = firstFrameTimeSum / Math.max(1, fromFrameCount);
    }

    public long getAverageFirstFrameTime() {
        return averageFirstFrameTime;
    }

    public long getToFrameCount() {
        return toFrameCount;
    }

    public long getFromFrameCount() {
        return fromFrameCount;
    }

    public long getFirstFrameTimeSum() {
        return firstFrameTimeSum;
    }

    public JSONObject getDetails() {
        return details;
    }
}
