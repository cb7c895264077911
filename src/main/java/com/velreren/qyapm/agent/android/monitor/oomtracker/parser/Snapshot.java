package com.velreren.qyapm.agent.android.monitor.oomtracker.parser;

import com.velreren.qyapm.agent.android.monitor.oomtracker.analysis.Dominators;
import com.velreren.qyapm.agent.android.monitor.oomtracker.analysis.ShortestDistanceVisitor;
import com.velreren.qyapm.agent.android.monitor.oomtracker.analysis.TopologicalSort;
import com.velreren.qyapm.agent.android.monitor.oomtracker.io.MemoryMappedFileBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed heap dump: its objects by id, its classes and its GC roots. After
 * {@link #computeDominators()} it also holds the dominator tree, the retained sizes, the shortest
 * paths to the GC roots, the top dominators (the objects only a GC root dominates) and their
 * summed retained size.
 */
public class Snapshot {

    /** The single root above all GC roots in the dominator tree. */
    public static final Instance SENTINEL_ROOT = new RootObj("SENTINEL", 0, null);

    final Map<Long, Instance> mInstances = new HashMap<>();
    final Map<Long, ClassObj> mClasses = new HashMap<>();
    final Map<String, ClassObj> mClassesByName = new HashMap<>();
    final List<RootObj> mRoots = new ArrayList<>();

    private List<Instance> mReachableInstances = Collections.emptyList();
    private final List<Instance> mTopDominators = new ArrayList<>();
    public long totalRetainSize;
    private MemoryMappedFileBuffer mBuffer;

    Snapshot(MemoryMappedFileBuffer buffer) {
        mBuffer = buffer;
    }

    public Instance findInstance(long id) {
        return mInstances.get(id);
    }

    public ClassObj findClass(long id) {
        return mClasses.get(id);
    }

    public ClassObj findClass(String name) {
        return mClassesByName.get(name);
    }

    public List<RootObj> getGCRoots() {
        return mRoots;
    }

    /** The objects reachable from the GC roots, in topological order (after computeDominators). */
    public List<Instance> getReachableInstances() {
        return mReachableInstances;
    }

    public void computeDominators() {
        SENTINEL_ROOT.clearAnalysis();
        mTopDominators.clear();
        mReachableInstances = TopologicalSort.compute(mRoots);
        Dominators dominators = new Dominators(this, mReachableInstances);
        dominators.computeRetainedSizes();
        new ShortestDistanceVisitor().doVisit(mRoots);
        dominators.resolveDominate();
    }

    public void addTopDominator(Instance instance) {
        mTopDominators.add(instance);
    }

    public List<Instance> getTopDominators() {
        return mTopDominators;
    }

    public void dispose() {
        SENTINEL_ROOT.clearAnalysis();
        mInstances.clear();
        mClasses.clear();
        mClassesByName.clear();
        mRoots.clear();
        mTopDominators.clear();
        mReachableInstances = Collections.emptyList();
        if (mBuffer != null) {
            mBuffer.dispose();
            mBuffer = null;
        }
    }
}
