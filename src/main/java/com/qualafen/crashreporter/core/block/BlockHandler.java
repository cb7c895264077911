/*
 * Receives block and loop timings from the main-thread loop monitor, drops implausible blocks, and
 * uploads a sampled block report only over Wi-Fi or Ethernet. init must run first: it stores the
 * context and params, builds the BlockSampler with its sampling strategy and, for an Application
 * context, registers with AppLifecycleMonitor. While monitoring is on, it counts loops, blocks and
 * total block time. On a return to the foreground with the flag set, it hands those counts to a
 * background task and then clears them.
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.qualafen.crashreporter.CrashReporter;
import com.qualafen.crashreporter.bean.BlockStatistics;
import com.qualafen.crashreporter.generic.CrashReportParams;
import com.qualafen.crashreporter.utils.CommonUtils;
import logging.DebugLog;
import com.qualafen.crashreporter.utils.DeliverUtils;
import com.qualafen.crashreporter.utils.JobManager;
import com.qualafen.crashreporter.utils.NetworkUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockHandler implements BlockLoopMonitor.BlockListener, IAppLifecycleListener {

    /**
     * Created lazily on the first getInstance call.
     */
    private static BlockHandler sInstance = null;

    private BlockSampler blockSampler;
    /**
     * Holds 500 ms only until init replaces it with the value from the params.
     */
    private long blockThresholdMillis = 500;//ms
    /**
     * These three counters grow only while monitoring is true, and resetCounters clears them.
     */
    volatile long blockCount = 0;
    volatile long loopCount = 0;
    volatile long totalBlockMillis = 0;

    Context context;
    private String appId;
    CrashReportParams params;

    /**
     * Stays false until the first return to the foreground, so nothing is counted before then. If
     * the context is not an Application, that callback is never registered and the counters stay
     * at zero.
     */
    private boolean monitoring = false;

    // Lets the background tasks of this package send a mirror report.
    static boolean postMirrorReport(BlockHandler handler, JSONObject blockReport, String url) {
        return handler.sendMirrorReport(blockReport, url);
    }

    public static BlockHandler getInstance() {
        if (sInstance == null) {
            sInstance = new BlockHandler();
        }
        return sInstance;
    }

    private BlockHandler() {
    }

    public void init(Context context, String appId, CrashReportParams params) {
        this.context = context;
        this.appId = appId;
        this.params = params;

        // Any non-zero switch value turns block sampling on.
        boolean openBlock = params.getBlockSwitch() == 0 ? false : true;
        blockThresholdMillis = params.getBlockThresholdMills();
        BlockSamplerStrategy blockSamplerStrategy = new BlockSamplerStrategy(openBlock, params.getBlockSamplerRate());
        blockSampler = new BlockSampler(context, appId, Looper.getMainLooper().getThread(), params, blockSamplerStrategy);

        if (context instanceof Application) {
            AppLifecycleMonitor.getInstance().attach((Application) context);
            AppLifecycleMonitor.getInstance().setAppLifecycleListener(this);
        } else {
            DebugLog.e("BlockHandler", "context is not application");
        }
    }

    public BlockSampler getBlockSampler() {
        return blockSampler;
    }

    public long getSampleDelay() {
        // Samples start at 80% of the threshold; for example, 500 ms gives (long) 400.0F = 400 ms.
        return (long) (blockThresholdMillis * 0.8F);
    }

    public long getBlockThresholdMillis() {
        return blockThresholdMillis;
    }

    @Override
    public void onBlockEvent(long blockStartWallMillis, long blockEndWallMillis, long blockStartThreadMillis, long blockEndThreadMillis) {
        final long timeCost = blockEndWallMillis - blockStartWallMillis;
        final long threadTimeCost = blockEndThreadMillis - blockStartThreadMillis;
        DebugLog.w("BlockHandler", "onBlockEvent timeCost = " + timeCost + " threadTimeCost = " + threadTimeCost);

        // A block whose thread CPU time is under 10 ms, or whose wall or thread time is over 10000
        // ms, is dropped. For example, 600 ms wall with 5 ms thread time is discarded, while 600
        // ms wall with 300 ms thread time is kept.
        if (isInvalidBlock(timeCost, threadTimeCost)) {
            return;
        }

        // The counters depend on monitoring, but a report is still built and sent while monitoring
        // is off.
        if (monitoring) {
            blockCount++;
            totalBlockMillis += timeCost;
        }

        // If the sampler has nothing to report (null), the event ends here without an upload.
        JSONObject blockReport = getBlockSampler().buildBlockReport();
        if (blockReport != null) {
            String version = CrashReporter.getInstance().getPatchVersion();
            String crpo = params.getCrpo();
            String crplg = params.getCrplg();
            String appVersion = "";

            BlockStatistics blockStatistics = new BlockStatistics(crpo, crplg, appVersion, version);
            String url = DeliverUtils.constructUrl(context, blockStatistics);

            try {
                blockReport.put("ttcost", threadTimeCost);
                blockReport.put("tcost", timeCost);
                DeliverUtils.addMirrorPublicParamsToBody(context, blockReport, blockStatistics);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            boolean reportResult = sendGzipReport(blockReport, url);
            DebugLog.d("BlockHandler", "postBlockReport result: " + reportResult);
        }

    }

    @Override
    public void onLoopEvent(long blockStartWallMillis, long blockEndWallMillis) {
        if (monitoring) {
            loopCount++;
        }
    }

    private boolean isInvalidBlock(long timeCost, long threadTimeCost) {
        return threadTimeCost < 10L || timeCost > 10000L || threadTimeCost > 10000L;
    }

    /**
     * Hands the frame statistics of the previous session to a background task.
     */
    private void reportFrameCount() {
        if (loopCount > 0) {
            // The average uses max(1, blockCount) so that zero blocks gives 0 instead of dividing
            // by zero; for example, 3 blocks totaling 1800 ms give 600 ms.
            saveFrameCount(blockCount, loopCount, totalBlockMillis / Math.max(1, blockCount));
        } else {
            // A session with no counted loops is reported through a separate empty task.
            saveEmptyFrameCount();
        }
    }

    private void saveEmptyFrameCount() {
        JobManager.getInstance().postRunnable(new EmptyFrameCountTask(this));
    }

    final void saveFrameCount(long blockCount, long loopCount, long averageBlockMillis) {
        JobManager.getInstance().postRunnable(new FrameCountReportTask(this, blockCount, loopCount, averageBlockMillis));
    }

    /**
     * Returns false without sending when init has not run or the device is on neither Wi-Fi nor
     * Ethernet; otherwise it returns the result of the mirror post.
     */
    private boolean sendMirrorReport(JSONObject blockReport,String url) {
        boolean reportResult = false;
        if (context == null) {
            DebugLog.e("BlockHandler", "BlockHandler not initialized");
        }else  if (NetworkUtil.isWifiOrEthernetOn(context)){
            reportResult = DeliverUtils.postWithMirror(blockReport, url);
        } else {
            DebugLog.log("BlockHandler", "Send BlockFrameCount: not in wifi or ethernet status");
        }
        return reportResult;
    }

    /**
     * Follows the same checks as sendMirrorReport but posts the body gzip-compressed.
     */
    private boolean sendGzipReport(JSONObject blockReport,String url) {
        boolean reportResult = false;
        Log.i("BlockHandler","post block report");
        if (context == null) {
            DebugLog.e("BlockHandler", "BlockHandler not initialized");
        }else  if (NetworkUtil.isWifiOrEthernetOn(context)){
            reportResult = DeliverUtils.postWithGzip(blockReport, url);
        } else {
            DebugLog.log("BlockHandler", "Send BlockReport: not in wifi or ethernet status");
        }
        return reportResult;
    }

    private void resetCounters() {
        blockCount = 0;
        loopCount = 0;
        totalBlockMillis = 0;
    }

    final String getFrameCountPath() {
        return CommonUtils.getBlockDirectory(context) + File.separator + "frame_count";
    }

    @Override
    public void onForegroundToBackground(Activity activity) {
        // Counting stops before the background task is queued.
        monitoring = false;
        JobManager.getInstance().postRunnable(new ForegroundSwitchTask(this));
    }

    @Override
    public void onBackgroundToForeground(Activity activity, Boolean foreground) {
        // Unboxes the flag, so a null argument would throw. When the flag is false, counting
        // resumes on top of the existing totals.
        if (foreground) {
            reportFrameCount();
            resetCounters();
        }
        monitoring = true;
    }


}
