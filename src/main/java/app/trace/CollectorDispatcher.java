/*
 * Routes one collected monitoring object to a single collector or reporter chosen by its runtime
 * type, with a cast in each branch. The instanceof tests run in order and stop at the first match,
 * so a value matching several types goes to the earliest one. Null and unlisted types are dropped
 * without any call.
 */
package app.trace;

import app.monitor.FpsRecord;
import app.monitor.OpenGLLeakInfo;
import app.monitor.OpenGLLeakRecord;
import app.monitor.PageFrameStats;
import app.stats2.PribeNoList;
import app.stats2.PribeNoSummaryList;
import app.stats2.HttpRecords;
import app.stats2.RemoteDebugRecord;
import app.trace3.TraceSpan;
import com.velreren.qyapm.agent.android.model.CommonModel;
import com.velreren.qyapm.agent.android.model.HttpSummaryModel;

public class CollectorDispatcher {
    public static void dispatch(Object data) {
        if (data == null) {
            return;
        }

        // TraceCollector splits these spans further into startup, web page, RN page and generic
        // traces.
        if (data instanceof TraceSpan) {
            TraceCollector.collect((TraceSpan)data);
        } else if (data instanceof HttpRecords) {
            EventCollector.collect((HttpRecords)data);
        } else if (data instanceof FpsRecord) {
            FpsCollector.collect((FpsRecord)data);
        } else if (data instanceof PageFrameStats) {
            FrozenFrameCollector.collect((PageFrameStats)data);
        } else if (data instanceof RemoteDebugRecord) {
            MetricsCollector.collect((RemoteDebugRecord)data);
        } else if (data instanceof OpenGLLeakRecord) {
            TraceDataCollector.collect((OpenGLLeakRecord)data);
        } else if (data instanceof OpenGLLeakInfo) {
            SummaryCollector.collect((OpenGLLeakInfo)data);
        } else if (data instanceof HttpSummaryModel) {
            HttpSummaryCollector.collect((HttpSummaryModel)data);
        } else if (data instanceof PribeNoList) {
            EventReporter.reportEvent((PribeNoList)data);
        } else if (data instanceof PribeNoSummaryList) {
            EventReporter.reportMetric((PribeNoSummaryList)data);
        } else if (data instanceof CommonModel) {
            CommonModelCollector.collect((CommonModel)data);
        }
    }
}
