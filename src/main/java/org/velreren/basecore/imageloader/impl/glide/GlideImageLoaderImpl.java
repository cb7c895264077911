/*
 * Turns display and raw-bitmap load calls into ImageRequest objects and hands each one to
 * submitRequest. A display request targets an ImageView, while a raw-data request is built as a
 * bitmap with a fetch level and no target view. The class holds an OkHttpClient and a Handler
 * bound to the main looper. init keeps the global context from the same config that is passed to
 * the superclass.
 */
package org.velreren.basecore.imageloader.impl.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ILog;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.basecore.imageloader.ImageRequest;
import org.velreren.basecore.imageloader.impl.legacy.ImageMemoryCache;

public class GlideImageLoaderImpl extends AbstractImageLoader {
    private final OkHttpClient httpClient;
    private final Handler mainHandler;
    private Context globalContext;

    public GlideImageLoaderImpl(ImageMemoryCache memoryCache) {
        // Callers that pass no client get a newly built OkHttpClient, so instances made this way
        // do not share one.
        this(memoryCache, new OkHttpClient());
    }

    public GlideImageLoaderImpl(ImageMemoryCache memoryCache,
                                OkHttpClient httpClient) {
        super(memoryCache);
        this.httpClient = httpClient;
        // Binding to the main looper means work posted here runs on the UI thread, whatever thread
        // built the loader.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init(ImageLoaderConfig imageLoaderConfig) {
		// The superclass is set up first, and the global context is then read from that same
		// config object.
		super.init(imageLoaderConfig);
		globalContext = imageLoaderConfig.getGlobalContext();
    }

    @Override
    protected void loadImageImpl(final Context context, ImageView imageView, String imageUrl, ImageListener imageListener, boolean fullQuality) {
        ILog.i("GlideImageLoaderImpl", "loadImageImpl(), image loaded by glide loader, url=", imageUrl);
        // A display request sets its target with into and does not call asBitmap.
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .with(context)
                .uri(imageUrl)
                .listener(imageListener)
                .isFullQuality(fullQuality)
                .into(imageView)
                .build();
        submitRequest(request);
    }

    @Override
    protected void fetchBitmapRawDataImpl(final Context context, final String imageUrl, final ImageListener imageListener, final boolean fullQuality, FetchLevel fetchLevel) {
        // fetchLevel.name() is called while logging, so a null fetchLevel throws
        // NullPointerException before any request is built.
        ILog.i("GlideImageLoaderImpl", "fetchBitmapRawDataImpl(), url=", imageUrl, ", isFullQuality=", fullQuality, ", fetchLevel=", fetchLevel.name());
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .with(context)
                .uri(imageUrl)
                .asBitmap()
                .listener(imageListener)
                .isFullQuality(fullQuality)
                .fetchLevel(fetchLevel)
                .build();
        submitRequest(request);
    }

	@Override
	protected void submitRequest(ImageRequest request) {
	}

}
