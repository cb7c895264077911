/*
 * Groups the heap instances of one class into a leak suspect. It then looks for a single retainer
 * holding most of their combined retained size, climbing retainer parents level by level until one
 * qualifies.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker.bean;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.HeapClass;
import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.HeapObject;
import com.velreren.qyapm.agent.android.monitor.oomtracker.retainer.Retainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuspectClass extends SuspectNode
{
    public HeapClass classObj;
    private List<HeapObject> objectInstances = new ArrayList<>();

    public SuspectClass(HeapClass heapClass) {
        this.classObj = heapClass;
    }

    /**
     * Each added instance grows the class total that the 70% threshold in findAccumulationPoint is
     * taken from.
     */
    public void addInstance(HeapObject instance) {
        this.totalRetainedSize += instance.getTotalRetainedSize();
        this.objectInstances.add(instance);
    }

    @Override
    public boolean findAccumulationPoint() {
        Retainer[] retainers = Retainer.of(objectInstances);
        boolean flag = false;
        // a retainer must hold more than 70% of the total to count as accumulation point
        final int maxRetainedSize = (int) (this.totalRetainedSize * 0.7);

        // Worked example: a total of 1000 gives a threshold of 700, so a retainer of 701 qualifies
        // and one of 700 does not. The loop ends once parentsOf yields an empty array.
        while (retainers.length >= 1) {
            Arrays.sort(retainers, Retainer.bySize());
            Retainer ret = retainers[0];
            if (ret.getRetainedSize() > maxRetainedSize) {
                this.mAccumulationPoint = ret.instance;
                // On success the total shrinks to that retainer's size; on failure both fields
                // keep their values and false is returned.
                this.totalRetainedSize = ret.getRetainedSize();
                flag = true;
                break;
            }

            retainers = Retainer.parentsOf(retainers);
        }

        return flag;
    }
}
