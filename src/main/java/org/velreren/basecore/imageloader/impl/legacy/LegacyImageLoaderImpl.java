/*
 * Loads images into ImageViews or listener callbacks through three tiers: a memory cache keyed by
 * url plus image type, a disk cache read on a small disk pool, and a network download on a larger
 * network pool. A disk miss becomes a NetworkLoaderRunnable handed to requestDispatcher. That loop
 * feeds the network executor one task at a time, only when its single queue slot is free, and
 * parks requests whose ImageView has been rebound to another url. Decoded results go to the main
 * thread and into the memory cache, and are queued on DiskWriter, whose own loop persists them.
 * Both loops are started on the network executor in the constructor. Results reach a view only if
 * its tag still equals the url.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.BitmapUtil;
import org.velreren.basecore.imageloader.ILog;
import org.velreren.basecore.imageloader.ImageDownloader;
import org.velreren.basecore.imageloader.ImageRequest;
import org.velreren.basecore.imageloader.gif.GifDrawable;
import org.velreren.basecore.imageloader.gif.decoder.GifDrawableDecode;
import org.velreren.basecore.imageloader.impl.OkHttpImageDownloader;

public class LegacyImageLoaderImpl extends AbstractImageLoader {

    private final String logTag = "LegacyImageLoaderImpl";

    /**
     * Names disk threads with a 1-based counter, so the first two threads are "Image-LData-1" and
     * "Image-LData-2".
     */
    private final ThreadFactory diskThreadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Image-LData-" + (counter.getAndIncrement() + 1));
        }
    };

    /**
     * Names network threads with a 1-based counter, the same way as the disk factory.
     */
    private final ThreadFactory networkThreadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Image-LNetwork-" + (counter.getAndIncrement() + 1));
        }
    };

    /**
     * The same map instance is handed to both executors below, so whatever they record in it is
     * shared between disk and network work.
     */
    private Map<String, CustomRunnable> runnableMap = new RunnableRemovalListener(this);
    /**
     * Two threads with a queue bounded at 40. When 2 tasks are running and 40 are waiting, a 43rd
     * submission makes DiscardOldestPolicy drop the oldest waiting disk read to admit the new one.
     */
    private final CustomThreadPoolExecutor diskExecutor = new CustomThreadPoolExecutor(2
            , 2, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(40),
            diskThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy(), runnableMap);

    /**
     * Ten threads but a queue of only one slot. With all threads busy and one task waiting, any
     * further execute() evicts that waiting task under DiscardOldestPolicy, which is why the
     * dispatcher checks remainingCapacity before submitting.
     */
    private final CustomThreadPoolExecutor networkExecutor = new CustomThreadPoolExecutor(10
            , 10, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1),
            networkThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy(), runnableMap);

    Handler mainHandler;


    /**
     * Holds pending network requests and feeds them to networkExecutor; setPauseNetwork parks and
     * wakes it.
     */
    private BackKeyListener requestDispatcher = new BackKeyListener();
    /**
     * Queue plus consumer loop that writes downloaded resources to the disk cache off the calling
     * thread.
     */
    private DiskWriter diskWriter = new DiskWriter();

    private DiskCache diskCache = new DiskCache();
    private ImageDownloader imageDownloader;


    /**
     * Uses a fresh default OkHttpClient for downloads.
     */
    public LegacyImageLoaderImpl(ImageMemoryCache imageMemoryCache) {
        this(imageMemoryCache, new OkHttpClient());
    }


    public LegacyImageLoaderImpl(ImageMemoryCache imageMemoryCache, OkHttpClient okHttpClient) {
        super(imageMemoryCache);
        imageDownloader = new OkHttpImageDownloader(okHttpClient);
        // Core threads normally never time out; this lets idle threads of both pools exit after 2
        // seconds.
        diskExecutor.allowCoreThreadTimeOut(true);
        networkExecutor.allowCoreThreadTimeOut(true);
        // Both loops are submitted as long-running tasks, so while they run they hold two of the
        // ten network threads and downloads share the remaining eight.
        networkExecutor.execute(requestDispatcher);
        networkExecutor.execute(diskWriter);
        // Bound to the main looper so it can be built from any calling thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    protected void loadImageImpl(Context context, ImageView view, String url, ImageListener listener, boolean isFullQuality) {
        mImgLoaderTracker.onLoadStart(url, 256);
        ILog.i(logTag, "loadImageImpl(), image loaded by normal loader, url=", url);
        if (view != null) {
            ILog.i(logTag, "loadImageImpl(), view=", view.getClass().getName());
        }
        // The type is picked from the url suffix and becomes part of the memory key. "a.gif" gives
        // GIF and "a.png" gives PNG, while "a.jpeg" or "a.png?w=1" fall through to JPG.
        ImageType imageType = ImageType.JPG;
        if (url.endsWith(".gif")) {
            imageType = ImageType.GIF;
        } else if (url.endsWith(".png")) {
            imageType =  ImageType.PNG;
        }
        boolean isLoadLocalExistImage = false;
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            File localFile = new File(url);
            isLoadLocalExistImage = localFile.exists() && localFile.isFile();
        }
        // Memory lookup uses url plus type, so the same url requested as GIF and as JPG are
        // separate entries.
        Resource<?> resource = this.getMemoryResource(url, imageType);
        Object resObj = resource != null ? resource.getResource() : null;
        if (resObj != null) {
            ILog.v(logTag, "loadImageImpl() from memory: ", url);
            // A cached Bitmap is used only for non-GIF requests. If there is no view, or the
            // view's tag is no longer this url, only the listener is told, so a recycled view is
            // not given another url's image.
            if (resObj instanceof Bitmap && !imageType.equals(ImageType.GIF)) {
                if (view == null || !url.equals(view.getTag())) {
                    if (listener != null) {
                        listener.onSuccessResponse((Bitmap) resObj, url);
                    }
                } else {
                    view.setImageBitmap((Bitmap) resObj);
                    if (listener != null) {
                        listener.onSuccessResponse((Bitmap) resObj, url);
                    }
                }
            } else if (resObj instanceof GifDrawable) {
                if (view != null) {
                    view.setImageDrawable((GifDrawable) resObj);
                }
            }
        } else {
            ILog.v(logTag, "loadImageImpl(), start loadImage from disk...");
            if (view != null) {
                loadFromDisk(context, view, imageType, isFullQuality, listener, 0, isLoadLocalExistImage);
            } else {
                loadFromDisk(context, url, imageType, isFullQuality, listener, 0, isLoadLocalExistImage);
            }
        }
    }

    /**
     * Dispatches by fetch level. NETWORK_AND_CACHE tries memory and then disk. NETWORK_ONLY
     * downloads asynchronously through imageDownloader, skipping both caches here. Any other level
     * goes through the ordinary loadImage path with no view.
     */
    @Override
    protected void fetchBitmapRawDataImpl(Context context, final String url, final ImageListener listener, final boolean isFullQuality, final FetchLevel fetchLevel) {
        ILog.i(logTag, "fetchBitmapRawDataImpl(), url=", url,
                ", isFullQuality=", isFullQuality, ", fetchLevel=", fetchLevel.name());
        if (fetchLevel == FetchLevel.NETWORK_AND_CACHE) {
            Resource<?> resource = this.getMemoryResource(url, ImageType.JPG);
            if (resource != null) {
                // The cast relies on the JPG-keyed entry holding a Bitmap, which is what this
                // class's decode path stores for non-GIF types.
                listener.onSuccessResponse((Bitmap) resource.getResource(), url);
                return;
            } else {
                // Passing true as the local-image flag makes a disk miss report a null result to
                // the wrapping listener instead of queueing a network download.
                loadFromDisk(context, url, ImageType.JPG, isFullQuality, new CacheFallbackListener(this, listener, context, url, isFullQuality), 0, true);
            }
        } else if (fetchLevel == FetchLevel.NETWORK_ONLY) {
            imageDownloader.downloadImage(url, new NetworkFetchCallback(this, isFullQuality, context, listener, url));
        } else {
            loadImage(context, null, url, listener, isFullQuality);
        }
    }

    @Override
    protected void submitRequest(ImageRequest imageRequest) {
        // The application context is what the runnables keep in mAppContext for the whole life of
        // a load.
        loadImage(imageRequest.getContext().getApplicationContext(), (ImageView) imageRequest.getView(),
                imageRequest.getUri(), imageRequest.getImageListener(), imageRequest.isFullQuality());
    }

    @Override
    protected void setPauseNetwork(boolean paused) {
        super.setPauseNetwork(paused);
        // Pausing parks the dispatcher loop; unpausing calls resume() to wake it.
        requestDispatcher.setPaused(paused);
    }

    /**
     * Key is the url followed by the type's string form, so one url cached as JPG and as CIRCLE
     * occupies two entries.
     */
    private Resource<?> getMemoryResource(String key, ImageType type) {
        key = key + type;
        return mImageCache.getResource(key);
    }

    private void putMemoryResource(String key, Resource<?> value, ImageType type) {
        key = key + type;
        mImageCache.putResource(key, value);
    }

    private void loadFromDisk(Context context, ImageView imageView, ImageType imageType,
                              boolean isFullQuality, ImageListener listener, int diskCacheType, boolean isLoadLocalExistImage) {
        BaseLoaderRunnable diskLoaderRunnable = new DiskLoaderRunnable(context, imageView, imageType, isFullQuality, listener, diskCacheType, isLoadLocalExistImage);
        this.diskExecutor.execute(diskLoaderRunnable);
    }

    private void loadFromDisk(Context context, String url, ImageType imageType,
                              boolean isFullQuality, ImageListener listener, int diskCacheType, boolean isLoadLocalExistImage) {
        BaseLoaderRunnable diskLoaderRunnable = new DiskLoaderRunnable(context, url, imageType, isFullQuality, listener, diskCacheType, isLoadLocalExistImage);
        this.diskExecutor.execute(diskLoaderRunnable);
    }

    /**
     * Does nothing if any argument is missing. Otherwise it queues the bitmap for disk as JPG with
     * cache type 0 and stores it in memory under the JPG key.
     */
    private void cacheBitmap(final Context context, final String url, final Bitmap bitmap) {
        if (context == null || TextUtils.isEmpty(url) || bitmap == null) {
            return;
        }
        Resource<Bitmap> resource = new Resource<>();
        resource.setResource(bitmap);
        diskWriter.enqueue(context, url, resource, ImageType.JPG, 0);
        putMemoryResource(url, resource, ImageType.JPG);
    }

    /**
     * GIF data is decoded into a GifDrawable, and everything else into a Bitmap through
     * BitmapUtil. Decode exceptions are logged and yield null. The stream is closed in the finally
     * block on every path, so callers must not read from it afterwards.
     */
    private Resource decodeResource(final InputStream inputStream, ImageType imageType, Context appContext) {
        Resource resource = null;
        try {
            if (!imageType.equals(ImageType.GIF)) {
                Bitmap bitmap = BitmapUtil.decodeBitmap(appContext, inputStream);
                if (bitmap != null) {
                    resource = new Resource<Bitmap>();
                    resource.setResource(bitmap);
                }
            } else if (imageType.equals(ImageType.GIF)) {
                GifDrawable gifDrawable = new GifDrawableDecode(appContext).decode(inputStream, 0, 0);
                if (gifDrawable != null) {
                    resource = new Resource<GifDrawable>();
                    resource.setResource(gifDrawable);
                }
            }
        } catch (Exception e) {
            ILog.e(logTag, "imageDownloader parserImage exception ", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ILog.v("imageDownloader", " parseImage   输入流is关闭失败！");
                }
            }
        }
        return resource;
    }


    /**
     * Reads an InputStream and return its contents as a byte array.
     *
     * @param input Stream to read from
     * @return Byte array containing the contents of `input`
     * @throws IOException
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Copies in 4096-byte chunks until read() returns -1. A 10000-byte stream takes at least
        // three reads, for example 4096, 4096 and 1808 bytes. The input stream is left open.
        byte[] tmp = new byte[4096];
        int n;
        while ((n = input.read(tmp)) != -1) {
            output.write(tmp, 0, n);
        }
        return output.toByteArray();
    }


    /**
     * Single consumer on a network thread: enqueue() may be called from any loader thread, while
     * run() drains the queue in FIFO order.
     */
    private class DiskWriter implements Runnable {

        private LinkedBlockingDeque<DiskWriteRequest> writeQueue;
        private Boolean stopped;

        DiskWriter() {
            // Bounded at 20 pending writes.
            writeQueue = new LinkedBlockingDeque<>(20);
            stopped = false;
        }

        /**
         * Never blocks the caller. When the queue is full, the oldest pending write is dropped
         * until the new one fits, so a 21st request evicts the earliest. A null url or resource is
         * ignored, and any exception is swallowed.
         */
        void enqueue(Context context, String url, Resource<?> bitmap, ImageType imageType, int diskCacheType) {
            try {
                if (url != null && bitmap != null) {
                    DiskWriteRequest request = new DiskWriteRequest(context, url, bitmap, imageType, diskCacheType);
                    while (!writeQueue.offerLast(request)) {
                        writeQueue.pollFirst();
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (!stopped) {
                try {
                    // Blocks until a write request is available.
                    DiskWriteRequest request = writeQueue.takeFirst();
                    if (request != null) {
                        diskCache.putBitmapToDisk(request.appContext, request.url, request.resource,
                                request.imageType, request.diskCacheType);
                    }
                } catch (InterruptedException e) {
                    if (stopped) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }

        /**
         * Carries one write's arguments from enqueue() to the consumer loop.
         */
        class DiskWriteRequest {
            private Context appContext;
            private String url;
            private Resource<?> resource;
            private ImageType imageType;
            private int diskCacheType;

            public DiskWriteRequest(Context context, String url, Resource<?> resource,
                                    ImageType imageType, int diskCacheType) {
                this.appContext = context;
                this.url = url;
                this.resource = resource;
                this.imageType = imageType;
                this.diskCacheType = diskCacheType;
            }

        }
    }

    /**
     * Dispatcher loop for network requests. New requests go to pendingQueue, and requests pushed
     * out of it or whose view was rebound go to the head of deferredQueue. The loop runs deferred
     * requests only when pendingQueue is empty.
     */
    private class BackKeyListener implements Runnable {

        private LinkedBlockingDeque<Runnable> pendingQueue;
        private LinkedBlockingDeque<Runnable> deferredQueue;
        private final Object lock = new Object();
        private boolean stopped = false;
        private boolean paused = false;

        {
            // Capacity is 11, but enqueue and run trim both queues so each holds at most 10 before
            // an insert.
            pendingQueue = new LinkedBlockingDeque<Runnable>(11);
            deferredQueue = new LinkedBlockingDeque<Runnable>(11);
        }


        private void setPaused(boolean paused) {
            this.paused = paused;
            if (!this.paused) {
                resume();
            }
        }

        /**
         * Keeps pendingQueue below 10 by moving its oldest entries to the front of deferredQueue,
         * first trimming deferred from its tail. For example, if pending holds A to J, adding K
         * moves A to the head of deferred and leaves B to K in pending. Exceptions are swallowed.
         */
        void enqueue(Runnable request) {
            try {
                Runnable discardRunnable;
                while (pendingQueue.size() >= 10) {
                    discardRunnable = pendingQueue.removeFirst();
                    if (discardRunnable != null) {
                        while (deferredQueue.size() >= 10) {
                            deferredQueue.removeLast();
                        }
                        deferredQueue.offerFirst(discardRunnable);
                    }
                }
                pendingQueue.addLast(request);
            } catch (Exception e) {

            }
        }


        /**
         * Sleeps the calling thread on this monitor.
         *
         * @throws InterruptedException
         */
        void awaitResume() throws InterruptedException {
            // Must hold the lock to wait. The paused flag is re-checked under the lock, so a
            // resume() that comes before the wait is not lost.
            synchronized (lock) {
                if (paused) {
                    lock.wait();
                }
            }
        }

        /**
         * Resumes the threads currently waiting on this monitor.
         */
        void resume() {
            synchronized (lock) {

                lock.notifyAll();
            }
        }

        /**
         * Each pass handles pause first, then network capacity, and then picks at most one request
         * to submit.
         */
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (!stopped) {
                try {
                    if (paused) {
                        ILog.v("MessageMonitor", "run wait pause cancel");
                        awaitResume();
                        continue;
                    }
                    // Submitting while the executor's single queue slot is taken would make
                    // DiscardOldestPolicy evict the waiting task, so the loop polls every 40 ms
                    // until the slot frees.
                    if (networkExecutor.getQueue().remainingCapacity() < 1) {
                        ILog.v("MessageMonitor", "run sleep 40ms");
                        Thread.sleep(40);
                        continue;
                    }
                    // The sizes are read once, so a request deferred during this pass waits for a
                    // later pass.
                    int pendingSize = pendingQueue.size();
                    int discardSize = deferredQueue.size();
                    Runnable runnable = null;
                    // Pending requests take priority. If the view no longer carries this url, the
                    // request moves to the head of deferred instead of running. Url-only requests
                    // have no view reference, so the check always fails for them and they wait in
                    // deferred until pending is empty.
                    if (pendingSize > 0) {
                        runnable = pendingQueue.takeFirst();
                        if (!(((NetworkLoaderRunnable) runnable).isViewTagValid())) {
                            while (deferredQueue.size() >= 10) {
                                deferredQueue.removeLast();
                            }
                            deferredQueue.offerFirst(runnable);
                            runnable = null;
                        }
                    } else if (discardSize > 0) {
                        runnable = deferredQueue.takeFirst();
                    } else {
                        runnable = pendingQueue.takeFirst();
                        if (!(((NetworkLoaderRunnable) runnable).isViewTagValid())) {
                            while (deferredQueue.size() >= 10) {
                                deferredQueue.removeLast();
                            }
                            deferredQueue.offerFirst(runnable);
                            runnable = null;
                        }
                    }
                    // The cast above holds because every request enqueued through this dispatcher
                    // is a NetworkLoaderRunnable.
                    if (runnable != null) {
                        networkExecutor.execute(runnable);
                    }
                } catch (InterruptedException e) {
                    if (stopped) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
    }


    /**
     * Shared state for disk and network loads. The view and the result are held weakly, so queued
     * work does not keep a detached ImageView or decoded resource alive.
     */
    static class BaseLoaderRunnable extends CustomRunnable {

        protected WeakReference<ImageView> mImageViewRef = null;
        protected String mUrl = null;
        protected ImageType mImageType = ImageType.JPG;
        protected boolean mIsFullQuality = false;
        protected boolean mIsLoadLocalExistImage = false;
        private WeakReference<Resource<?>> resultRef;
        private Handler resultHandler = new Handler(Looper.getMainLooper());
        protected ImageListener mImgListener;
        protected int mDiskCacheType;
        protected Context mAppContext;


        /**
         * The url comes from the view's tag, and only when that tag is a String. Otherwise both
         * mUrl and the view reference stay null and run() returns early.
         */
        public BaseLoaderRunnable(Context appContext, ImageView imageView, ImageType imageType,
                                  boolean isFullQuality, ImageListener listener, int diskCacheType, boolean isLoadLocalExistImage) {
            if (imageView != null && imageView.getTag() != null && imageView.getTag() instanceof String) {
                mUrl = (String) imageView.getTag();
                mImageViewRef = new WeakReference<>(imageView);
            }
            mImageType = imageType;
            mIsFullQuality = isFullQuality;
            this.mImgListener = listener;
            mDiskCacheType = diskCacheType;
            mAppContext = appContext;
            mIsLoadLocalExistImage = isLoadLocalExistImage;

        }

        /**
         * An empty url leaves mUrl null, which makes run() return without loading.
         */
        public BaseLoaderRunnable(Context appContext, String url, ImageType imageType,
                                  boolean isFullQuality, ImageListener listener, int diskCacheType, boolean isLoadLocalExistImage) {

            if (!TextUtils.isEmpty(url)) {
                mUrl = url;
            }
            mImageType = imageType;
            mIsFullQuality = isFullQuality;
            this.mImgListener = listener;
            mDiskCacheType = diskCacheType;
            mAppContext = appContext;
            mIsLoadLocalExistImage = isLoadLocalExistImage;

        }

        /**
         * Requests for the same url share one identity; a runnable without a url falls back to the
         * superclass identity.
         */
        @Override
        public Object getIdentity() {
            return !TextUtils.isEmpty(mUrl) ? mUrl : super.getIdentity();
        }

        @Override
        protected String getSubIdentity() {
            return toString();
        }

        /**
         * True only while a view was captured, is still alive and still tags this url; url-only
         * runnables always return false.
         */
        boolean isViewTagValid() {
            if (mImageViewRef != null) {
                final ImageView view = mImageViewRef.get();
                return view != null && view.getTag() instanceof String && mUrl.equals(view.getTag());
            }
            return false;
        }

        /**
         * Delivers nothing when there is neither a view nor a listener, or when the view was
         * collected or retagged. Otherwise the result is posted to the main looper, where the UI
         * work takes place.
         */
        @Override
        protected void onResult(Resource<?> resource, boolean dataFromDisk) {
            if (resource != null) {
                resultRef = new WeakReference<Resource<?>>(resource);
            }
            if (mImageViewRef == null && mImgListener == null) {
                ILog.v("LegacyImageLoaderImpl", "onResult() called run null with url: ", mUrl);
                return;
            }
            if (mImageViewRef != null) {
                final ImageView imageView = mImageViewRef.get();
                if (imageView == null
                        || !(imageView.getTag() instanceof String)
                        || !mUrl.equals(imageView.getTag())) {
                    ILog.v("LegacyImageLoaderImpl", "onResult called run null with ImageView: ", mUrl);
                    return;
                }
            }
            resultHandler.post(new ResultPostRunnable(this, resource));
        }

        @Override
        protected Resource getResult() {
            return resultRef == null ? null : resultRef.get();
        }

        /**
         * A view-bound load needs its view to be alive, and a url-only load needs a listener;
         * otherwise the work is skipped.
         */
        protected boolean validateProcess() {
            if (mImageViewRef != null) {
                ImageView imageView = mImageViewRef.get();
                if (imageView == null) {
                    ILog.v("LegacyImageLoaderImpl", " mImageViewRef has released: ", mUrl);
                    return false;
                }
            } else {
                if (mImgListener == null) {
                    ILog.v("LegacyImageLoaderImpl", " load picture with url, mCallback == null: ", mUrl);
                    return false;
                }
            }
            return true;
        }

    }

    /**
     * Inner class, so it uses the enclosing loader's diskCache, diskWriter, decoder and memory
     * cache. It never sets the local-image flag.
     */
    class NetworkLoaderRunnable extends BaseLoaderRunnable {

        public NetworkLoaderRunnable(Context appContext, ImageView imageView, ImageType imageType,
                                     boolean isFullQuality, ImageListener listener, int diskCacheType) {
            super(appContext, imageView, imageType, isFullQuality, listener, diskCacheType, false);
        }


        public NetworkLoaderRunnable(Context appContext, String url, ImageType imageType,
                                     boolean isFullQuality, ImageListener listener, int diskCacheType) {
            super(appContext, url, imageType, isFullQuality, listener, diskCacheType, false);
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(mUrl)) {
                ILog.v("LegacyImageLoaderImpl", "ImageDownloaderRunnable-->processDownload mUrl null : ", mUrl);
                return;
            }
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            processDownload();
        }

        /**
         * Checks the disk cache again before downloading, because a write queued on DiskWriter for
         * the same url may have landed after the disk pass missed.
         */
        protected void processDownload() {
            if (!validateProcess()) {
                return;
            }
            if (mAppContext == null) {
                ILog.v("LegacyImageLoaderImpl", "ImageDownloaderRunnable run context is null: ", mUrl);
                return;
            }
            if (diskCache.hasResource(mAppContext, mUrl, mDiskCacheType)) {
                ILog.v("LegacyImageLoaderImpl", "ImageDownloaderRunnable processDownload file has exits: ", mUrl);
                Resource<?> resource = diskCache.getBitmapFromDisk(mAppContext, mUrl, mImageType, mIsFullQuality, mDiskCacheType);
                sLoadImageFromDiskCount += 1;
                ILog.v("LegacyImageLoaderImpl", "ImageDownloaderRunnable loadImage from disk count: ", sLoadImageFromDiskCount);
                onResult(resource, true);
                putMemoryResource(mUrl, resource, mImageType);
                mImgLoaderTracker.onLoadComplete(mUrl, true, 256);
            } else {
                downloadAndDecode(mAppContext, mUrl, mImageType);
            }
        }

        /**
         * Downloads synchronously on the network thread. A bad argument, a null stream or a failed
         * decode each yields onResult(null, false).
         */
        private void downloadAndDecode(Context appContext, String url, ImageType imageType) {
            if (TextUtils.isEmpty(url) || appContext == null || imageType == null) {
                ILog.w("LegacyImageLoaderImpl", "ImageDownloaderRunnable getBitmapStream param error: ", url);
                onResult(null, false);
                return;
            }
            InputStream inputStream = imageDownloader.downloadImageSync(url);
            if (inputStream == null) {
                onResult(null, false);
                return;
            }
            Resource resource;
            try {
                resource = decodeResource(inputStream, imageType, appContext);
                if (resource != null) {
                    onDownloaded(resource);
                } else {
                    onResult(null, false);
                }
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }

        /**
         * The undecorated resource is what goes to disk. For CIRCLE, a rounded copy is delivered
         * and cached in memory under the CIRCLE key, so memory and disk hold different bitmaps for
         * that url.
         */
        public void onDownloaded(Resource<?> resource) {
            sLoadImageFromNetCount += 1;
            ILog.v("LegacyImageLoaderImpl", "ImageDownloaderRunnable loadImage from network count: ", sLoadImageFromNetCount);
            if (resource != null) {
                diskWriter.enqueue(mAppContext, mUrl, resource, mImageType, mDiskCacheType);
                if (mImageType == ImageType.CIRCLE && resource.getResource() instanceof Bitmap) {
                    Resource<Bitmap> circleResource = new Resource<>();
                    circleResource.setResource(BitmapUtil.toRoundBitmap((Bitmap) resource.getResource()));
                    onResult(circleResource, false);
                    putMemoryResource(mUrl, circleResource, mImageType);
                } else {
                    onResult(resource, false);
                    putMemoryResource(mUrl, resource, mImageType);
                }
                mImgLoaderTracker.onLoadComplete(mUrl, true, 256);
            } else {
                onResult(null, false);
                ILog.w("LegacyImageLoaderImpl", "ImageDownloaderRunnable processDownload download error: ", mUrl);
            }
        }
    }

    /**
     * First stage after a memory miss: it reads the disk cache and either delivers the result or
     * hands off to the network dispatcher.
     */
    public class DiskLoaderRunnable extends BaseLoaderRunnable {

        public DiskLoaderRunnable(Context appContext, ImageView imageView, ImageType imageType,
                                  boolean isFullQuality, ImageListener listener, int diskCacheType, boolean isLoadLocalExistImage) {
            super(appContext, imageView, imageType, isFullQuality, listener, diskCacheType, isLoadLocalExistImage);
        }

        public DiskLoaderRunnable(Context appContext, String url, ImageType imageType,
                                  boolean isFullQuality, ImageListener listener, int diskCacheType, boolean isLoadLocalExistImage) {
            super(appContext, url, imageType, isFullQuality, listener, diskCacheType, isLoadLocalExistImage);
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(mUrl)) {
                ILog.v("LegacyImageLoaderImpl", "DiskLoaderRunnable-->processDiskBitmap() mUrl null: ", mUrl);
                return;
            }
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            processDiskBitmap3();
        }

        private void processDiskBitmap3() {
            if (!validateProcess()) {
                return;
            }
            if (mAppContext == null) {
                ILog.v("LegacyImageLoaderImpl", "DiskLoaderRunnable run context is null: ", mUrl);
                return;
            }
            ILog.v("LegacyImageLoaderImpl", "DiskLoaderRunnable Start processDiskBitmap: ", mUrl);
            // On a hit the result is stored in memory before delivery, so a reload that starts
            // after the callback finds it in memory.
            final Resource<?> resource = diskCache.getBitmapFromDisk(mAppContext, mUrl, mImageType, mIsFullQuality, mDiskCacheType,mIsLoadLocalExistImage);
            if (resource != null) {
                ILog.v("LegacyImageLoaderImpl", "DiskLoaderRunnable disk data back :", mUrl);
                putMemoryResource(mUrl, resource, mImageType);
                sLoadImageFromDiskCount += 1;
                ILog.v("LegacyImageLoaderImpl", "DiskLoaderRunnable  loadImage from disk count: ", sLoadImageFromDiskCount);
                onResult(resource, true);
                mImgLoaderTracker.onLoadComplete(mUrl, true, 256);
            } else {
                // Local file paths end here on failure; only remote urls continue to the network.
                if (mIsLoadLocalExistImage) {
                    ILog.v("LegacyImageLoaderImpl", "DiskLoaderRunnable loadImage from local file url failed, ", mUrl);
                    onResult(null, false);
                    return;
                }
                ILog.v("LegacyImageLoaderImpl", "DiskLoaderRunnable start load network image : ", mUrl);
                ImageView imageView = null;
                if (mImageViewRef != null) {
                    imageView = mImageViewRef.get();
                }
                // Keeps the view form while the view is alive, so the dispatcher and onResult can
                // still check its tag. If the view was collected after validateProcess, the url
                // form is used instead.
                if (imageView != null) {
                    requestDispatcher.enqueue(new NetworkLoaderRunnable(mAppContext, imageView, mImageType, mIsFullQuality, mImgListener, mDiskCacheType));
                } else {
                    requestDispatcher.enqueue(new NetworkLoaderRunnable(mAppContext, mUrl, mImageType, mIsFullQuality, mImgListener, mDiskCacheType));
                }
            }
        }

    }

}
