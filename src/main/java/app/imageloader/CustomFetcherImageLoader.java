/*
 * Sets up the Fresco image pipeline so that network loads go through an ImageNetClient. initialize
 * builds a loader around the client and passes that client to initFresco2. createNetworkFetcher
 * wraps the client in an ImageNetworkFetcher.
 */
package app.imageloader;

import android.content.Context;

import com.facebook.imagepipeline.producers.NetworkFetcher;

import image.net.ImageNetClient;
import image.net.ImageNetworkFetcher;

import org.velreren.basecore.imageloader.ImageLoaderConfig;

public class CustomFetcherImageLoader extends FrescoImageLoaderImpl<ImageNetClient> {

    public CustomFetcherImageLoader(ImageNetClient client) {
        super(client);
    }

    /**
     * Synchronized on the class, so concurrent initializations run one after another; this method
     * keeps no reference to the loader once initFresco2 returns.
     */
    public static synchronized void initialize(Context context, ImageNetClient client, ImageLoaderConfig config) {
        CustomFetcherImageLoader loader = new CustomFetcherImageLoader(client);
        loader.initFresco2(context, client, config);
    }

    @Override
    public NetworkFetcher createNetworkFetcher(ImageNetClient client) {
        return new ImageNetworkFetcher(client);
    }

}
