package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the shortest strong path from a GC root to an object, following the next hops toward the
 * roots that the snapshot's dominator pass computed.
 */
public final class ShortestPathFinder {

    private final ExcludedRefs excludedRefs;

    public ShortestPathFinder(ExcludedRefs excludedRefs) {
        this.excludedRefs = excludedRefs;
    }

    public static final class Result {
        public final LeakNode leakingNode;

        Result(LeakNode leakingNode) {
            this.leakingNode = leakingNode;
        }
    }

    /** The path to {@code instance}, or null when no GC root reaches it. */
    public Result resolveReference(Instance instance) {
        if (instance == null || instance.getDistanceToGcRoot() == Integer.MAX_VALUE) {
            return null;
        }
        List<Instance> path = new ArrayList<>();
        for (Instance step = instance; step != null; step = step.getNextInstanceToGcRoot()) {
            path.add(step);
        }
        LeakNode node = null;
        for (int i = path.size() - 1; i >= 0; i--) {
            node = new LeakNode(path.get(i), node);
        }
        return new Result(node);
    }
}
