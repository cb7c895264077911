package com.iqiyi.android.dlna.sdk;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide executor holder. With an unbounded LinkedBlockingQueue, extra tasks wait in the
 * queue, so no more than the 4 core threads ever run.
 */
public class ThreadPool {

	/** 核心线程数，默认4个 */
	private static final int CORE_POOL_SIZE = 4;
	/** 最大线程数，默认12个 */
	private static final int MAX_POOL_SIZE = 12;
	/** 线程保持存活的时间，单位秒 */
	private static final int KEEP_ALIVE_TIME = 600;

	/** 线程池 */
	private static ThreadPoolExecutor mExecutor;

	/** 单例对象 */
	private static ThreadPool mInstance;

	/** 任务队列 */
	private BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<Runnable>();

	/**
	 * Only getInstance calls this; the executor is static, so it is shared by the single instance.
	 */
	private ThreadPool() {
		mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
				KEEP_ALIVE_TIME, TimeUnit.SECONDS, mWorkQueue);
	}

	/**
	 * 获取线程池实例
	 */
	public static ThreadPool getInstance() {
		// Double-checked creation; mInstance is not volatile, so the outer check can read it
		// without synchronization.
		if (null == mInstance) {
			synchronized (ThreadPool.class) {
				if (null == mInstance) {
					mInstance = new ThreadPool();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 执行任务，线程池已停止时重新创建
	 * 
	 * @param runnable
	 * 
	 */
	public synchronized void execute(Runnable runnable) {
		// After stop() nulls the executor, the next task builds a new one over the same work
		// queue; this check holds the same lock as stop().
		if (mExecutor == null) {
			mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
					KEEP_ALIVE_TIME, TimeUnit.SECONDS, mWorkQueue);
		}
		mExecutor.execute(runnable);
	}

	/**
	 * 检测是否关闭了线程池
	 */
	public boolean isExecutorShutDown() {
		// A missing executor counts as shut down, which is the state right after stop().
		boolean isShutDown = true;
		if (null != mExecutor) {
			isShutDown = mExecutor.isShutdown();
		}
		return isShutDown;
	}

	/**
	 * 停止线程池<br>
	 * 回收资源<br>
	 */
	public synchronized void stop() {
		if (null != mExecutor) {
			// shutdown() lets queued tasks finish but refuses new ones; nulling the field lets
			// execute() start a fresh pool.
			mExecutor.shutdown();
			mExecutor = null;
		}
	}
}
