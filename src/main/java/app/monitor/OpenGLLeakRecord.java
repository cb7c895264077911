package app.monitor;

import app.sysutil.MemoryStats;
import ralsavan.lib.monitor.Monitor;

/**
 * One leak found by a memory monitor: the monitor's name and type, a label saying what leaked,
 * and the memory state when it was found.
 */
public class OpenGLLeakRecord {
    private final String name;
    private final Monitor.Type type;
    private final String label;
    private final MemoryStats listener;

    public OpenGLLeakRecord(String name, Monitor.Type type, String label, MemoryStats memoryStats) {
        this.name = name;
        this.type = type;
        this.label = label;
        this.listener = memoryStats;
    }

    public String getName() {
        return name;
    }

    public Monitor.Type getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public MemoryStats getListener() {
        return listener;
    }
}
