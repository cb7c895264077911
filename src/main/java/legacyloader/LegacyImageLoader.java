package legacyloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.errorcode.ErrorCodeHolder;
import imageloader.ImageLogger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageRequest2;

/**
 * The plain image loader: reads a local file or downloads the url with OkHttp on a small thread
 * pool, decodes it, keeps the bitmap in a memory cache, and shows it on the view when the view is
 * still waiting for that url (its tag), then tells the listener.
 */
public class LegacyImageLoader extends AbstractImageLoader {

    private static final String TAG = "LegacyImageLoader";

    /** Error code given to the listener when the image cannot be loaded. */
    private static final int ERROR_LOAD = -2;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final LruCache<String, Bitmap> memoryCache;

    public LegacyImageLoader(OkHttpClient client) {
        this.client = client != null ? client : new OkHttpClient();
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    @Override
    protected void onLoadImage(Context context, ImageView view, String url, ImageLoadListener imgListener,
                               boolean needRequest, String option, boolean besubscribe, ErrorCodeHolder extra) {
        if (view != null) {
            view.setTag(url);
        }
        dispatchRequest(new ImageRequest2.ImageRequestBuilder2().setContext(context).setUrl(url)
                .setView(view).setListener(imgListener).setRequestExtra(extra).build());
    }

    @Override
    protected void fetchImage(Context context, String url, ImageLoadListener imgListener,
                              boolean besubscribe, FetchLevel fetchLevel) {
        dispatchRequest(new ImageRequest2.ImageRequestBuilder2().setContext(context).setUrl(url)
                .setListener(imgListener).setFetchLevel(fetchLevel).build());
    }

    @Override
    protected void dispatchRequest(final ImageRequest2 request) {
        final String url = request.getUrl();
        if (logger != null) {
            logger.onLoadStart(url, 0x100);
        }
        Bitmap cached = url == null ? null : memoryCache.get(url);
        if (cached != null && !cached.isRecycled()) {
            deliver(request, cached);
            return;
        }
        if (request.isLocalOnly()) {
            deliver(request, null);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = load(url);
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                }
                deliver(request, bitmap);
            }
        });
    }

    private Bitmap load(String url) {
        if (url == null) {
            return null;
        }
        try {
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                File file = new File(url);
                return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
            }
            Request httpRequest = new Request.Builder().url(url).build();
            try (Response response = client.newCall(httpRequest).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                byte[] bytes = body.bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (IOException | RuntimeException e) {
            if (ImageLogger.enabled) {
                ImageLogger.logError(TAG, "load failed ", url, " ", e);
            }
            return null;
        }
    }

    private void deliver(final ImageRequest2 request, final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String url = request.getUrl();
                if (logger != null) {
                    logger.onLoadEnd(url, bitmap != null, 0x100);
                }
                View view = request.getView();
                if (bitmap != null && view instanceof ImageView && url != null && url.equals(view.getTag())) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
                ImageLoadListener listener = request.getListener();
                if (listener != null) {
                    if (bitmap != null) {
                        listener.onSuccessResponse(bitmap, url);
                    } else {
                        listener.onErrorResponse(ERROR_LOAD);
                    }
                }
            }
        });
    }
}
