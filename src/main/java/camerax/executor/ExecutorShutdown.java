/*
 * Shuts an executor down and blocks until it terminates. If the waiting thread is interrupted,
 * queued work is cancelled with shutdownNow and the interrupt is re-raised afterwards.
 */
package camerax.executor;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdown {

    public static void shutdownAndAwait(ExecutorService executorService) {
        // On API levels above 23 the common ForkJoinPool is left alone; any other executor, or any
        // executor on 23 and below, is shut down.
        if (Build.VERSION.SDK_INT <= 23 || executorService != ForkJoinPool.commonPool()) {
            boolean isTerminated = executorService.isTerminated();
            if (isTerminated) {
                return;
            }
            executorService.shutdown();

            boolean wasInterrupted = false;
            // Waits in one-day slices until termination. Only the first interrupt calls
            // shutdownNow; later interrupts just keep waiting.
            while (!isTerminated) {
                try {
                    isTerminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!wasInterrupted) {
                        executorService.shutdownNow();
                        wasInterrupted = true;
                    }
                }
            }
            // Restores the interrupt flag swallowed by the catch, so the caller can still see it.
            if (wasInterrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
