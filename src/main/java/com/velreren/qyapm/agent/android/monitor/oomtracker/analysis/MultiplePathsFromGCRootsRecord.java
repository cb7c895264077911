/*
 * Groups instances along their shortest-path links toward GC roots. init makes one record per
 * distinct parent of the given instances. nextLevel merges records by their node's own next
 * instance. Each record sums the retained sizes and instance counts it absorbs, so a record at
 * level n covers everything reaching the root through that node.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker.analysis;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiplePathsFromGCRootsRecord {

    long totalRetainedSize = 0;
    int referenceCount = 0;
    /**
     * 1 for records made by init, and one more for each nextLevel step.
     */
    private int level = -1;
    public Instance nodeInstance;

    public MultiplePathsFromGCRootsRecord(Instance instance, int level){
        this.nodeInstance = instance;
        this.level = level;
    }

    public long getRetainedSizes(){
        return totalRetainedSize;
    }

    public static Comparator<MultiplePathsFromGCRootsRecord> getComparatorByNumberOfReferencedObjects() {
        return new ReferencedObjectsComparator();
    }

    /**
     * Instances with no next instance toward a GC root are dropped. Three instances sharing parent
     * P with sizes 100, 200 and 300 yield one record for P with total 600 and count 3.
     */
    public static MultiplePathsFromGCRootsRecord[] init(List<Instance> objsInstances) {

        Map<Instance, MultiplePathsFromGCRootsRecord> nextLevelRecordMap = new HashMap<>();
        MultiplePathsFromGCRootsRecord record;
        for (Instance anInstance: objsInstances){
            Instance nextInstanceToGcRoot = anInstance.getNextInstanceToGcRoot();
            if (nextInstanceToGcRoot != null){
                record = nextLevelRecordMap.get(nextInstanceToGcRoot);
                if (record == null)
                {
                    record = new MultiplePathsFromGCRootsRecord(nextInstanceToGcRoot,1);
                    nextLevelRecordMap.put(nextInstanceToGcRoot,record);
                }
                record.accumulateInstance(anInstance);
            }
        }


        return nextLevelRecordMap.values().toArray(new MultiplePathsFromGCRootsRecord[0]);
    }

    private void accumulateInstance(Instance anInstance) {
        totalRetainedSize += anInstance.getRetainedSize();
        referenceCount++;
    }

    /**
     * Records whose node has no next instance are dropped, so the array shrinks and becomes empty
     * once every chain reaches a root. Records sharing a grandparent merge into one, adding their
     * totals and counts.
     */
    public static MultiplePathsFromGCRootsRecord[] nextLevel(MultiplePathsFromGCRootsRecord [] parents) {
        Map<Instance, MultiplePathsFromGCRootsRecord> parentMap = new HashMap<>();
        MultiplePathsFromGCRootsRecord parentMapRecord;
        for (MultiplePathsFromGCRootsRecord parent : parents){
            // Reads the same link that init reads through getNextInstanceToGcRoot.
            Instance parentInstance = parent.nodeInstance.mNextInstanceToGcRoot;
            if (parentInstance != null){
                parentMapRecord = parentMap.get(parentInstance);
                if (parentMapRecord == null){
                    parentMapRecord = new MultiplePathsFromGCRootsRecord(parentInstance, parent.level + 1);
                    parentMap.put(parentInstance,parentMapRecord);
                }
                parentMapRecord.accumulateRecord(parent);
            }
        }
        return parentMap.values().toArray(new MultiplePathsFromGCRootsRecord[0]);
    }

    private void accumulateRecord(MultiplePathsFromGCRootsRecord firstLevelPDomRecord) {
        totalRetainedSize += firstLevelPDomRecord.getRetainedSizes();
        referenceCount += firstLevelPDomRecord.referenceCount;
    }


}
