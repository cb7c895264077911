/*
 * Singleton ReportApi whose two service objects come from factory.a, given a config that holds the
 * app key. reportData hands the request to a ReportTask thread and blocks, polling the static
 * lastResult until a result arrives or about 300 seconds pass. logCollect calls its service on the
 * caller's thread.
 */
package app.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa_2;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import com.velreren.video.child.utils.StringUtils;

public class ReportClient implements ReportApi {

    public static ReportClient instance;

    public w_2 factory = null;

    public BugTrackMessageService bugTrackService = null;
    public DataReportService reportService = null;
    /**
     * Volatile because ReportTask writes it on another thread while reportData polls it.
     */
    public static volatile DataReportResult lastResult;
    /** Held while a report waits for its result; not the class lock, so getInstance is not blocked. */
    private static final Object REPORT_LOCK = new Object();

    public ReportClient(Context context, String appKey) {
        aa_2 config = new aa_2();
        config.a(appKey);
        factory = new h_2(context);
        bugTrackService = factory.a(BugTrackMessageService.class, config);
        reportService = factory.a(DataReportService.class, config);
    }

    public static DataReportService getReportService(ReportClient client) {
        return client.reportService;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    public static DataReportResult setLastResult(DataReportResult result) {
        lastResult = result;
        return result;
    }

    /**
     * 获取单例模式
     */
    public static synchronized ReportClient getInstance(Context context, String appKey) {
        if (instance == null) {
            instance = new ReportClient(context, appKey);
        }
        return instance;
    }

    /**
     * 上报通用数据
     */
    @Override
    public DataReportResult reportData(DataReportRequest req) throws InterruptedException {
        if (req == null) {
            return null;
        }

        // Holding REPORT_LOCK stops a second report from clearing lastResult while the first is
        // still waiting for it.
        synchronized (REPORT_LOCK) {
            if (reportService != null) {
                lastResult = null;
                new Thread(new ReportTask(this, req)).start();
                // The counter starts at 300000 and drops by 50 for each 50 ms sleep, so the wait
                // ends after at most 6001 sleeps, about 300 s. On timeout lastResult is still null
                // and null is returned.
                for (int i = 30 * 10000; lastResult == null && i >= 0; i -= 50) {
                    Thread.sleep(50);
                }
            }

            // When reportService is null, nothing is cleared or started, and the value left by an
            // earlier report is returned.
            return lastResult;
        }
    }

    /**
     * 日志收集
     * @param reqJson json
     */
    @Override
    public boolean logCollect(String reqJson) throws JSONException {
        if (StringUtils.isEmpty(reqJson)) {
            return false;
        }

        boolean flag = false;
        if (bugTrackService != null) {
            String response = null;
            try {
                response = bugTrackService.logCollect(StringUtils.toRequestJson(reqJson));
            } catch (Throwable e) {
            }

            if (!StringUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                // A response that is not JSON or lacks success throws JSONException to the caller.
                // A failed call only leaves response null, so the result stays false.
                flag = (Boolean) responseJson.get("success");
            }
        }

        return flag;
    }
}
