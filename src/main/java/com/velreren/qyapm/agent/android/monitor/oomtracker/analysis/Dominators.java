/*
 * Computes immediate dominators for a topologically ordered instance list, repeating full passes
 * until no dominator changes. It then derives retained sizes by adding each reachable instance's
 * size to every dominator above it. Finally it links dominators to what they dominate and records
 * the top dominators and their summed size in the snapshot. The constructor must run first because
 * it seeds the GC-root referents. intersect relies on topological orders already set, with the
 * sentinel at 0. resolveDominate reads retained sizes, so it belongs after computeRetainedSizes.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker.analysis;

import android.os.Build;
import android.support.annotation.NonNull;

import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.HahaHelper;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.ArrayInstance;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.ClassObj;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.RootObj;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Snapshot;

import java.util.List;

public class Dominators {

    @NonNull
    private final Snapshot snapshot;

    @NonNull
    private final List<Instance> instances;

    public Dominators(@NonNull Snapshot snapshot, @NonNull List<Instance> instances) {
        this.snapshot = snapshot;
        this.instances = instances;

        // Initialize for computing dominators later.
        for (RootObj root : snapshot.getGCRoots()) {
            Instance instance = root.getReferredInstance();
            if (instance != null) {
                // Instances seeded with the sentinel are skipped by every pass, so they act as
                // fixed starting points.
                instance.setImmediateDominator(Snapshot.SENTINEL_ROOT);
            }
        }
    }

    /**
     * Compute the immediate dominator for each {@link Instance}. We use an iterative algorithm.
     * The basic idea is that the dominator of a node is the intersection of the dominators of
     * its predecessors.
     */
    private void computeImmediateDominators() {
        // Compute the immediate dominator of each node, iterating until convergence.
        boolean changed = true;
        int iterationCount = 0;

        // Iterate until convergence.
        while (changed) {
            iterationCount++;

            changed = false;
            for (int i = 0; i < instances.size(); i++) {
                Instance root = instances.get(i);
                if (root.getImmediateDominator() == Snapshot.SENTINEL_ROOT) {
                    continue;
                }

                // Stays null when no predecessor has a dominator yet; that null is then stored and
                // can be replaced in a later pass.
                Instance newImmediateDominator = null;
                // Iterate over the hard-reference predecessors of root.
                for (int j = 0; j < root.getHardReferences().size(); j++) {
                    // Predecessor of root.
                    Instance hardReferencePredecessor = root.getHardReferences().get(j);

                    if (hardReferencePredecessor.getImmediateDominator() == null) {
                        // The immediate dominator of predecessor has not been computed so skip it.
                        continue;
                    }
                    // The first predecessor with a known dominator becomes the initial guess; each
                    // further one narrows it to their common dominator.
                    newImmediateDominator = (newImmediateDominator == null)
                            ? hardReferencePredecessor
                            : intersect(hardReferencePredecessor, newImmediateDominator);
                }

                if (root.getImmediateDominator() != newImmediateDominator) {
                    root.setImmediateDominator(newImmediateDominator);
                    changed = true;
                }
            }

        }

    }



    /**
     * Walks both instances up the dominator tree, always moving the one with the higher
     * topological order, until they meet.
     */


    static private Instance intersect(Instance n1, Instance n2) {
        // Moves whichever finger has the higher topological order up its dominator chain. With
        // orders 7 and 4, the 7 moves. Since the sentinel has order 0, both chains meet there at
        // the latest.
        Instance finger1 = n1;
        Instance finger2 = n2;
        while (finger1 != finger2) {
            if (finger2.getTopologicalOrder() < finger1.getTopologicalOrder()) {
                finger1 = finger1.getImmediateDominator();
                continue;
            }
            finger2 = finger2.getImmediateDominator();
        }
        return finger1;
    }


    public void computeRetainedSizes() {

        long startTime = System.currentTimeMillis();
        computeImmediateDominators();
        long costTime = System.currentTimeMillis() - startTime;
        System.out.println(">>->>-----------------计算computeDominators---------" + costTime + "ms");

        startTime = System.currentTimeMillis();

        // Resetting before accumulating keeps a repeated call from adding sizes twice.
        for (Instance instance : snapshot.getReachableInstances()) {
            instance.resetRetainedSize();
        }
        costTime = System.currentTimeMillis() - startTime;
        System.out.println(">>->>-----------------计算resetRetainedSize---------" + costTime + "ms");


        startTime = System.currentTimeMillis();



        for (Instance instance : snapshot.getReachableInstances()) {

            Instance dominator = instance.getImmediateDominator();

            // Each instance's size is added to every ancestor below the sentinel. If A dominates B
            // and B dominates C, C's size goes to both B and A.
            while (dominator != Snapshot.SENTINEL_ROOT) {
                dominator.addRetainedSize(instance.getSize());
                dominator = dominator.getImmediateDominator();
            }

        }


        //根据系统版本区分
        if (Build.VERSION.SDK_INT > 0 && Build.VERSION.SDK_INT <= 25) {
            ClassObj clazz = snapshot.findClass("android.graphics.Bitmap");
            if (clazz != null) {
                for (Instance bitmap : clazz.getInstancesList()) {

                    ArrayInstance mBuffer = (ArrayInstance) HahaHelper.fieldValue(HahaHelper.classInstanceValues(bitmap), "mBuffer");
                    if (mBuffer != null) {
                        long mBufferSize = mBuffer.getRetainedSize();
                        bitmap.addRetainedSize(mBufferSize);


                        Instance bitmapDominator = bitmap.getImmediateDominator();

                        while (bitmapDominator != Snapshot.SENTINEL_ROOT && bitmapDominator != null) {
                            bitmapDominator.addRetainedSize(mBufferSize);
                            bitmapDominator = bitmapDominator.getImmediateDominator();
                        }

                    }
                }
            }
        }

        costTime = System.currentTimeMillis() - startTime;
        System.out.println(">>->>-----------------计算computeSize---------" + costTime + "ms");


    }


    /**
     * Every instance with a dominator is registered on it via setDominated. Those directly under
     * the sentinel become top dominators, and their retained sizes sum to totalRetainSize, the
     * base for the tracker's 15% threshold.
     */
    public void resolveDominate() {
        long totalRetainSize = 0;
        for (Instance instance : snapshot.getReachableInstances()) {
            Instance rootDominator = instance.getImmediateDominator();
            if (rootDominator != null) {
                rootDominator.setDominated(instance);

                if (rootDominator == Snapshot.SENTINEL_ROOT) {
                    snapshot.addTopDominator(instance);
                    totalRetainSize += instance.getRetainedSize();
                }
            }
        }
        snapshot.totalRetainSize = totalRetainSize;
    }


}
