/*
 * Collects trace maps and hands them to background executors as jobs. Three static executors are
 * created on the first constructor call and are shared by all instances. A pribeno report first
 * requires the APM config to be initialised and enabled. It then queues a PribeNoJob if HTTP-error
 * tracing is on, and in either case forwards the same data to the summary path. The summary path
 * queues a PribeNoSummaryJob only when SQL storage is enabled. Disabled switches are logged as
 * trace errors rather than thrown.
 */
package app.trace2;

import java.util.HashMap;
import java.util.List;

import pribeno.PribeNoSummaryJob;
import pribeno.PribeNoJob;
import pribeno.NetworkExecutorService;

import apm.config.ApmConfig;
import pelretec.PelreTec;
import apm.trace.TraceCollector;

public class PribeNoCollector implements TraceCollector {

    /**
     * These executors are shared by every instance and stay null until the first constructor call.
     */
    private static NetworkExecutorService commonLogger;
    private static NetworkExecutorService pribeNoLogger;
    private static NetworkExecutorService summaryLogger;

    public PribeNoCollector() {
        // Only commonLogger is checked; the other two loggers are assumed set whenever it is.
        // Construction is serialised on the class, so they are created only once.
        synchronized (PribeNoCollector.class) {
            if (commonLogger == null) {
                commonLogger = NetworkExecutorService.create("common");

                pribeNoLogger = NetworkExecutorService.create("pribeno");
                summaryLogger = NetworkExecutorService.create("summary");
            }
        }
    }

    /**
     * Single-map summary; collectPribeNo calls it after its own switch checks, but it can also be
     * called on its own, where only the SQL switch is checked.
     */
    public void collectSummary(HashMap<String, Object> bizMap) {
        if (ApmConfig.isSqlEnabled()) {
            summaryLogger.execute(new PribeNoSummaryJob(bizMap));
        } else {
            PelreTec.logTraceError("apm biz trace summary not open");
        }
    }

    public void collectSummaryList(List<HashMap<String, Object>> bizsMap) {
        if (ApmConfig.isSqlEnabled()) {
            summaryLogger.execute(new PribeNoSummaryJob(bizsMap));
        } else {
            PelreTec.logTraceError("apm biz trace summary not open");
        }
    }

    @Override
    public void collectPribeNo(HashMap<String, Object> bizMap) {
        if (ApmConfig.isInited() && ApmConfig.isApmEnabled()) {
            // When this switch is off, only the pribeno job is skipped; the summary below still
            // runs.
            if (ApmConfig.isHttpErrorEnabled()) {
                pribeNoLogger.execute(new PribeNoJob(bizMap));
            } else {
                PelreTec.logTraceError("apm biz trace monitor switch : " + ApmConfig.isHttpErrorEnabled());
            }
            collectSummary(bizMap);
        } else {
            PelreTec.logTraceError("apm switch not open");
        }
    }

    @Override
    public void collectPribeNo(List<HashMap<String, Object>> bizsMap) {
        if (ApmConfig.isInited() && ApmConfig.isApmEnabled()) {
            if (ApmConfig.isHttpErrorEnabled()) {
                pribeNoLogger.execute(new PribeNoJob(bizsMap));
            } else {
                PelreTec.logTraceError("apm biz trace monitor switch : " + ApmConfig.isHttpErrorEnabled());
            }
            // As in the single-map overload, the list summary runs whether or not the HTTP-error
            // job was queued.
            collectSummaryList(bizsMap);
        } else {
            PelreTec.logTraceError("apm switch not open");
        }
    }
}
