package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;

/** One step of a path from a GC root: the object, and the step before it (null at the root). */
public final class LeakNode {

    public final Instance instance;
    public final LeakNode parent;

    LeakNode(Instance instance, LeakNode parent) {
        this.instance = instance;
        this.parent = parent;
    }
}
