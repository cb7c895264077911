/*
 * Turns an image fetch into an ImageRequest2 and passes it on. fetchImage logs the call, then
 * builds a request with the context, URL, listener, early-return flag and fetch level, with
 * force-refresh always set, and calls dispatchRequest. setConfig lets the superclass store the
 * config first, then keeps the config's context in appContext.
 */
package image.loader3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.basecore.imageloader.ImageRequest2;

import imageloader.ImageLogger;

public class OkHttpImageLoader extends AbstractImageLoader {

    private final OkHttpClient httpClient;
    private final Handler mainHandler;
    private Context appContext;

    public OkHttpImageLoader(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        // The handler is bound to the main looper once, at construction, whichever thread creates
        // the loader.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void fetchImage(Context context, String url, ImageLoadListener listener, boolean isEarlyReturn, FetchLevel fetchLevel) {
        ImageLogger.logInfo("GlideImageLoaderImpl", "fetchBitmapRawDataImpl(), url=", url,
                ", isFullQuality=", isEarlyReturn, ", fetchLevel=", fetchLevel.name());

        ImageRequest2 request = new ImageRequest2.ImageRequestBuilder2()
                .setContext(context)
                .setUrl(url)
                .setForceRefresh()
                .setListener(listener)
                .setRoundedCorners(isEarlyReturn)
                .setFetchLevel(fetchLevel)
                .build();

        dispatchRequest(request);

    }

    @Override
    protected void dispatchRequest(ImageRequest2 request) {

    }

    @Override
    public void setConfig(ImageLoaderConfig config) {
        super.setConfig(config);
        this.appContext = config.getContext();

    }
}
