/*
 * Extends Fresco's OkHttp fetcher so that a fetch failing with an SSLException is retried once,
 * using a copy of the client built with a secondary SSLSocketFactory. The library fetcher receives
 * a CallSwitch as its call factory. fetchWithRequest puts the fetch's SslRetryCallback into the
 * CallSwitch thread-local for the span of the super call, and CallSwitch.newCall routes back into
 * this fetcher's newCall to pick a client. On an SSL failure the callback marks itself as retried
 * and reissues the fetch with itself, so the wrapped delegate only sees the final outcome.
 */
package app.imageloader;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SslRetryNetworkFetcher extends OkHttpNetworkFetcher {

    private SSLSocketFactory sslSocketFactory;
    private OkHttpClient client;
    /**
     * Null until the first retried fetch asks for it; it is then built from client with the
     * secondary factory and reused for later retries.
     */
    private OkHttpClient sslClient;

    private final CallSwitch callSwitch;

    public SslRetryNetworkFetcher(OkHttpClient okHttpClient, SSLSocketFactory sslSocketFactory) {
        this(okHttpClient, sslSocketFactory, new CallSwitch());
    }

    private SslRetryNetworkFetcher(OkHttpClient okHttpClient, SSLSocketFactory sslSocketFactory, CallSwitch callSwitch) {
        // The CallSwitch, not the client, is the library's call factory, so every call the library
        // creates comes back through newCall below; the dispatcher's executor service is handed on
        // as the library's executor.
        super(callSwitch, okHttpClient.dispatcher().executorService());
        // The back-reference must be set before any fetch, because CallSwitch.newCall dereferences
        // it; the chained private constructor lets the same CallSwitch go to super first and be
        // linked here.
        callSwitch.fetcher = this;
        this.callSwitch = callSwitch;
        this.sslSocketFactory = sslSocketFactory;
        client = okHttpClient;
        sslClient = null;
    }

    private OkHttpClient getSslClient(){
        if (sslClient != null) {
            return sslClient;
        }
        synchronized (this) {
            sslClient = client.newBuilder().sslSocketFactory(sslSocketFactory).build();
            return sslClient;
        }
    }

    @Override
    protected void fetchWithRequest(OkHttpNetworkFetchState fetchState, NetworkFetcher.Callback callback, Request request) {
        // A callback that is already an SslRetryCallback comes from the retry in onFailure and is
        // kept as is, so its sslRetried flag reaches newCall; wrapping it again would create a
        // fresh callback with the flag cleared, and the secondary client would never be chosen.
        if (!(callback instanceof SslRetryCallback)) {
            callback = new SslRetryCallback(fetchState, callback, request);
        }
        // The library's fetcher makes its call through the factory given to it, within this
        // method: the factory asks newCall with the callback of this fetch.
        callSwitch.current.set(callback);
        try {
            super.fetchWithRequest(fetchState, callback, request);
        } finally {
            // Cleared in finally so that an exception from super still leaves the thread-local
            // empty, and a pooled thread does not carry this callback into a later fetch.
            callSwitch.current.remove();
        }
    }

    /**
     * Picks the client per call: only an SslRetryCallback whose flag is set gets the
     * secondary-factory client. A null callback, which CallSwitch passes when no fetch is in
     * progress on the thread, or any other callback uses the original client.
     */
    protected Call newCall(NetworkFetcher.Callback callback, Request request) {
        if (callback instanceof SslRetryCallback) {
            SslRetryCallback retryCallback = (SslRetryCallback) callback;
            if (retryCallback.sslRetried) {
                return getSslClient().newCall(request);
            }
        }
        return client.newCall(request);
    }

    private class SslRetryCallback implements Callback {

        OkHttpNetworkFetchState state;
        NetworkFetcher.Callback delegate;
        Request request;
        /**
         * Set once, by the first SSL failure; volatile so the write is seen by whichever thread
         * next reads it in newCall.
         */
        volatile boolean sslRetried;

        public SslRetryCallback(OkHttpNetworkFetchState state, NetworkFetcher.Callback delegate, Request request) {
            this.state = state;
            this.delegate = delegate;
            this.request = request;
            this.sslRetried = false;
        }

        @Override
        public void onCancellation() {
            if (delegate != null) {
                delegate.onCancellation();
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            // On SSL errors retry once with the secondary socket factory.
            if (throwable instanceof SSLException) {
                // The flag limits retries to one: a second SSLException, now from the secondary
                // client, goes to the delegate like any other error.
                if (!sslRetried) {
                    sslRetried = true;
                    // Reuses the stored state and request and passes this callback, so
                    // fetchWithRequest keeps it unwrapped and its flag set.
                    fetchWithRequest(state, this, request);
                    return ;
                }
            }
            if (delegate != null) {
                delegate.onFailure(throwable);
            }
        }

        @Override
        public void onResponse(InputStream inputStream, int i) throws IOException {
            if (delegate != null) {
                delegate.onResponse(inputStream, i);
            }
        }
    }

    /** Call factory of the library's fetcher: hands each call to newCall with its fetch's callback. */
    private static final class CallSwitch implements Call.Factory {
        /**
         * Kept per thread, so fetches on different threads each see their own callback between the
         * set and the remove in fetchWithRequest.
         */
        final ThreadLocal<NetworkFetcher.Callback> current = new ThreadLocal<>();
        /**
         * Assigned once, in the fetcher's constructor.
         */
        SslRetryNetworkFetcher fetcher;

        @Override
        public Call newCall(Request request) {
            return fetcher.newCall(current.get(), request);
        }
    }
}
