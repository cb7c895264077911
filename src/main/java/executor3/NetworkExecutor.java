/*
 * Process-wide singleton that builds and hands out thread pools for network, pingback, parser and
 * DNS work, plus a HandlerThread started when the instance is first created. initExecutors creates
 * the parser, pingback and DNS pools, and it creates the network pool only on request. The pool
 * creators it calls skip a pool that already exists, so later calls with other sizes resize
 * nothing. Getters return null for pools never created, except getDnsExecutor, which builds a
 * default pool. Pingback tasks the pool rejects spill into a cached common pool that is created on
 * first need.
 */
package executor3;

import android.annotation.TargetApi;
import android.os.HandlerThread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.net.HttpManager;
import org.velreren.net.NetLog;

public class NetworkExecutor {
    /**
     * Holds up to 20 waiting pingback tasks; extra pingback threads start only once these slots
     * are full.
     */
    private final static BlockingQueue<Runnable> pingbackQueue =
            new LinkedBlockingQueue<Runnable>(20);
    private final static ThreadFactory pingbackThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "PingBackThreadPool#" + threadCounter.getAndIncrement());
        }
    };
    private final static ThreadFactory parserThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ParserThreadPool#" + threadCounter.getAndIncrement());
        }
    };
    private Executor pingbackExecutor = null;
    private ThreadPoolExecutor commonExecutor = null;
    private Executor parserExecutor = null;
    private ThreadPoolExecutor networkExecutor = null;
    private boolean useTransferQueue = false;
    private LinkedTransferQueue<Runnable> transferQueue = null;
    /**
     * These record the last sizes passed to initNetworkExecutor; the pool keeps the sizes it was
     * first built with.
     */
    private int corePoolSize = 4;
    private int maxPoolSize = 20;
    private Executor dnsExecutor = null;
    private HandlerThread networkHandlerThread;


    /**
     * Cached pool: it creates threads on demand and reuses idle ones, and the cast holds because
     * newCachedThreadPool returns a ThreadPoolExecutor.
     */
    private void initParserExecutor() {
        if (parserExecutor == null) {
            parserExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool(
                    parserThreadFactory);
        }
    }

    /**
     * Has no null guard, so each call replaces the field; it is only called while commonExecutor
     * is null.
     */
    private void initCommonExecutor() {
        commonExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "CommonThreadPool #" + threadCounter.getAndIncrement());
            }
        });
    }

    private void initPingbackExecutor(int corePoolSize, int maxPoolSize) {
        if (pingbackExecutor == null) {
            // Example with core 2 and max 4: tasks 1 and 2 start threads, tasks 3 to 22 wait in
            // the 20-slot queue, and tasks 23 and 24 start two more threads. The 25th concurrent
            // task is rejected.
            pingbackExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS,
                    pingbackQueue, pingbackThreadFactory, new RejectedExecutionHandler() {

                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    if (NetLog.isDebug) {
                        NetLog.error("pingback thread pool rejected exception");
                    }
                    if (commonExecutor == null) {
                        if (NetLog.isDebug) {
                            NetLog.debug("create common thread pool for rejected tasks");
                        }
                        initCommonExecutor();
                    }

                    if (commonExecutor != null) {
                        commonExecutor.execute(r);
                    }
                    ((ThreadPoolExecutor) pingbackExecutor).allowCoreThreadTimeOut(true);
                }
            });
        }
    }

    /**
     * Lazy holder: the JVM initializes this class, and with it the singleton and its
     * HandlerThread, once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static NetworkExecutor instance = new NetworkExecutor();
    }

    public static NetworkExecutor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * When the queue is full, DiscardOldestPolicy drops the longest-waiting task to admit the new
     * one. With sizes 5, 5 and 20, a 26th pending task evicts the oldest queued one. Every thread
     * is named DnsCacheManager, and even core threads end after 30 idle seconds. poolQueueSize
     * must be positive and corePoolSize at most maxPoolSize, or the constructors throw
     * IllegalArgumentException.
     */
    public void initDnsExecutor(int corePoolSize, int maxPoolSize,int poolQueueSize) {
        if (dnsExecutor == null) {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30,
                    TimeUnit.SECONDS, new ArrayBlockingQueue(poolQueueSize),
                    new ThreadFactory() {

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "DnsCacheManager");
                        }
                    }, new ThreadPoolExecutor.DiscardOldestPolicy());
            executor.allowCoreThreadTimeOut(true);
            this.dnsExecutor = executor;
        }
    }

    @TargetApi(21)
    public void initNetworkExecutor(int corePoolSize, int maxPoolSize) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        if (networkExecutor == null) {
            // offer succeeds only by handing the task straight to an idle waiting worker, so the
            // pool starts a new thread up to maxPoolSize instead of queueing. With core 4 and max
            // 20, a 5th task arriving while four threads are busy gets a fifth thread.
            transferQueue = new LinkedTransferQueue<Runnable>() {
                @Override
                public boolean offer(Runnable e) {
                    boolean result = tryTransfer(e);
                    if (!result) {
                        NetLog.log("NetworkTP tryTransfer false");
                    }
                    return result;
                }
            };
            useTransferQueue = true;
            networkExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                    60, TimeUnit.SECONDS,
                    transferQueue, new ThreadFactory() {

                private final AtomicInteger threadCounter = new AtomicInteger(0);

                @Override
                public Thread newThread(Runnable r) {
                    // The counter starts at 0 and is read before the increment, so the log shows
                    // the same number as the new thread's name.
                    NetLog.log("create new thread NetworkTP#%s", threadCounter.get());
                    return new Thread(r, "NetworkTP#" + threadCounter.getAndIncrement());
                }
            }, new RejectedExecutionHandler() {

                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    NetLog.log("NetworkThreadPool wait for thread, put into queue...");
                    transferQueue.put(r);
                }
            });
        }
    }


    /**
     * The useTransferQueue parameter shadows the field and only decides whether the network pool
     * is built. The DNS pool uses networkCorePoolSize for both sizes and five times it for its
     * queue, so 4 gives 4 threads and 20 slots.
     */
    public void initExecutors(int pingbackCorePoolSize, int pingbackMaxPoolSize,
            int networkCorePoolSize, int networkMaxPoolSize, boolean useTransferQueue) {
        HttpManager.getInstance().getThreadPoolExecuterLoader();
        initParserExecutor();
        initPingbackExecutor(pingbackCorePoolSize, pingbackMaxPoolSize);
        if (useTransferQueue) {
            initNetworkExecutor(networkCorePoolSize, networkMaxPoolSize);
        }
        initDnsExecutor(networkCorePoolSize,networkCorePoolSize,5*networkCorePoolSize);
    }

    public HandlerThread getNetworkHandlerThread() {
        return networkHandlerThread;
    }

    /**
     * Builds a 5-thread pool with a 20-task queue when initExecutors has not created one.
     */
    public Executor getDnsExecutor(){
        if(dnsExecutor == null){
            initDnsExecutor(5,5,20);
        }
        return this.dnsExecutor;
    }

    /**
     * Null unless initNetworkExecutor has run.
     */
    public ThreadPoolExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    public Executor getParserExecutor() {
        return parserExecutor;
    }

    public Executor getPingbackExecutor() {
        return pingbackExecutor;
    }

    /**
     * Started here, so getNetworkHandlerThread always returns a thread that has been started.
     */
    private NetworkExecutor() {
        networkHandlerThread = new HandlerThread("Network-CHT");
        networkHandlerThread.start();
    }
}
