package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.BitmapUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cache.MemoryCache;
import app.cache.ValueHolder;

/**
 * The pay image loader's concrete loader (ImageLoader makes it): bitmaps are kept in the
 * MemoryCache by url, fetched over HTTP on a small pool, decoded to screen size and handed to
 * the view and listener on the main thread. CIRCLE images are rounded.
 */
public class BizWhitelist extends AbstractImageLoader {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BizWhitelist(MemoryCache executor) {
        super(executor);
    }

    @Override
    protected void loadIntoView(Context context, ImageView imageView, String url, ImageType type,
                                ImageListener imgListener, boolean shouldClip) {
        String key = cacheKey(url, type);
        ValueHolder<?> cached = executor.get(key);
        boolean hit = cached != null && cached.getValue() instanceof Bitmap;
        memoryCache.recordRequest(key, hit);
        if (hit) {
            Bitmap bmp = (Bitmap) cached.getValue();
            memoryCache.recordFinish(key, true, bmp.getAllocationByteCount());
            deliver(imageView, url, bmp, imgListener);
            return;
        }
        fetch(context, url, type, imageView, imgListener);
    }

    @Override
    protected void fetchFromNetwork(Context context, String url, ImageListener imgListener,
                                    boolean shouldClip, FetchLevel level) {
        memoryCache.recordRequest(cacheKey(url, null), false);
        fetch(context, url, null, null, imgListener);
    }

    private void fetch(final Context context, final String url, final ImageType type,
                       final ImageView imageView, final ImageListener imgListener) {
        final String key = cacheKey(url, type);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = download(context, url);
                if (bmp != null && type == ImageType.CIRCLE) {
                    bmp = BitmapUtil.toRoundBitmap(bmp);
                }
                memoryCache.recordFinish(key, bmp != null, bmp != null ? bmp.getAllocationByteCount() : 0);
                if (bmp == null) {
                    failureCount.incrementAndGet();
                    if (imgListener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imgListener.onErrorResponse(-1);
                            }
                        });
                    }
                    return;
                }
                successCount.incrementAndGet();
                ValueHolder<Bitmap> holder = new ValueHolder<>();
                holder.setValue(bmp);
                executor.put(key, holder);
                final Bitmap result = bmp;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled view whose String tag now names another url is left alone.
                        ImageView target = imageView != null && imageView.getTag() instanceof String
                                && !url.equals(imageView.getTag()) ? null : imageView;
                        deliver(target, url, result, imgListener);
                    }
                });
            }
        });
    }

    private static Bitmap download(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapUtil.decodeBitmap(context, in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void deliver(ImageView imageView, String url, Bitmap bmp, ImageListener imgListener) {
        if (imageView != null) {
            imageView.setImageBitmap(bmp);
        }
        if (imgListener != null) {
            imgListener.onSuccessResponse(bmp, url);
        }
    }

    private static String cacheKey(String url, ImageType type) {
        return type == ImageType.CIRCLE ? url + "#circle" : url;
    }
}
