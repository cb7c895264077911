package com.baidu.duersdk.message.imcheck;

/**
 * A unit of work for the dispatcher threads. Tasks in a priority queue come out by priority, then
 * by the sequence number they were given, lowest first.
 */
public abstract class Task implements Runnable, Comparable<Task> {

    private Integer mSequence;

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public void setSequence(Integer sequence) {
        mSequence = sequence;
    }

    @Override
    public int compareTo(Task another) {
        Priority left = this.getPriority();
        Priority right = another.getPriority();
        return left == right ? this.mSequence - another.mSequence :
                right.ordinal() - left.ordinal();
    }
}
