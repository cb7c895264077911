/*
 * Runs image HTTP requests asynchronously on a thread pool. ClientBuilder collects timeouts,
 * headers, interceptors, a thread cap and transport flags; newRequest hands these to an
 * ImageRequest2.Builder, and enqueue submits the built request. On a worker thread the request
 * passes through the added interceptors in order, then a final step executes it and the outcome
 * goes to the request's callback. Tasks the main pool refuses move to a lazily created
 * single-thread pool.
 */
package image.net;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.internal.Util;

import org.velreren.net.Response;
import org.velreren.net.exception.HttpException;

public class ImageNetClient {

    private static String logTag = "ImageQYClient";
    /**
     * No core threads plus a SynchronousQueue means every task needs a free or new thread at once;
     * with maxThreads threads busy, execute throws RejectedExecutionException, which enqueue
     * handles.
     */
    private final ThreadPoolExecutor executor;

    private final int threadLimit = Integer.MAX_VALUE;
    int maxThreads;
    private ThreadPoolExecutor fallbackExecutor;
    int connectTimeout;
    int readTimeout;
    int writeTimeout;
    int connectionPoolSize;
    int maxRetries;
    boolean retryOnFailure;
    Dns dns;
    private Map<String, String> headers;
    private List<Interceptor2> interceptors = null;
    private boolean qtpEnabled = false;
    private boolean cronetEnabled = false;
    public ImageNetClient(ClientBuilder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.connectionPoolSize = builder.connectionPoolSize;
        this.maxRetries = builder.maxRetries;
        this.retryOnFailure = builder.retryOnFailure;
        this.dns = builder.dns;
        this.headers = builder.headers;
        this.interceptors = builder.interceptors;
        this.qtpEnabled = builder.qtpEnabled;
        this.maxThreads = builder.maxThreads;
        this.cronetEnabled = builder.cronetEnabled;
        // A cap below 1 means no cap: 0 or -3 gives Integer.MAX_VALUE threads, while 4 allows four
        // running requests and rejects a fifth submitted while all four are busy.
        int n = this.maxThreads;
        if (n < 1) n = threadLimit;
        if (n < 0)  n = 1;

        this.executor = new ThreadPoolExecutor(0, n,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                (new PriorityThreadFactory(0, "imgloader", true)));
    }


    /**
     * The builder receives the client's own header map, not a copy, so addHeader or removeHeader
     * on it changes headers for later requests of this client too. buildRequest needs the client
     * set here for timeouts and transport flags.
     */
    public ImageRequest2.Builder newRequest(String url) {
        ImageRequest2.Builder builder = new ImageRequest2.Builder();
        builder.headers = headers;
        builder.setUrl(url);
        builder.setTag("imageloader");
        builder.setClient(this);
        return builder;
    }


    /**
     * Runs the interceptor chain synchronously on the current thread; a successful Response goes
     * to onResponse and any other to onErrorResponse with its error. An exception from the chain
     * becomes an HttpException keeping the original message and stack trace. Without a callback
     * the outcome is dropped.
     */
    private void executeAndDeliver(final ImageRequest2 request) {
        try{
            Response<InputStream> response = runInterceptors(request);
            if (response.isSuccess()) {
                if (request.callback != null) {
                    request.callback.onResponse(response);
                }
            } else {
                if (request.callback != null) {
                    request.callback.onErrorResponse(response.error);
                }
            }
        }catch (Exception e){
            if(request.callback != null){
                HttpException ex = new HttpException("request fail:"+e.getMessage());
                ex.setStackTrace(e.getStackTrace());
                request.callback.onErrorResponse(ex);
            }
        }
    }

    public void enqueue(final ImageRequest2 request) {
        final ThreadPoolExecutor e = executor;

        // A null request is ignored and no callback is called.
        if (e != null && request != null) {
            try {
                e.execute(new Runnable() {
                    @Override
                    public void run() {
                        executeAndDeliver(request);
                    }
                });
            } catch (RejectedExecutionException rejectException) {
                FLog.e(logTag, "submit imageQYRequst error msg is " + rejectException.getMessage());
                // Created lazily under a lock, so threads rejected at once share one fallback
                // pool.
                ThreadPoolExecutor fallback;
                synchronized (this) {
                    if (fallbackExecutor == null) {
                        // One thread and an unbounded deque, so rejected requests wait and run one
                        // at a time in arrival order.
                        fallbackExecutor =
                                new ThreadPoolExecutor(0, 1,
                                        60L, TimeUnit.SECONDS,
                                        new LinkedBlockingDeque<Runnable>(),
                                        (new PriorityThreadFactory(0, "imgloader", true)));
                    }
                    fallback = fallbackExecutor;
                }
                fallback.execute(new Runnable() {
                    @Override
                    public void run() {
                        executeAndDeliver(request);
                    }
                });
            } catch (Exception e2) {
                if(request.callback != null){
                    request.callback.onErrorResponse(new HttpException(e2.getMessage()));
                }
            }
        }
    }

