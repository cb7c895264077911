package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.RootObj;

import java.util.ArrayList;
import java.util.List;

/** Turns a path found in the heap into a readable leak trace. */
public final class HeapAnalyzer {

    private final ExcludedRefs excludedRefs;
    private final List<?> reachabilityInspectors;

    public HeapAnalyzer(ExcludedRefs excludedRefs, List<?> reachabilityInspectors) {
        this.excludedRefs = excludedRefs;
        this.reachabilityInspectors = reachabilityInspectors;
    }

    /**
     * The trace from the GC root down to {@code leakingNode}: the root's kind, each reference taken
     * (the holder and its field, array index or static field), and the leaking object last.
     */
    public LeakTrace buildLeakTrace(LeakNode leakingNode) {
        List<LeakNode> path = new ArrayList<>();
        for (LeakNode node = leakingNode; node != null; node = node.parent) {
            path.add(0, node);
        }
        List<String> elements = new ArrayList<>();
        for (int i = 0; i < path.size(); i++) {
            LeakNode node = path.get(i);
            if (i == path.size() - 1) {
                elements.add("leaks " + node.instance);
            } else if (node.instance instanceof RootObj) {
                elements.add(node.instance.toString());
            } else {
                String how = node.instance.describeReferenceTo(path.get(i + 1).instance);
                elements.add("references " + node.instance + "." + how);
            }
        }
        return new LeakTrace(elements);
    }
}
