package com.norvabex.qtp;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Dispatches qtp requests. A synchronous request runs on its caller's thread and is only counted
 * here; an async one runs on the client's pool once fewer than maxRequests async requests (and
 * fewer than maxRequestsPerHost for its host) are running and the pool has a free thread, else
 * it waits its turn.
 * Configure the pool before {@link #start()}.
 */
public final class QtpClient {

    private static final QtpClient INSTANCE = new QtpClient();

    private int keepAlivePoolSize = 0;
    private long keepAliveTime = 60;
    private int maxPoolSize = Integer.MAX_VALUE;
    private int maxRequests = 64;
    private int maxRequestsPerHost = 5;

    private ExecutorService executorService;

    private final ArrayDeque<QtpRequest> readyAsyncRequests = new ArrayDeque<>();
    private final ArrayDeque<QtpRequest> runningAsyncRequests = new ArrayDeque<>();
    private final ArrayDeque<QtpRequest> runningSyncRequests = new ArrayDeque<>();

    private QtpClient() {
    }

    public static QtpClient getInstance() {
        return INSTANCE;
    }

    public static String version() {
        return QTP.version();
    }

    public synchronized QtpClient keepAlivePoolSize(int keepAlivePoolSize) {
        this.keepAlivePoolSize = keepAlivePoolSize;
        return this;
    }

    /** Seconds an idle pool thread above keepAlivePoolSize lives. */
    public synchronized QtpClient keepAliveTime(long keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
        return this;
    }

    public synchronized QtpClient maxPoolSize(int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
        return this;
    }

    public synchronized QtpClient maxRequests(int maxRequests) {
        this.maxRequests = maxRequests;
        return this;
    }

    public synchronized QtpClient maxRequestsPerHost(int maxRequestsPerHost) {
        this.maxRequestsPerHost = maxRequestsPerHost;
        return this;
    }

    /** Starts the native engine and makes the pool for async requests (once). */
    public synchronized void start() {
        QTP.start();
        if (executorService == null) {
            // A request the full pool turns away waits at the head of the queue for the next finish.
            executorService = new ThreadPoolExecutor(keepAlivePoolSize, maxPoolSize, keepAliveTime,
                    TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    synchronized (QtpClient.this) {
                        runningAsyncRequests.remove(r);
                        readyAsyncRequests.addFirst((QtpRequest) r);
                    }
                }
            });
        }
    }

    synchronized void execute(QtpRequest request) {
        if (!request.isAsync()) {
            runningSyncRequests.add(request);
            return;
        }
        if (runningAsyncRequests.size() < maxRequests && runningForHost(request) < maxRequestsPerHost) {
            runningAsyncRequests.add(request);
            executorService.execute(request);
        } else {
            readyAsyncRequests.add(request);
        }
    }

    /** A canceled request that still waits is dropped; a running one is stopped by the request. */
    synchronized void cancel(QtpRequest request) {
        readyAsyncRequests.remove(request);
    }

    synchronized void finished(QtpRequest request) {
        if (request.isAsync()) {
            runningAsyncRequests.remove(request);
            promoteRequests();
        } else {
            runningSyncRequests.remove(request);
        }
    }

    private void promoteRequests() {
        for (Iterator<QtpRequest> i = readyAsyncRequests.iterator(); i.hasNext(); ) {
            if (runningAsyncRequests.size() >= maxRequests) {
                return;
            }
            QtpRequest request = i.next();
            if (runningForHost(request) < maxRequestsPerHost) {
                i.remove();
                runningAsyncRequests.add(request);
                executorService.execute(request);
            }
        }
    }

    private int runningForHost(QtpRequest request) {
        int result = 0;
        String host = request.getHost();
        for (QtpRequest running : runningAsyncRequests) {
            if (host != null && host.equals(running.getHost())) {
                result++;
            }
        }
        return result;
    }
}
