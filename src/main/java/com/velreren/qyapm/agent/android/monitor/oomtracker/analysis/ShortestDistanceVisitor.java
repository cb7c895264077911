package com.velreren.qyapm.agent.android.monitor.oomtracker.analysis;

import android.support.annotation.NonNull;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;

import java.util.PriorityQueue;

/**
 * This can be used to find the shortest distance from any instance to a GC root.
 * The shortest distance is stored via Instance.setDistanceToGcRoot and the parent in that
 * shortest path via Instance.setNextInstanceToGcRoot.
 * <p/>
 * Each iteration the shortest remaining instance is picked, visited and deleted. We keep
 * a tree and sort remaining instances where instance.mNextInstanceToGcRoot is the parent
 * in that tree.
 */
public class ShortestDistanceVisitor extends NonRecursiveVisitor {
    /**
     * The instances still remaining to be visited, sorted by their distance in ascending order
     */
    private PriorityQueue<Instance> queue = new PriorityQueue<Instance>(1024, new DistanceComparator(this));
    /**
     * The instance currently being visited, or null if we are preparing to visit the gc roots.
     */
    private Instance currentParent = null;
    /**
     * This stays 0 while the roots are queued, so the roots get distance 0 and a null parent.
     */
    private int currentDistance = 0;

    /**
     * Visit all instances reachable from the given roots and compute its shortest distance
     * to a GC Root.
     * See the class documentation.
     */
    @Override
    public void doVisit(Iterable<? extends Instance> roots) {
        for (Instance root : roots) {
            visitLater(null, root);
        }

        while (!queue.isEmpty()) {
            Instance instance = queue.poll();
            // Referents of the polled instance get its distance plus one, with the polled instance
            // as their parent.
            currentDistance = instance.getDistanceToGcRoot() + 1;
            currentParent = instance;
            instance.accept(ShortestDistanceVisitor.this);
        }
    }

    @Override public void visitLater(Instance referrer, @NonNull Instance referent) {
        // Don't put instances into the queue where a faster path to that instance has already been
        // found.
        // Don't put instances into the queue with only weak or soft references
        if (currentDistance < referent.getDistanceToGcRoot()
                && (referrer == null
                || referent.getSoftReferences() == null
                || !referent.getSoftReferences().contains(referrer)
                || referent.getIsSoftReference())) {
            referent.setDistanceToGcRoot(currentDistance);
            referent.setNextInstanceToGcRoot(currentParent);
            queue.add(referent);
        }
    }
}
