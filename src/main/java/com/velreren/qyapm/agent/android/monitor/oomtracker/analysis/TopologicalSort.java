package com.velreren.qyapm.agent.android.monitor.oomtracker.analysis;

import android.support.annotation.NonNull;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.RootObj;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Snapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * utility class to perform a topological sort.
 */
public class TopologicalSort {
    /**
     * Compute the topological order of all instances reachable from the gc roots.
     */
    @NonNull
    public static List<Instance> compute(@NonNull Iterable<RootObj> rootObjs) {
        DepthFirstVisitor visitor = new DepthFirstVisitor();
        visitor.doVisit(rootObjs);

        // Now num all the instances, i.e. give each instance the order in which it was visited.
        // This is the topological ordering of the graph.
        List<Instance> instances = visitor.getSortedInstances();
        // Setup sentinelRoot as well.
        Instance sentinelRoot = Snapshot.SENTINEL_ROOT;
        // SENTINEL_ROOT gets order 0, and real instances get 1 to n. This keeps the sentinel ahead
        // of everything in intersect.
        sentinelRoot.setTopologicalOrder(0);
        int nextId = 0;
        for (Instance instance : instances) {
            nextId = nextId + 1;
            instance.setTopologicalOrder(nextId);
        }
        return instances;
    }

    private static class DepthFirstVisitor extends NonRecursiveVisitor {
        /**
         * The instances already visited in sorted order.
         */
        private final Set<Long> orderedIds = new HashSet<Long>();
        private final List<Instance> orderedInstances = new ArrayList<Instance>();

        @Override public void visitLater(Instance referrer, @NonNull Instance referent) {
            // The same instance can be pushed more than once before it is visited. orderedIds
            // later keeps it from being listed twice.
            if (!visitedIds.contains(referent.getId())) {
                stack.push(referent);
            }
        }

        @Override public void doVisit(Iterable<? extends Instance> rootObjs) {
            for (Instance rootObj : rootObjs) {
                rootObj.accept(this);
            }

            while (!stack.isEmpty()) {
                Instance topOfToVisitStack = stack.peek();
                // On the first time at the top, the instance's referents are pushed. On the second
                // time it is popped and recorded in post-order.
                if (visitedIds.add(topOfToVisitStack.getId())) {
                    topOfToVisitStack.accept(this);
                } else {
                    stack.pop();
                    if (orderedIds.add(topOfToVisitStack.getId())) {
                        orderedInstances.add(topOfToVisitStack);
                    }
                }
            }
        }

        List<Instance> getSortedInstances() {
            // Reverses the list in place to turn post-order into topological order. A second call
            // would flip it back.
            Collections.reverse(orderedInstances);
            return orderedInstances;
        }
    }
}
