package trace2;

import java.util.HashMap;
import java.util.List;

import apm.trace.TraceCollector;
import app.trace2.PribeNoCollector;

/**
 * 代码埋点管理者
 */
public class TraceManager {
    /**
     * Null only before getInstance wires it; collect calls are no-ops while it is null.
     */
    private TraceCollector traceCollector;
    private static volatile TraceManager instance;

    private TraceManager() {
    }

    public static TraceManager getInstance() {
        // Double-checked lazy init. The field is volatile, and the collector is set before the
        // instance is published.
        if (instance == null) {
            synchronized (TraceManager.class) {
                if (instance == null) {
                    TraceManager manager = new TraceManager();
                    manager.setTraceCollector(new PribeNoCollector());
                    instance = manager;
                }
            }
        }
        return instance;
    }


    private void setTraceCollector(TraceCollector collector) {
        this.traceCollector = collector;
    }


    /**
     * Single event and list overloads both go to collectPribeNo.
     */
    public void collectTrace(HashMap<String, Object> message) {
        if (traceCollector != null) {
            traceCollector.collectPribeNo(message);
        }
    }


    public void collectTraces(List<HashMap<String, Object>> message) {
        if (traceCollector != null) {
            traceCollector.collectPribeNo(message);
        }
    }

}
