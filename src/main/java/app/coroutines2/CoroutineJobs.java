/*
 * Wraps a parent job in a ChildJobImpl; in the default variant, setting bit 0 of i replaces the
 * parent with null.
 */
package app.coroutines2;

public final class CoroutineJobs {
    public static final ChildJob createJob(Job job) {
        return new ChildJobImpl(job);
    }

    public static ChildJob createJobDefault(Job job, int i, Object obj) {
        Job parent = (i & 1) != 0 ? null : job;
        return createJob(parent);
    }
}
