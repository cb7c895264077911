package com.velreren.qyapm.agent.android.monitor.oomtracker.parser;

import com.velreren.qyapm.agent.android.monitor.oomtracker.analysis.NonRecursiveVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One object of a heap dump (an instance, an array, a class or a GC root), with what the analysis
 * computes on it: its referrers, its place in the dominator tree, its retained size, and its
 * distance and next hop toward a GC root.
 */
public abstract class Instance {

    final long mId;
    long mClassId;
    long mSize;

    private Instance mImmediateDominator;
    private Instance mMaxDominated;
    private int mTopologicalOrder;
    private int mDistanceToGcRoot = Integer.MAX_VALUE;
    /** Parent on the shortest path to a GC root (null for a root itself). */
    public Instance mNextInstanceToGcRoot;
    private long mRetainedSize;

    /** Referrers that hold this object by a strong reference. */
    private final List<Instance> mHardReferences = new ArrayList<>(2);
    /** Referrers that hold this object as the referent of a java.lang.ref.Reference. */
    private List<Instance> mSoftReferences;
    /** True for an instance of a java.lang.ref.Reference subclass. */
    boolean mIsSoftReference;

    Instance(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public long getClassId() {
        return mClassId;
    }

    /** The shallow size of the object, in bytes. */
    public long getSize() {
        return mSize;
    }

    /** Hands every object this one strongly references to the visitor. */
    public abstract void accept(NonRecursiveVisitor visitor);

    public List<Instance> getHardReferences() {
        return mHardReferences;
    }

    public List<Instance> getSoftReferences() {
        return mSoftReferences;
    }

    public boolean getIsSoftReference() {
        return mIsSoftReference;
    }

    void addReference(Instance referrer, boolean soft) {
        if (soft) {
            if (mSoftReferences == null) {
                mSoftReferences = new ArrayList<>(1);
            }
            mSoftReferences.add(referrer);
        } else {
            mHardReferences.add(referrer);
        }
    }

    public Instance getImmediateDominator() {
        return mImmediateDominator;
    }

    public void setImmediateDominator(Instance dominator) {
        mImmediateDominator = dominator;
    }

    /** Keeps the dominated child with the largest retained size. */
    public void setDominated(Instance dominated) {
        if (mMaxDominated == null || dominated.getRetainedSize() > mMaxDominated.getRetainedSize()) {
            mMaxDominated = dominated;
        }
    }

    public Instance getMaxDominated() {
        return mMaxDominated;
    }

    void clearAnalysis() {
        mMaxDominated = null;
        mImmediateDominator = null;
    }

    public int getTopologicalOrder() {
        return mTopologicalOrder;
    }

    public void setTopologicalOrder(int order) {
        mTopologicalOrder = order;
    }

    public int getDistanceToGcRoot() {
        return mDistanceToGcRoot;
    }

    public void setDistanceToGcRoot(int distance) {
        mDistanceToGcRoot = distance;
    }

    public Instance getNextInstanceToGcRoot() {
        return mNextInstanceToGcRoot;
    }

    public void setNextInstanceToGcRoot(Instance instance) {
        mNextInstanceToGcRoot = instance;
    }

    /** The object's own size; the dominated objects' sizes are added to it. */
    public void resetRetainedSize() {
        mRetainedSize = mSize;
    }

    public void addRetainedSize(long size) {
        mRetainedSize += size;
    }

    public long getRetainedSize() {
        return mRetainedSize;
    }

    /** The objects this one strongly references, in field or element order. */
    List<Instance> getReferents() {
        return Collections.emptyList();
    }

    /** How this object refers to {@code referent}: a field name, an array index or a root kind. */
    public abstract String describeReferenceTo(Instance referent);
}
