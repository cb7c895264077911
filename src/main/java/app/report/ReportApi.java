/*
 * Report contract implemented by ReportClient: it sends a general data request for a result, or a
 * log-collection JSON string for a success flag.
 */
package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface ReportApi {

    /**
     * 上报通用数据
     */
    DataReportResult reportData(DataReportRequest req) throws InterruptedException;

    /**
     * 日志收集
     * @param reqJson json
     */
    boolean logCollect(String reqJson) throws JSONException;

}
