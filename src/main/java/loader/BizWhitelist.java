package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.BitmapUtil;
import com.iqiyi.basepay.imageloader.DiskCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cache.MemoryCache;
import app.cache.ValueHolder;
import logging.Logger2;

/**
 * The pay library's concrete image loader (made by its ImageLoader): memory cache first, then the
 * disk cache (area 0), then a download; bitmaps reach the view and the listener on the main thread.
 */
public class BizWhitelist extends AbstractImageLoader {
    private static final String TAG = "PayImageLoader";
    private static final int AREA = 0;
    private final ExecutorService workers = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DiskCache diskCache = new DiskCache();

    public BizWhitelist(MemoryCache executor) {
        super(executor);
    }

    @Override
    protected void loadIntoView(final Context context, final ImageView imageView, final String url,
                                ImageType type, final ImageListener imgListener, boolean shouldClip) {
        final ImageType imageType = type == null ? ImageType.PNG : type;
        ValueHolder<?> cached = executor == null ? null : executor.get(url);
        memoryCache.recordRequest(url, cached != null);
        if (cached != null && cached.getValue() instanceof Bitmap) {
            deliver(imageView, url, (Bitmap) cached.getValue(), imgListener);
            return;
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = load(context, url, imageType, true);
                deliver(imageView, url, bitmap, imgListener);
            }
        });
    }

    @Override
    protected void fetchFromNetwork(final Context context, final String url, final ImageListener imgListener,
                                    boolean shouldClip, final FetchLevel level) {
        memoryCache.recordRequest(url, false);
        workers.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = load(context, url, ImageType.PNG, level == FetchLevel.NETWORK_AND_CACHE);
                deliver(null, url, bitmap, imgListener);
            }
        });
    }

    /** Disk cache (when useCache), else a download that is written to the caches. */
    private Bitmap load(Context context, String url, ImageType type, boolean useCache) {
        if (useCache) {
            ValueHolder<?> disk = diskCache.getBitmap(context, url, type, false, AREA);
            if (disk != null && disk.getValue() instanceof Bitmap) {
                putMemory(url, disk);
                return (Bitmap) disk.getValue();
            }
        }
        Bitmap bitmap = download(context, url);
        if (bitmap != null && useCache) {
            ValueHolder<Bitmap> holder = new ValueHolder<Bitmap>();
            holder.setValue(bitmap);
            putMemory(url, holder);
            diskCache.putBitmap(context, url, holder, type, AREA);
        }
        return bitmap;
    }

    private void putMemory(String url, ValueHolder<?> holder) {
        if (executor != null) {
            executor.put(url, holder);
        }
    }

    private Bitmap download(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapUtil.decodeBitmap(context, in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger2.error(TAG, "download failed, url=" + url + ", " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** On the main thread: sets the bitmap on a view still tagged with this url, then calls back. */
    private void deliver(final ImageView imageView, final String url, final Bitmap bitmap,
                         final ImageListener imgListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                memoryCache.recordFinish(url, bitmap != null, bitmap == null ? 0 : bitmap.getByteCount());
                if (bitmap == null) {
                    failureCount.incrementAndGet();
                    if (imgListener != null) {
                        imgListener.onErrorResponse(-1);
                    }
                    return;
                }
                successCount.incrementAndGet();
                if (imageView != null && (imageView.getTag() == null || url.equals(imageView.getTag()))) {
                    imageView.setImageBitmap(bitmap);
                }
                if (imgListener != null) {
                    imgListener.onSuccessResponse(bitmap, url);
                }
            }
        });
    }
}
