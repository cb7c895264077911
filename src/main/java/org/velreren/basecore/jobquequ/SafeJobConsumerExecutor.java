/*
 * Runs jobs from a JobSource on a pool of consumer threads that grows and shrinks with the load.
 * ensureConsumer starts a thread when there is room. Each thread loops taking jobs with a timed
 * wait and wraps each job in a JobFutureTask, whose done() reports back to the source. When a wait
 * yields no job, the thread asks isIdle, which uses the same load check to decide whether it keeps
 * working or leaves, lowering consumerCount when it leaves. Jobs in progress are tracked in
 * runningJobs, and the ThreadGroup doubles as the lock for count checks.
 */
package org.velreren.basecore.jobquequ;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.basecore.jobquequ.DebugSwitch;
import passport.util.ExceptionLogger;

/**
 * 安全消费者线程池的核心实现
 */
public class SafeJobConsumerExecutor {

    // 消费者线程组，同时用作锁
    private final ThreadGroup threadGroup;
    // 当前消费者线程数
    private final AtomicInteger consumerCount = new AtomicInteger(0);
    /**
     * Used only in debug mode to number thread names as JM#n, and lowered when a thread goes idle.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(0);
    /**
     * hasCapacity compares the consumer count times this factor with the number of queued plus
     * running jobs.
     */
    private int loadFactor;
    private int maxConsumers;
    private int minConsumers;
    // worker线程工作的超时时间
    private final int pollTimeoutSeconds;
    // 缓存运行的任务holder
    private final ConcurrentHashMap<String, JobHolder> runningJobs;

    public interface JobSource {
        JobHolder takeNextJob(int timeout, TimeUnit timeUnit);

        int count();

        boolean isRunning();

        void completeJob(JobHolder jobHolder);

        void restoreJob(JobHolder jobHolder);
    }

    private final JobSource callback;

    public SafeJobConsumerExecutor(Configuration config, JobSource callbackIn) {
        loadFactor = config.getLoadFactor();
        maxConsumers = config.getMaxConsumerCount();
        minConsumers = config.getMinConsumerCount();
        pollTimeoutSeconds = config.getConsumerKeepAlive();
        callback = callbackIn;
        threadGroup = new ThreadGroup("SafeJobConsumersExecutor");
        runningJobs = new ConcurrentHashMap<>();


    }

    // 开启一个消费者线程w/ 安全线程组锁
    private void startConsumer() {
        if (PingbackComponents.isDebugEnabled()) {
            PingbackComponents.debug("SafeJobConsumerExecutor adding another consumer");
        }
        synchronized (threadGroup) {
            Thread consumer = new Thread(threadGroup, new ConsumerTask(callback, this));
            // The count is raised before start, so a new thread's own isIdle check, which
            // subtracts itself, sees it included.
            consumerCount.incrementAndGet();
            // 线程优先级在ConsumerTask中按任务设置
            consumer.start();
        }

    }
    // 消费者线程数是否仍低于worker线程上限
    private boolean hasConsumerSlot() {
        synchronized (threadGroup) {
            return consumerCount.intValue() < maxConsumers;
        }
    }

    private boolean isIdle() {
        // tryAcquireConsumer with countDownSelf lowers consumerCount whenever it answers no. A
        // true result here therefore means the caller's slot is already given up, and the caller
        // must stop.
        return !tryAcquireConsumer(true, false);
    }

    private void nameThreadForJob(JobHolder jobHolder) {
        if (jobHolder != null && jobHolder.getJob() != null) {
            String jobName = jobHolder.getJob().getJobName();
            if (!TextUtils.isEmpty(jobName)) {
                Thread.currentThread().setName("JM#" + jobName);
            }
        }
    }

    /**
     * The key combines id and persistence, so a persistent and a non-persistent job with the same
     * id do not clash; id 42 persistent gives 42_t.
     */
    private String buildJobKey(long id, boolean persistent) {
        return id + "_" + (persistent ? "t" : "f");
    }

    private String jobKeyOf(JobHolder job) {
        return buildJobKey(job.getId(), job.getJob().isPersistent());
    }

