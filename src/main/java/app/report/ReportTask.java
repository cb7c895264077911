/*
 * Runnable started by ReportClient.reportData that makes the blocking report call. It publishes
 * the returned result, or a failure result on any Throwable, to lastResult, which the caller is
 * polling.
 */
package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import com.velreren.video.child.utils.StringUtils;

public class ReportTask implements Runnable {

    public final ReportClient owner;
    public final DataReportRequest request;

    public ReportTask(ReportClient owner, DataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            ReportClient.setLastResult(ReportClient.getReportService(owner).reportData(request));
        } catch (Throwable e) {
            // The failure result carries success false and a resultCode made of a fixed prefix
            // plus the stack trace, so the waiting caller gets a non-null answer.
            DataReportResult failed = new DataReportResult();
            failed.success = false;
            failed.resultCode = "static data rpc upload error, " + StringUtils.stackTraceToString(e);
            ReportClient.setLastResult(failed);
            StringUtils.stackTraceToString(e);
        }
    }
}
