/*
 * Builds one ImageNetClient from an ImageLoaderConfig and keeps it in a static field, so every
 * later call returns that client and ignores its argument. The builder gets timeouts, a thread
 * limit, an optional DNS and pool size, a chain of fallback interceptors plus one that rewrites
 * each URL through ImageUrlRewriter, and a transport chosen by request net type. After the build,
 * the client is handed back to ImageUrlRewriter as a prober that reports whether a URL can be
 * fetched.
 */
package org.velreren.basecore.imageloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import imageloader.ImageLogger;
import image.net.ImageNetClient;
import image.net.Interceptor2;
import image.net.ImageRequest2;
import app.interceptor.AvifFallbackInterceptor;
import app.interceptor.FpHostFallbackInterceptor;
import app.interceptor.HeicFallbackInterceptor;
import app.interceptor.NotFoundRetryInterceptor;

import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class OkHttpClientFactory {
    private static ImageNetClient client;
    /**
     * Network hook from the first config; the rewrite interceptor reads it on every request.
     */
    private static ImageLoaderConfig.NetworkHook config;
    public static ImageNetClient buildClient(ImageLoaderConfig loaderConfig) {
        if (client != null) {
            return client;
        }
        config = loaderConfig.getNetworkHook();
        ImageNetClient.ClientBuilder clientBuilder = new ImageNetClient.ClientBuilder();
        if(loaderConfig.getDns()!=null){
            clientBuilder.setDns(loaderConfig.getDns());
        }
        // Only a positive value is applied, and it goes to the pool size; zero or below keeps the
        // builder's default.
        if (loaderConfig.getIpv6ConnectTimeout() > 0)
            clientBuilder.setPoolSize(loaderConfig.getIpv6ConnectTimeout());
        clientBuilder.setConnectTimeout(loaderConfig.getConnectTimeout(), TimeUnit.MILLISECONDS);
        clientBuilder.setReadTimeout(loaderConfig.getReadTimeout(), TimeUnit.MILLISECONDS);
        clientBuilder.setWriteTimeout(loaderConfig.getWriteTimeout(), TimeUnit.MILLISECONDS);
        clientBuilder.setMaxThreads(loaderConfig.getMaxNetRequests());
        // The rewriter is initialized before the interceptor that calls buildRequestUrl is added
        // and before the client is built.
        ImageUrlRewriter.getInstance().init(loaderConfig);
        // Interceptors are added in this order: HEIC fallback, 404 retry when enabled, AVIF
        // fallback, URL rewrite, then fp host fallback.
        clientBuilder.addInterceptor(new HeicFallbackInterceptor(loaderConfig.isHeicDecoderEnable(),loaderConfig.isAvifDecoderEnable()));
        if (loaderConfig.isEnable404Retry()) {
            clientBuilder.addInterceptor(new NotFoundRetryInterceptor());
        }
        clientBuilder.addInterceptor(new AvifFallbackInterceptor());
        clientBuilder.addInterceptor(new Interceptor2() {
            @Override
            public Response<InputStream> intercept(Chain chain) throws IOException {
                final ImageRequest2.Builder requestBuilder = chain.request().toBuilder();
                if (requestBuilder != null) {
                    HttpUrl url = requestBuilder.getUrl();
                    // The rewriter gets header access through this adapter, so it can add or
                    // remove headers on the same builder whose URL it replaces.
                    requestBuilder.setUrl(ImageUrlRewriter.getInstance().buildRequestUrl(config, url, new ImageUrlRewriter.RequestHeaders() {
                        @Override
                        public void removeHeader(String name) {
                            requestBuilder.removeHeader(name);
                        }

                        @Override
                        public void addHeader(String name, String value) {
                            requestBuilder.addHeader(name, value);
                        }

                        @Override
                        public String getHeader(String name) {
                            return requestBuilder.clearHeader(name);
                        }
                    }));
                }
                return chain.proceed2(requestBuilder.build3());
            }
        });
        clientBuilder.addInterceptor(new FpHostFallbackInterceptor());
        // Net type 2 turns on Qtp, 3 turns on Cronet, and any other value turns both off
        // explicitly.
        if (loaderConfig.getRequestNetType() == 2) {
            clientBuilder.setQtpEnabled(true);
        } else if (loaderConfig.getRequestNetType() == 3) {
            clientBuilder.setCronetEnabled(true);
        }else {
            clientBuilder.setQtpEnabled(false);
            clientBuilder.setCronetEnabled(false);
        }
        ImageLogger.logInfo("OkHttpClientFactory","RequestNetType:",loaderConfig.getRequestNetType());
        client = clientBuilder.build();
        // The prober is set after the build because it sends probe requests through the finished
        // client.
        ImageUrlRewriter.getInstance().setUrlProber(new ImageUrlRewriter.UrlProber() {
            @Override
            public void probe(final String url, final ImageUrlRewriter.ProbeCallback callback) {
                if (client != null) {
                    ImageRequest2.Builder requestBuilder = new ImageRequest2.Builder();
                    requestBuilder.setUrl(url).setCallback(new IHttpCallback<Object>() {
                        @Override
                        public void onErrorResponse(HttpException e) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onResponse(Object data) {
                            // A null body triggers no callback at all, so the caller receives
                            // neither result; any non-null body is reported as HTTP 200.
                            if (data != null && callback != null) {
                                callback.onResult(HttpURLConnection.HTTP_OK);
                            }
                        }
                    });
                    client.enqueue(requestBuilder.build3());
                }
            }
        });
        return client;
    }
}
