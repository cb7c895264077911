/*
 * Sets up the Fresco pipeline to fetch images through an OkHttpClient, with initialize building a
 * loader and passing the client to initFresco2. createNetworkFetcher chooses
 * SslRetryNetworkFetcher when the config supplies a secondary SSL socket factory. Otherwise it
 * uses the library's plain OkHttpNetworkFetcher.
 */
package app.imageloader;

import android.content.Context;

import com.facebook.imagepipeline.producers.NetworkFetcher;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.ImageLoaderConfig;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

public class OkHttpImageLoader extends FrescoImageLoaderImpl<OkHttpClient> {

    public OkHttpImageLoader(OkHttpClient client) {
        super(client);
    }

    public static synchronized void initialize(Context context, OkHttpClient client, ImageLoaderConfig config) {
        OkHttpImageLoader loader = new OkHttpImageLoader(client);
        loader.initFresco2(context, client, config);
    }

    @Override
    public NetworkFetcher createNetworkFetcher(OkHttpClient client) {
        // With a secondary factory present, a fetch that fails with an SSL error gets one more try
        // through a client built on that factory.
        if (config.getSecondarySslSocketFactory() != null) {
            return new SslRetryNetworkFetcher(client, config.getSecondarySslSocketFactory());
        }
        return new OkHttpNetworkFetcher(client);
    }

}
