/*
 * Base for leak suspects. A subclass's findAccumulationPoint sets mAccumulationPoint, and
 * findLeakTrace then searches for a reference path from that object and stores the built trace in
 * the public trace field.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker.bean;

import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.ExcludedRefs;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.LeakTrace;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.PathFinder;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.TraceBuilder;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.HeapObject;

public abstract class SuspectNode
{
    HeapObject mAccumulationPoint;
    public LeakTrace trace;
    long totalRetainedSize = 0;

    public abstract boolean findAccumulationPoint();

    public long getTotalRetainedSize() {
        return totalRetainedSize;
    }

    public boolean findLeakTrace()
    {
        TraceBuilder traceBuilder = new TraceBuilder(ExcludedRefs.builder().build());
        PathFinder pathFinder = new PathFinder(ExcludedRefs.builder().build());
        // findAccumulationPoint must have set mAccumulationPoint first. When no path is found,
        // trace keeps its earlier value and false is returned.
        PathFinder.Result result = pathFinder.findPath(mAccumulationPoint);
        if (result != null) {
            trace = traceBuilder.buildTrace(result.leakingNode);
            return true;
        }
        return false;
    }
}
