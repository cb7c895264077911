package com.velreren.qyapm.agent.android.monitor.oomtracker.parser;

import com.velreren.qyapm.agent.android.monitor.oomtracker.analysis.NonRecursiveVisitor;

/** A GC root of the dump: the kind of root and the object it holds. */
public class RootObj extends Instance {

    private final String mType;
    private final long mReferredId;
    private final Snapshot mSnapshot;

    RootObj(String type, long referredId, Snapshot snapshot) {
        super(referredId);
        mType = type;
        mReferredId = referredId;
        mSnapshot = snapshot;
    }

    public Instance getReferredInstance() {
        return mSnapshot == null ? null : mSnapshot.findInstance(mReferredId);
    }

    public String getRootType() {
        return mType;
    }

    @Override
    public void accept(NonRecursiveVisitor visitor) {
        Instance instance = getReferredInstance();
        if (instance != null) {
            visitor.visitLater(null, instance);
        }
    }

    @Override
    public String describeReferenceTo(Instance referent) {
        return mType;
    }

    @Override
    public String toString() {
        return "GC ROOT " + mType;
    }
}
