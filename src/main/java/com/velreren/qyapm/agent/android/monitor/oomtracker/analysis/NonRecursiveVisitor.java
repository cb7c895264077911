package com.velreren.qyapm.agent.android.monitor.oomtracker.analysis;

import com.velreren.qyapm.agent.android.monitor.oomtracker.parser.Instance;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/**
 * A walk over the object graph that keeps its own stack instead of recursing, so that long
 * reference chains can't overflow the thread's stack. Each object hands its referents to
 * {@link #visitLater}.
 */
public abstract class NonRecursiveVisitor {

    protected final Deque<Instance> stack = new ArrayDeque<>();

    protected final Set<Long> visitedIds = new HashSet<>();

    public abstract void doVisit(Iterable<? extends Instance> roots);

    public abstract void visitLater(Instance referrer, Instance referent);
}
