package apm.trace;

import java.util.HashMap;
import java.util.List;

/**
 * Takes the business trace events that TraceManager records, one at a time or in a batch, each
 * event a map of its fields.
 */
public interface TraceCollector {

    void collectPribeNo(HashMap<String, Object> bizMap);

    void collectPribeNo(List<HashMap<String, Object>> bizsMap);
}
