package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import java.util.List;

/** A path from a GC root to the leaking object, one line a step. */
public final class LeakTrace {

    public final List<String> elements;

    LeakTrace(List<String> elements) {
        this.elements = elements;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append("* ").append(elements.get(i));
        }
        return sb.toString();
    }
}
