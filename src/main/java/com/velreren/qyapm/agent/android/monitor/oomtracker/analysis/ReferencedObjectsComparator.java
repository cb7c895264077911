package com.velreren.qyapm.agent.android.monitor.oomtracker.analysis;

import java.util.Comparator;

/**
 * Puts first the record through which the most of the class's instances pass on their way to a
 * GC root, and among equal counts the one that holds the most retained size.
 */
class ReferencedObjectsComparator implements Comparator<MultiplePathsFromGCRootsRecord> {

    @Override
    public int compare(MultiplePathsFromGCRootsRecord a, MultiplePathsFromGCRootsRecord b) {
        int byCount = Integer.compare(b.referenceCount, a.referenceCount);
        return byCount != 0 ? byCount : Long.compare(b.getRetainedSizes(), a.getRetainedSizes());
    }
}
