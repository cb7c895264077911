/*
 * Thread pool that merges image jobs sharing an identity. beforeExecute marks a job's identity as
 * active. execute parks a CustomRunnable whose identity is already active in the caller-supplied
 * pendingRunnables map, keyed by sub-identity. afterExecute clears the identity and gives the
 * finished job's result to each parked job with an equal identity through onResult. The monitor of
 * pendingRunnables serialises parking and dispatch.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 定制的线程池类<br>
 */
public class CustomThreadPoolExecutor extends ThreadPoolExecutor {
	/** 存放当前正在执行的job**/
	private ConcurrentHashMap<Object, Object> activeIdentities = new ConcurrentHashMap<Object, Object>();
	/** 存放需要等待的job**/
	private Map<String, CustomRunnable> pendingRunnables;

	public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
									BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
									RejectedExecutionHandler handler, Map<String, CustomRunnable> pendingRunnables) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
		// The map is held by reference, so the caller's own code shares this storage and the lock
		// on it.
		this.pendingRunnables = pendingRunnables;
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		if (r instanceof CustomRunnable) {
			// 在runnable完成之后，需要做的两件事：
			// 1、将当前job的标识从“正在执行任务列表”（activeIdentities）中移除
			// 2、对于需要等待相关job的runnable，直接进行分发操作
			CustomRunnable runner = (CustomRunnable) r;
			Object identity = runner.getIdentity();
			if (identity != null) {
				// Cleared before waiters are scanned, so a task resubmitted from onResult is not
				// parked again.
				// Locked on the map itself, matching the lock in execute, so parking and dispatch
				// never interleave.
				synchronized (pendingRunnables) {
					activeIdentities.remove(identity);
					for (Iterator<Map.Entry<String, CustomRunnable>> iter = pendingRunnables.entrySet().iterator();
						 iter.hasNext();) {
						Map.Entry<String, CustomRunnable> entry = iter.next();
						CustomRunnable pendingRunnable = entry.getValue();
						// Identities are matched with equals. By default getIdentity returns the
						// runnable itself, so only subclasses that override it share results.
						if (identity.equals(pendingRunnable.getIdentity())) {
							// 如果当前runnable不是读盘任务或者结果非null，才直接分发结果
							if (runner.getResult() != null || !(runner instanceof LegacyImageLoaderImpl.DiskLoaderRunnable)) {
								// Runs on the pool worker thread while the lock is held.
								pendingRunnable.onResult(runner.getResult(), false);
								iter.remove();
							}
						}
					}
				}
			}
		}
		super.afterExecute(r, t);
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		if (r != null && r instanceof CustomRunnable) {
			CustomRunnable runner = (CustomRunnable) r;
			Object identity = runner.getIdentity();
			if (identity != null) {
				// 设置当前任务进入正在执行状态
				activeIdentities.put(identity, identity);
				// Each worker runs one job at a time, so more active identities than the maximum
				// pool size means stale entries. Clearing them all lets new jobs run instead of
				// being parked.
				if (activeIdentities.size() > getMaximumPoolSize()) {
					// 防御一下当前正在执行的任务数比线程池还大的情况
					activeIdentities.clear();
				}
			}
		}
		super.beforeExecute(t, r);
	}

	@Override
	public void execute(Runnable command) {
		if (command instanceof CustomRunnable) {
			// 比较执行的任务状态，如果该任务需要加入执行等待状态，则做加入操作
			CustomRunnable runner = (CustomRunnable) command;
			Object identity = runner.getIdentity();
			if (identity != null && activeIdentities.containsKey(identity)) {
				String subIdentity = runner.getSubIdentity();
				if (subIdentity != null) {
					synchronized (pendingRunnables) {
						if (activeIdentities.containsKey(identity)) {
							// A second waiter with the same sub-identity replaces the first one in
							// the map.
							pendingRunnables.put(subIdentity, runner);
							return;
						}
					}
					// The identity finished between the two checks, so the job runs normally.
					super.execute(command);
				}

				return;
			}
		}

		super.execute(command);
	}

	public void resetRunningTaskMap() {
		// Only active identities are cleared. Parked runnables stay in pendingRunnables.
		activeIdentities.clear();
	}
}