    /**
     * Copies the configured interceptors into a fresh list on each call and appends the executing
     * step last, so interceptors run in the order added and can rewrite the request before
     * execution. Example: with A and B added, the order is A, B, then execution.
     */
    Response<InputStream> runInterceptors(ImageRequest2  request) throws IOException {
        // Build a mutable list with all the interceptors.
        List<Interceptor2> interceptors = new ArrayList<>();
        if (this.interceptors != null) {
            interceptors.addAll(this.interceptors);
        }
        interceptors.add(networkInterceptor);

        Interceptor2.Chain chain = new RealChain(interceptors, 0, request);
        Response<InputStream> networkResponse = chain.proceed2(request);

        return networkResponse;
    }

    private ExecuteInterceptor networkInterceptor = new ExecuteInterceptor();

    /**
     * Terminal step: it never calls proceed2, which RealChain permits only for the last entry, and
     * executes the request the previous interceptor passed along.
     */
    private class ExecuteInterceptor implements Interceptor2 {
        @Override
        public Response<InputStream> intercept(Chain chain) throws IOException {
            ImageRequest2 request = chain.request();
            Response<InputStream> response = (request.execute4());

            return response;
        }
    }

    public boolean isCronetEnabled() {
        return cronetEnabled;
    }

    public boolean isQtpEnabled() {
        return qtpEnabled;
    }

    public static final class ClientBuilder {
        int connectTimeout;
        int readTimeout;
        int writeTimeout;
        int connectionPoolSize;
        int maxRetries;
        boolean retryOnFailure;
        private final Map<String,String> headers = new HashMap<>();
        private List<Interceptor2> interceptors = null;
        int maxThreads;
        private boolean qtpEnabled = false;
        private boolean cronetEnabled = false;

        /**
         * Order of addition is run order; the list is created on first use, and runInterceptors
         * accepts a null list.
         */
        public ClientBuilder addInterceptor(Interceptor2 interceptor) {
            if(null == interceptors) {
                interceptors = new ArrayList<>();
            }

            interceptors.add(interceptor);
            return this;
        }
        public ImageNetClient build() {
            return new ImageNetClient(this);
        }

        private Dns dns;

        /**
         * Util.checkDuration converts to whole milliseconds and rejects negative or too-large
         * values, so 15 seconds stores 15000. A zero timeout is kept, and buildRequest then leaves
         * it unset; the read and write setters work the same way.
         */
        public ClientBuilder setConnectTimeout(long timeout, TimeUnit unit) {
            this.connectTimeout = Util.checkDuration("timeout", timeout, unit);
            return this;
        }

        public ClientBuilder setDns(Dns dns) {
            return this;
        }

        public ClientBuilder setPoolSize(int size) {
            return this;
        }

        public ClientBuilder setMaxThreads(int size) {
            this.maxThreads = size;
            return this;
        }

        public ClientBuilder setReadTimeout(long timeout, TimeUnit unit) {
            this.readTimeout = Util.checkDuration("timeout", timeout, unit);
            return this;
        }


        /**
         * Cronet and QTP exclude each other: enabling one clears the other, and a disabling call
         * triggers nothing further, so the setters never recurse. setQtpEnabled(true) then
         * setCronetEnabled(true) leaves cronet on and QTP off.
         */
        public ClientBuilder setCronetEnabled(boolean cronetEnabled) {
            this.cronetEnabled = cronetEnabled;
            if (this.cronetEnabled) {
                setQtpEnabled(false);
            }
            return this;
        }

        public ClientBuilder setQtpEnabled(boolean enable) {
            this.qtpEnabled = enable;
            if (this.qtpEnabled) {
                setCronetEnabled(false);
            }
            return this;
        }


        public ClientBuilder setWriteTimeout(long timeout, TimeUnit unit) {
            this.writeTimeout = Util.checkDuration("timeout", timeout, unit);
            return this;
        }
    }
}
