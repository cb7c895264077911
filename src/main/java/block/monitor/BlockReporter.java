/*
 * Uploads block reports built from the sampler's latest stack, under a policy fixed at
 * construction. When reportAlways is set, every block is uploaded. Otherwise only blocks lasting
 * at least the ANR timeout are uploaded, capped per calendar day by a counter kept in
 * SharedPreferences and deduplicated per clock hour by a hash of the stack trace kept in memory.
 * Uploads happen only on Wi-Fi or Ethernet, and their result is only logged.
 */
package block.monitor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.crashreport.CrashReportConfig;

import collection.StringSet;

import com.qualafen.crashreporter.bean.BlockStatistics;

import pingback.PingbackService;

import logging.AppLogger;
import apm.util.AppUtils;
import com.velreren.video.child.utils.NetworkUtils;
import apm.util.UploadHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class BlockReporter implements BlockDispatcher.BlockListener {

    private CrashReportConfig config;
    private Context context;
    private StackSampler sampler;
    /**
     * When true, onBlock skips the timeout check, the daily cap and the hourly dedupe.
     */
    private final boolean reportAlways;

    // Report Policy
    private final int maxDailyCount;
    private SharedPreferences prefs;
    private final SimpleDateFormat dayFormat;
    /**
     * Produces the keys of postedByHour, one per clock hour, so the same stack can be reported
     * again in the next hour.
     */
    private final SimpleDateFormat hourFormat;
    /**
     * Gains one entry for each hour that saw a report; it lives only in memory, so dedupe starts
     * afresh in each process.
     */
    private final HashMap<String, Set<String>> postedByHour;

    BlockReporter(Context context, CrashReportConfig config, StackSampler sampler, boolean blockReportAlways) {
        log("init BlockProvider");
        this.config = config;
        // The Application context is kept so this long-lived listener holds no reference to an
        // activity.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        this.sampler = sampler;
        this.reportAlways = blockReportAlways;

        this.maxDailyCount = config.getLogcatLines();
        this.dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.hourFormat = new SimpleDateFormat("yyyy-MM-dd:HH");
        this.postedByHour = new HashMap<>();
        this.prefs = context.getSharedPreferences("BLOCK_SHARE_PREFERENCE", Context.MODE_PRIVATE);
    }

    private StackSampler getSampler() {
        return sampler;
    }

    private void log(String message) {
        AppLogger.debug("BlockProvider", "BlockProvider" + ":" + message);
    }

    /**
     * Returns false without sending when there is no context or the device is on neither Wi-Fi nor
     * Ethernet; otherwise the result of UploadHelper.send with the given report id.
     */
    private boolean sendReport(JSONObject json, String file) {
        if (context == null) {
            log("BlockHandler not initialized");
            return false;
        }
        if (!NetworkUtils.isWifiOrEthernet(context)) {
            log("Send BlockReport: not in wifi or ethernet status");
            return false;
        }
        return UploadHelper.send(json.toString(), file);
    }

    private void reportBlock(final long timeCost, final long timeCost2) {
        JSONObject report = getSampler().getReport();
        if (report != null) {
            // The statistics object carries the session id, log directory and Java extra into both
            // the report id and the report body.
            String sessionId = PingbackService.getInstance().getSessionId();
            String logDir = config.getLogDir();
            String javaExtra = config.getJavaExtra();
            BlockStatistics statistics = new BlockStatistics(logDir, javaExtra, "", sessionId);
            String file = UploadHelper.buildReportId(context, statistics);
            try {
                report.put("ttcost", timeCost2);
                report.put("tcost", timeCost);
                UploadHelper.fillStatistics(context, report, statistics);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            boolean uploadSuccess = sendReport(report, file);
            log("postBlockReport result: " + uploadSuccess);
        }
    }

    @Override
    public void onBlock(long timeCost, long threadCost) {
        log("onBlockEvent timeCost = " + timeCost + " threadTimeCost = " + threadCost);
        if (reportAlways) {
            reportBlock(timeCost, threadCost);
        } else if (config.getAnrTimeoutMs() <= timeCost) {
            String today = dayFormat.format(new Date());
            String toHour = hourFormat.format(new Date());
            String postDay = prefs.getString("TODAY_BLOCK_POST_DATE", "");
            int dailyPostCount;
            // A stored date other than today means a new day, so the count restarts at 0 and
            // today's date is saved.
            if (today.equals(postDay)) {
                dailyPostCount = prefs.getInt("TODAY_BLOCK_POST_COUNT", 0);
            } else {
                dailyPostCount = 0;
                prefs.edit().putString("TODAY_BLOCK_POST_DATE", today).apply();
            }
            if (dailyPostCount < maxDailyCount) {
                String traceHashCode = AppUtils.hashString(getSampler().getStackTrace());
                Set<String> postedHashSet = postedByHour.get(toHour);
                // A stack already sent this hour is skipped; with a cap of 3 and a stored count of
                // 2, a new stack is sent and the count becomes 3, after which every later block
                // that day is dropped.
                if (postedHashSet == null || !postedHashSet.contains(traceHashCode)) {
                    reportBlock(timeCost, threadCost);
                    if (postedHashSet == null) {
                        postedHashSet = new StringSet<>();
                        postedByHour.put(toHour, postedHashSet);
                    }
                    postedHashSet.add(traceHashCode);
                    dailyPostCount += 1;
                    // The count rises after reportBlock whether the upload succeeded, failed or
                    // was skipped for lack of Wi-Fi or Ethernet.
                    prefs.edit().putInt("TODAY_BLOCK_POST_COUNT", dailyPostCount).apply();
                }
            }
        }
    }

}
