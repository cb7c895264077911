package com.velreren.qyapm.agent.android.monitor.oomtracker.analysis;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;

import java.util.Comparator;

/** Orders the visitor's queue by distance to a GC root, nearest first. */
class DistanceComparator implements Comparator<Instance> {

    DistanceComparator(ShortestDistanceVisitor visitor) {
    }

    @Override
    public int compare(Instance a, Instance b) {
        return Integer.compare(a.getDistanceToGcRoot(), b.getDistanceToGcRoot());
    }
}
