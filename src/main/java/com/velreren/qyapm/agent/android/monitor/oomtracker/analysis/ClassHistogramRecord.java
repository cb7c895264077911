/*
 * Accumulates the instances of one class id and the sum of their retained sizes, so the tracker
 * can test whether the class as a whole passes its threshold.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker.analysis;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;

import java.util.ArrayList;
import java.util.List;

public class ClassHistogramRecord {
    public long mClassId;
    public List<Instance> objectInstances = new ArrayList<>();
    public long totalRetainedSize = 0;

    public ClassHistogramRecord(long classId) {
        mClassId = classId;
    }

    public void addInstance(Instance instance) {
        totalRetainedSize += instance.getRetainedSize();
        objectInstances.add(instance);
    }



}
