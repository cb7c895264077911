/*
 * Job that starts active under the given parent. At construction it decides once whether it counts
 * as a supervisor by walking up its ancestors. It always reports scoped cancellation.
 */
package app.coroutines2;

public class ChildJobImpl extends JobSupport implements ChildJob {
    private final boolean supervisor;

    public ChildJobImpl(Job parent) {
        super(true);
        initParentJob(parent);
        this.supervisor = computeSupervisor();
    }

    /**
     * Takes the job behind this job's node, then climbs node by node. It returns true as soon as a
     * job is a supervisor, and false when a node is not a BaseSmsFragment or has no job. Example:
     * a parent that is not a supervisor under a supervisor grandparent gives true.
     */
    private final boolean computeSupervisor() {
        ParentHandle node = getNode();
        ChildNode nodeBaseSmsFragment;
        if (node instanceof BaseSmsFragment) {
            nodeBaseSmsFragment = (BaseSmsFragment) node;
        } else {
            nodeBaseSmsFragment = null;
        }
        ChildNode baseSmsFragment = nodeBaseSmsFragment;
        if (baseSmsFragment == null) {
            return false;
        }
        JobSupport parentJob = baseSmsFragment.getJob();
        if (parentJob == null) {
            return false;
        }
        while (true) {
            if (parentJob.isSupervisor()) {
                return true;
            }
            ParentHandle parentNode = parentJob.getNode();
            ChildNode parentBaseSmsFragment;
            if (parentNode instanceof BaseSmsFragment) {
                parentBaseSmsFragment = (BaseSmsFragment) parentNode;
            } else {
                parentBaseSmsFragment = null;
            }
            if (parentBaseSmsFragment == null) {
                return false;
            }
            JobSupport parent2 = parentBaseSmsFragment.getJob();
            if (parent2 == null) {
                return false;
            }
            parentJob = parent2;
        }
    }

    @Override
    public boolean isSupervisor() {
        return supervisor;
    }

    @Override
    public boolean isScopedCancellation() {
        return true;
    }
}
