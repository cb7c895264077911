/*
 * Pairs a name, a tag and a Monitor.Type with a MemoryStats payload, all set once in the
 * constructor, alongside the AppDetails fields.
 */
package app.stats2;

import app.sysutil.MemoryStats;
import ralsavan.lib.monitor.Monitor;

public class MonitorRecord extends AppDetails {
    private String name;
    private String tag;
    private Monitor.Type monitorType;
    private MemoryStats payload;

    /**
     * The parameter order is name, type, tag, payload, which differs from the field order above,
     * so check call sites against it.
     */
    public MonitorRecord(String name, Monitor.Type type, String tag, MemoryStats payload) {
        this.name = name;
        this.tag = tag;
        this.monitorType = type;
        this.payload = payload;
    }

    public MemoryStats getPayload() {
        return payload;
    }

    public String getTag() {
        return tag;
    }

    public Monitor.Type getMonitorType() {
        return monitorType;
    }

    public String getName() {
        return name;
    }
}
