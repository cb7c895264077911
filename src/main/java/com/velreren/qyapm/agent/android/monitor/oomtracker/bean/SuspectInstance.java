package com.velreren.qyapm.agent.android.monitor.oomtracker.bean;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.HeapObject;

public class SuspectInstance extends SuspectNode
{
    private HeapObject mInstance;

    public SuspectInstance(HeapObject instance) {
        this.mInstance = instance;
    }

    @Override
    public long getTotalRetainedSize() {
        return mInstance.getTotalRetainedSize();
    }

    @Override
    public boolean findAccumulationPoint() {
        // Caps the climb at 100 dominator steps so very long chains still end.
        int maxLoop = 100;
        HeapObject nextInstance = null;
        HeapObject currInstance = this.mInstance;

        // climb the dominator chain until the retained size drops below 70%
        for (int i = 0; (nextInstance = currInstance.getImmediateDominator()) != null && i < maxLoop; ++i) {
            // Worked example: a node of 650 whose dominator holds 1000 gives a ratio of 0.65, so
            // the climb stops at the node.
            if (currInstance.getTotalRetainedSize() * 1.0 / nextInstance.getTotalRetainedSize() < 0.7) {
                break;
            }
            currInstance = nextInstance;
        }

        this.mAccumulationPoint = currInstance;
        // Always succeeds. Without a dominator, the instance itself is the accumulation point.
        return true;
    }
}