    /**
     * 核心逻辑
     * 1. 判断Job队列是否在运行
     * 2. worker线程等锁
     * 2.1. 判断当前消费者线程是否处于一个合理区间
     * 2.2. 判断消费者线程总数是否在worker上限
     * 2.3. 如果需要，开启一个消费者线程
     * countDownSelf为true且返回false时，消费者线程计数减一
     */
    private boolean tryAcquireConsumer(boolean countDownSelf, boolean startNew) {
        // When the source has stopped, no thread is started and a caller counting itself is
        // released.
        if (!callback.isRunning()) {
            if (countDownSelf) {
                consumerCount.decrementAndGet();
            }
            return false;
        }
        synchronized (threadGroup) {
            // Both checks and startConsumer run under the group lock, so two callers cannot pass
            // the checks together and overshoot maxConsumers.
            if (hasCapacity(countDownSelf) && hasConsumerSlot()) {
                if (startNew) {
                    // 如果目前的消费者线程数在合理区间，就可以开启一个新的消费者线程
                    startConsumer();
                }
                return true;
            }
        }

        if (countDownSelf) {
            consumerCount.decrementAndGet();
        }

        return false;
    }

    private boolean hasCapacity(boolean runSelf) {
        boolean exceeded;
        synchronized (threadGroup) {
            int currentConsumerCount = consumerCount.intValue();
            if (runSelf) {
                currentConsumerCount--;
            }
            // True means another consumer is wanted: the count, minus the caller if runSelf, is
            // below minConsumers or cannot cover the load. For example, 3 threads with runSelf
            // leave 2; with loadFactor 3 and 5 queued plus 2 running jobs, 6 < 7 gives true.
            exceeded = currentConsumerCount < minConsumers || (currentConsumerCount * loadFactor < callback.count() + runningJobs.size());
            if (PingbackComponents.isDebugEnabled()) {
                PingbackComponents.debug("SafeJobConsumerExecutor  %s: load factor check. %s = (%d < %d)|| (%d * %d < %d + %d). consumer thread: %s",
                        Thread.currentThread().getName(), exceeded, currentConsumerCount,
                        minConsumers, currentConsumerCount, loadFactor, callback.count(),
                        runningJobs.size(), runSelf);
            }
        }
        return exceeded;
    }

    private void removeRunningJob(JobHolder jobHolder) {
        runningJobs.remove(jobKeyOf(jobHolder));
    }

    private void addRunningJob(JobHolder jobHolder) {
        runningJobs.put(jobKeyOf(jobHolder), jobHolder);
    }

    public void ensureConsumer() {
        // Starts at most one new consumer when the load check allows, and leaves the caller's own
        // count untouched.
        tryAcquireConsumer(false, true);
    }

    public boolean isJobRunning(long jobId, boolean persistent) {
        // True only while a consumer is between taking the job and returning from its FutureTask.
        return runningJobs.containsKey(buildJobKey(jobId, persistent));
    }

    // jobqueue消费者线程的run()
    private class ConsumerTask implements Runnable {
        private JobSource callback;
        private SafeJobConsumerExecutor executor;
        private boolean finished = false;

