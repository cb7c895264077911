/*
 * Base for thread pools whose settings subclasses adjust in configure(), which the constructor
 * calls before building the ThreadPoolExecutor from the protected fields. Tasks go through
 * execute, which drops them silently once the shutdown flag is set or when submission throws.
 */
package executor2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ConfigurableExecutor {


    protected static int CPU_COUNT = Runtime.getRuntime().availableProcessors();


    /**
     * Between 2 and 4 core threads: 8 CPUs give max(2, min(7, 4)) = 4, and 2 CPUs give max(2, 1) =
     * 2.
     */
    protected int corePoolSize = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    protected int maxPoolSize = (2 * CPU_COUNT + 1);

    protected long keepAliveSeconds = 30L;

    protected TimeUnit timeUnit = TimeUnit.SECONDS;

    /**
     * Bounded at 2^11 = 2048 tasks; ThreadPoolExecutor adds threads beyond the core size only once
     * this queue is full, and DiscardPolicy then drops new tasks when maxPoolSize is also reached.
     */
    protected BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>((int) Math.pow(2, 11));

    protected RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.DiscardPolicy();

    protected ThreadFactory threadFactory = new NamedThreadFactory("base Scheduler");


    protected boolean allowCoreThreadTimeOut = true;


    private volatile boolean shutdown = false;

    private final ThreadPoolExecutor executor;

    public ConfigurableExecutor() {
        // Runs from the base constructor, before subclass field initializers, so overrides must
        // assign these fields directly rather than read subclass state.
        configure();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize,
                maxPoolSize,
                keepAliveSeconds,
                timeUnit,
                workQueue,
                threadFactory,
                rejectedHandler);
        executor.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
        this.executor = executor;
    }


    public void execute(Runnable runnable) {
        try {
            if (shutdown) {
                return;
            }
            executor.execute(runnable);
        } catch (Exception e) {
        }
    }

    public abstract void configure();


}
