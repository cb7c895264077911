package app.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.parallel.BaseTask;
import app.parallel.TaskBase;
import org.velreren.basecore.taskmanager.RunningThread;
import playback.PlaybackCallback;

/**
 * Makes the task manager's executor: a main-thread handler, one background handler thread for
 * timed work, and a pool of worker threads for tasks.
 */
public final class ExecutorFactory {

    private ExecutorFactory() {
    }

    /**
     * @param delay milliseconds that every task sent to the workers waits before it starts
     */
    public static PlaybackCallback create(int delay) {
        return new PoolExecutor(delay);
    }

    private static final class PoolExecutor implements PlaybackCallback {

        private static final int EVENT_BACKGROUND = 0;

        private final int delay;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Handler workHandler;
        private final ExecutorService workers;
        private volatile int status;

        PoolExecutor(int delay) {
            this.delay = delay;
            HandlerThread thread = new HandlerThread("TaskManager-work");
            thread.start();
            this.workHandler = new Handler(thread.getLooper());
            int cores = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
            final AtomicInteger count = new AtomicInteger();
            ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "TaskManager-" + count.incrementAndGet());
                    t.setPriority(Thread.NORM_PRIORITY - 1);
                    return t;
                }
            });
            pool.allowCoreThreadTimeOut(true);
            this.workers = pool;
        }

        @Override
        public Handler getMainHandler() {
            return mainHandler;
        }

        @Override
        public Handler getWorkHandler() {
            return workHandler;
        }

        @Override
        public void onStatusChanged(int status) {
            this.status = status;
        }

        /** Nothing is left to run; workers that stay idle end after their keep-alive time. */
        @Override
        public void onPause() {
            onStatusChanged(0);
        }

        /** Runs the unit at once on the calling thread. */
        @Override
        public void onSourceChanged(TaskBase data) {
            data.run();
        }

        /**
         * Runs the unit on the workers (event 0) or the main thread (any other event), after
         * delayMillis milliseconds.
         */
        @Override
        public void onPlayerEvent(final TaskBase task, int eventID, int delayMillis) {
            if (eventID == EVENT_BACKGROUND) {
                final int wait = delayMillis + delay;
                if (wait > 0) {
                    workHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            workers.execute(task);
                        }
                    }, wait);
                } else {
                    workers.execute(task);
                }
            } else {
                mainHandler.postDelayed(task, delayMillis);
            }
        }

        /**
         * Sends the task to the thread its mode names: the SYNC modes run here when they may, a UI
         * task goes to the main thread, any other to the workers.
         */
        @Override
        public void onDataReady(BaseTask task) {
            TaskBase unit = TaskBase.of(task);
            RunningThread mode = task.getThreadMode();
            boolean onMain = Looper.myLooper() == Looper.getMainLooper();
            if (mode == RunningThread.BACKGROUND_THREAD_SYNC || (mode == RunningThread.UI_THREAD_SYNC && onMain)) {
                onSourceChanged(unit);
            } else if (mode == RunningThread.UI_THREAD || mode == RunningThread.UI_THREAD_SYNC) {
                onPlayerEvent(unit, 1, 0);
            } else {
                onPlayerEvent(unit, EVENT_BACKGROUND, 0);
            }
        }

        @Override
        public void onRelease() {
            workers.shutdown();
            workHandler.getLooper().quitSafely();
        }
    }
}
