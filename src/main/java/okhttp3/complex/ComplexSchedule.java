/*
 * Launches tasks one after another at a fixed interval until one produces a result, every launched
 * task has finished, or a timeout passes. schedule runs on the caller's thread. On each pass it
 * checks the timeout, returns a winner if there is one, asks the factory for the next task and
 * hands it to the assist, then waits on this object's monitor. Tasks call setResult from their own
 * threads. This counts completions, lets the first non-null result win and wakes the waiting loop.
 */
package okhttp3.complex;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Request;

class ComplexSchedule<Task extends Runnable, Result> {

    private final AtomicReference<Result> winner = new AtomicReference<>();
    private volatile Task winnerTask;
    private final TaskFactory factory;
    private final AtomicInteger completeCount = new AtomicInteger();
    /**
     * Zero until schedule stops launching, then set to the number of tasks launched. Completion is
     * judged only once it is set.
     */
    private volatile int totalCount;
    private final long interval;
    private final long maxCount;
    private final long timeout;
    private final ComplexAssist assist;
    private volatile boolean stopNewJob;

    ComplexSchedule(TaskFactory<Task> factory, ComplexAssist assist, Call call) {
        this.factory = factory;
        this.assist = assist;
        Request request = call.request();
        interval = assist.interval(request);
        maxCount = assist.maxCount(request);
        timeout = assist.complexTimeout(request);
    }

    Result getWinner(){
        return winner.get();
    }

    Task getWinnerTask() {
        return winnerTask;
    }

    boolean isAllComplete() {
        int total = totalCount;
        return total > 0 && completeCount.get() >= total;
    }

    Result schedule() throws ComplexTimeoutException{
        if (interval <= 0 || maxCount <= 0 || timeout <= 0) {
            throw new IllegalArgumentException("invalid interval=" + interval + " or maxCount=" + maxCount + " or timeout" + timeout);
        }
        long start = SystemClock.elapsedRealtime();
        int count = 0;
        while (true) {
            long cost = SystemClock.elapsedRealtime() - start;
            if (cost > timeout) {
                ComplexTimeoutException timeoutException = new ComplexTimeoutException(timeout, cost);
                throw timeoutException;
            }
            if (winner.get() != null) {
                return winner.get();
            }
            if (totalCount > 0 && completeCount.get() >= totalCount) {
                return winner.get();
            }
            // Example: with interval 300 and maxCount 3, task 1 starts at once, task 2 after about
            // 300 ms and task 3 after about 600 ms. A task that finishes and wakes the wait brings
            // the next launch sooner.
            if (!stopNewJob && count < maxCount) {
                count++;
                assist.executeTask(factory.create(count == 1, count), count == 1, count);
            }else if(totalCount == 0){
                // 记录总任务数
                totalCount = count;
                continue;
            }
            // 进入等待并释放锁
            synchronized (this) {
                try {
                    this.wait(interval);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop early with whatever winner exists, which may be
                    // null.
                    return winner.get();
                }
            }
        }
    }

    void setResult(Result result, Task task) {
        completeCount.getAndIncrement();
        // compareAndSet lets only the first non-null result win; null results only count toward
        // completion.
        if (null != result && winner.compareAndSet(null, result)) {
            // first return result
            winnerTask = task;
        }
        // 唤醒等待
        synchronized (this) {
            notifyAll();
        }
    }

    void stopNewJob() {
        this.stopNewJob = true;
    }

    abstract static class TaskFactory<Task extends Runnable> {
        abstract Task create(boolean first, int id);
    }
}