        public ConsumerTask(JobSource jobSource, SafeJobConsumerExecutor executor) {
            this.executor = executor;
            this.callback = jobSource;
        }
        // 任务执行的落脚点
        // 该线程在已设定的超时结束后确认是否闲置
        @SuppressLint("UseProcessDirectly")
        @Override
        public void run() {
            boolean isIdle;
            do {
                try {
                    JobHolder nextJob = null;
                    do {
                        // 从任务源获取任务，这里会阻塞等待，直到超时（配置的worker线程超时）
                        nextJob = callback.isRunning() ?
                                callback.takeNextJob(executor.pollTimeoutSeconds, TimeUnit.SECONDS) :
                                null;
                        if (nextJob != null) {
                            // 将任务放入运行中任务
                            executor.addRunningJob(nextJob);
                            // 用JobFutureTask包装任务
                            FutureTask futureTask = new JobFutureTask(callback,
                                    nextJob, new JobCallable(nextJob));
                            // Thread priority and name are set per job, so a long-lived thread
                            // keeps the last job's values.
                            android.os.Process.setThreadPriority(nextJob.getJob().getThreadPriority());
                            nameThreadForJob(nextJob);
                            // 开始任务
                            futureTask.run();
                            PingbackComponents.log("JobManager", "SafeJobConsumerExecutor getNextJob run " + nextJob.getJob().getJobName() + " priority= " + nextJob.getJob().getThreadPriority());
                            // The job is removed only after run() returns, so it still counts
                            // toward hasCapacity while done() reports back.
                            executor.removeRunningJob(nextJob);
                        }
                    } while (nextJob != null);
                }
                // 出现异常时也要更新线程计数，然后继续抛出
                catch (Throwable e) {
                    // isIdle lowers consumerCount only when it says idle; otherwise the count is
                    // lowered here, since the thread dies from the exception.
                    boolean isIdleBefore = executor.isIdle();
                    if (!isIdleBefore) {
                        executor.consumerCount.decrementAndGet();
                    }
                    if (PingbackComponents.isDebugEnabled()) {
                        if (!isIdleBefore) {
                            //make sure thread name is correct
                            if(!Thread.currentThread().getName().startsWith("JM#")) {
                                Thread.currentThread().setName("JM#" + threadCounter.getAndIncrement());
                            }
                        } else {
                            threadCounter.decrementAndGet();
                        }
                    }
                    throw e;
                }

                // 判断线程是否闲置
                isIdle = executor.isIdle();
                // 仅用于调试时的线程计数和命名
                if (PingbackComponents.isDebugEnabled()) {
                    if (isIdle) {
                        threadCounter.decrementAndGet();
                    } else {
                        //make sure thread name is correct
                        if(!Thread.currentThread().getName().startsWith("JM#")) {
                            Thread.currentThread().setName("JM#" + threadCounter.getAndIncrement());
                        }
                    }
                }

            }while(!isIdle);
        }
    }

    private static class JobFutureTask extends FutureTask {
        JobSource source;
        JobHolder job;

        public JobFutureTask(JobSource source, JobHolder job, Callable callable) {
            super(callable);
            this.job = job;
            this.source = source;
        }

        // 任务结束后的回调
        @Override
        protected void done() {
            Object result = null;
            try {
                // FutureTask calls done() once call() returns or throws. get() then returns the
                // result at once, or throws ExecutionException wrapping the failure.
                result = get();
            } catch (InterruptedException e) {
                ExceptionLogger.report(e);
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                if (DebugSwitch.isDebug()) {
                    // In debug builds the failure is rethrown from done(). It then leaves
                    // futureTask.run() into the consumer's catch, and the source gets neither
                    // completeJob nor restoreJob.
                    throw new RuntimeException(e);
                } else {
                    ExceptionLogger.report(e);
                }
            }
            // 任务未成功时放回队列；否则标记完成，并按需投递结果
            if (result != null && result instanceof JobHolder.JobCallbackResult) {
                JobHolder.JobCallbackResult jr = (JobHolder.JobCallbackResult) result;
                if (jr.isSafe) {
                    source.completeJob(job);
                    if (job.getJob() != null) {
                        IJobHandler jobHandler = job.getJob().getJobHandler();
                        if (jobHandler != null  && job.getJob().isPostResult()) {
                            // The result is posted, passing 1, only when the job has a handler and
                            // isPostResult is set.
                            jobHandler.postResult(1, jr.resultObject);
                        }
                    }
                } else {
                    source.restoreJob(job);
                }
            } else {
                source.completeJob(job);
            }
        }
    }

    private static class JobCallable implements Callable {
        JobHolder job;

        public JobCallable(JobHolder jobHolder) {
            this.job = jobHolder;
        }

        @Override
        public Object call() throws Exception {
            // The current run count is passed in. A null holder yields null, which done() treats
            // as completed.
            return job != null ? job.runJob(job.getRunCount()) : null;
        }
    }

}
