/*
 * Builds one shared OkHttpClient for image downloads and wires it to the ImageUrlRewriter
 * singleton. The first createClient call stores the config's network hook, initialises the
 * rewriter, and sets DNS, timeouts, event listeners, a chain of interceptors and the SSL factory.
 * It then hands the rewriter a prober that sends its checks through this same client. Every
 * request passes an interceptor that asks the rewriter for the final URL and headers, using the
 * stored hook.
 */
package org.velreren.basecore.imageloader;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import imageloader.RetryInterceptor;
import net.evberex.MultiEventListenerFactory;
import app.netstats.NetTimingListener;

/**
 * Http client factory.
 */
public class ImageHttpClientFactory {

    /**
     * Built by the first createClient call and returned unchanged by every later call; the prober
     * also uses it for favicon checks.
     */
    private static OkHttpClient httpClient = null;
    /**
     * Network hook of the config that built the client; stays null until createClient runs, which
     * keeps isFlagEnabled false.
     */
    private static ImageLoaderConfig.NetworkHook sharedConfig;

    public static OkHttpClient createClient(ImageLoaderConfig miniConfig) {
        // Once a client exists, any later config is ignored, including its timeouts and hook.
        if (httpClient != null) {
            return httpClient;
        }
        sharedConfig = miniConfig.getNetworkHook();
        // The rewriter is initialised before the prober is set at the end of this method, so a
        // probe started inside init finds no prober and returns at once. The periodic check that
        // init posts does the first real probe after its interval.
        ImageUrlRewriter.getInstance().init(miniConfig);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (miniConfig.getDns() != null) {
            builder.dns(miniConfig.getDns());
        }
        // The served okhttp has no connect time out of its own for IPv6 addresses, so
        // miniConfig.getIpv6ConnectTimeout() is not applied; the connect time out below covers both.
        configureEventListener(miniConfig, builder);
        builder.connectTimeout(miniConfig.getConnectTimeout(), TimeUnit.MILLISECONDS);
        builder.readTimeout(miniConfig.getReadTimeout(), TimeUnit.MILLISECONDS);
        builder.writeTimeout(miniConfig.getWriteTimeout(), TimeUnit.MILLISECONDS);
        // Application interceptors run in the order added: format downgrade, bounded retry, 404
        // retry, URL rewrite, then FpFailRetryInterceptor. Each time an earlier one calls proceed
        // again, the request passes through the rewrite once more.
        builder.addInterceptor(new ImageFormatDowngradeInterceptor(miniConfig.isHeicDecoderEnable(), miniConfig.isAvifDecoderEnable()));
        // A retry interceptor is added only for counts from 1 to 3; zero, negative or larger
        // values add none.
        if (miniConfig.getMaxRetry() > 0 && miniConfig.getMaxRetry() <= 3) {
            RetryInterceptor retryInterceptor = new RetryInterceptor(miniConfig.getMaxRetry());
            builder.addInterceptor(retryInterceptor);
        }
        if (miniConfig.isEnable404Retry()) {
            FrescoImageFailRetryInterceptor frescoImageFailRetryInterceptor = new FrescoImageFailRetryInterceptor();
            builder.addInterceptor(frescoImageFailRetryInterceptor);
        }
        builder.addInterceptor(new Interceptor(){

            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                Response response;
                Request request = chain.request();
                HttpUrl url = request.url();
                // Header edits go to builder2 while getHeader reads the untouched request, so a
                // header the rewriter removes still reads as present during the same rewrite.
                Request.Builder builder2 = request.newBuilder();
                builder2.url(ImageUrlRewriter.getInstance().buildRequestUrl(sharedConfig, url, new ImageUrlRewriter.RequestHeaders(){

                    @Override
                    public void removeHeader(String name) {
                        builder2.removeHeader(name);
                    }

                    @Override
                    public void addHeader(String name, String value) {
                        builder2.addHeader(name, value);
                    }

                    @Override
                    public String getHeader(String name) {
                        return request.header(name);
                    }
                }));
                try {
                    response = chain.proceed(builder2.build());
                }
                catch (RuntimeException runtimeException) {
                    throw new IOException(runtimeException);
                }
                return response;
            }
        });
        builder.addInterceptor(new FpFailRetryInterceptor());
        SSLSocketFactory sslSocketFactory = miniConfig.getSslSocketFactory();
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory);
        }
        httpClient = builder.build();
        httpClient.dispatcher().setMaxRequests(miniConfig.getMaxNetRequests());
        // With pingback on, replacePicHost moves the pic0 to pic9 hosts onto one host, so the
        // per-host cap is raised to let those requests run side by side.
        if(ImageUrlRewriter.getInstance().isPingbackEnabled()){
            httpClient.dispatcher().setMaxRequestsPerHost(32);
        }
        ImageUrlRewriter.getInstance().setUrlProber(new ImageUrlRewriter.UrlProber(){

            @Override
            public void probe(String url, ImageUrlRewriter.ProbeCallback probeCallback) {
                if (httpClient != null) {
                    Request request = new Request.Builder().url("https://fp.cdn.example/favicon.ico").build();
                    httpClient.newCall(request).enqueue(new Callback(){

                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (probeCallback != null) {
                                probeCallback.onFailure();
                            }
                        }

                        @Override
                        public void onResponse(Call call, okhttp3.Response response) throws IOException {
                            try {
                            if (probeCallback != null) {
                                if (response.code() == 200) {
                                    probeCallback.onResult(200);
                                } else {
                                    probeCallback.onFailure();
                                }
                            }
                            } finally {
                                // Closing in finally releases the connection even if the callback
                                // throws.
                                response.close();
                            }
                        }
                    });
                }
            }
        });
        return httpClient;
    }

    /**
     * Each call gets a new NetTimingListener, while the config's listener is one instance shared
     * by every call. Both factories go into one MultiEventListenerFactory, which becomes the
     * client's listener factory.
     */
    private static void configureEventListener(ImageLoaderConfig config, OkHttpClient.Builder builder) {
        MultiEventListenerFactory multiEventListenerFactory = new MultiEventListenerFactory();
        multiEventListenerFactory.addFactory(new EventListener.Factory(){

            @Override
            public EventListener create(Call call) {
                return new NetTimingListener();
            }
        });
        if (config.getEventListener() != null) {
             multiEventListenerFactory.addFactory(new EventListener.Factory(){

                @Override
                public EventListener create(Call call) {
                    return config.getEventListener();
                }
            });
        }
        builder.eventListenerFactory(multiEventListenerFactory);
    }

    public static boolean isFlagEnabled(){
        if(sharedConfig != null){
            return sharedConfig.isEnabled();
        }
        return false;
    }

    /**
     * Starts a rewriter probe only while the hook is enabled; the rewriter skips it unless its own
     * state allows a new probe.
     */
    public static void probeFavicon(){
        if(isFlagEnabled()){
            ImageUrlRewriter.getInstance().probeFavicon();
        }

    }
}
