/*
 * Resolves an image url to a Bitmap or GifDrawable through a memory cache, then a two-thread disk
 * pool, then a ten-thread network pool, and delivers it to an ImageView or ImageListener on the
 * main thread. On a memory miss, loadImageImpl submits a DiskLoader. On a disk miss for a remote
 * url, that loader hands a NetworkLoader to NetworkScheduler, whose loop feeds networkExecutor. A
 * finished download is queued on DiskWriter and cached in memory under url plus type. The
 * scheduler and writer loops start in the constructor and hold two network threads; view loads
 * read their url from the view's String tag.
 */
package com.iqiyi.basepay.imageloader.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.BitmapUtil;
import com.iqiyi.basepay.imageloader.CustomRunnable;
import com.iqiyi.basepay.imageloader.CustomThreadPoolExecutor;
import com.iqiyi.basepay.imageloader.DiskCache;
import com.velreren.financesdk.forpay.imageloader.ILog;
import com.iqiyi.basepay.imageloader.ImageMemoryCache;
import com.iqiyi.basepay.imageloader.Resource;
import com.iqiyi.basepay.imageloader.gif.GifDrawable;
import com.iqiyi.basepay.imageloader.gif.decoder.GifDrawableDecode;
import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;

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

/**
 * Normal image loader implementation
 */
public class NormalImageLoaderImpl extends AbstractImageLoader {

    private static final String LOG_TAG = "NormalImageLoaderImpl";

    /**
     * Read disk thread pool
     */
    private final ThreadFactory diskThreadFactory = new DiskThreadFactory(this);

    /**
     * Network download thread pool
     */
    private final ThreadFactory networkThreadFactory = new NetworkThreadFactory(this);

    /**
     * One map instance is handed to both executors, so disk and network tasks are tracked in the
     * same String-keyed table.
     */
    private Map<String, CustomRunnable> pendingTasks =
            new AddRCCallback(this);
    /**
     * Two threads, a 2-second keep-alive and room for 40 queued disk loads; once the queue is
     * full, DiscardOldestPolicy drops the oldest queued load so the newest request is accepted.
     */
    private final CustomThreadPoolExecutor diskExecutor =
            new CustomThreadPoolExecutor(
                    2, 2, 2L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(40), diskThreadFactory,
                    new ThreadPoolExecutor.DiscardOldestPolicy(), pendingTasks
            );
    /**
     * Ten threads but a queue of only one slot: when all threads are busy and the slot is taken,
     * DiscardOldestPolicy would evict the queued loader, which is why NetworkScheduler waits for
     * free capacity before submitting.
     */
    private final CustomThreadPoolExecutor networkExecutor =
            new CustomThreadPoolExecutor(
                    10, 10, 2L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(1), networkThreadFactory,
                    new ThreadPoolExecutor.DiscardOldestPolicy(), pendingTasks
            );

    /**
     * The network loop feeding networkExecutor; its pause flag follows setPauseNetwork.
     */
    private NetworkScheduler networkScheduler = new NetworkScheduler();
    /**
     * The single loop that writes downloaded resources to disk, one at a time in arrival order.
     */
    private DiskWriter diskWriter = new DiskWriter();
    /**
     * Shared by DiskLoader, NetworkLoader and DiskWriter for disk lookups and writes.
     */
    private DiskCache diskCache = new DiskCache();


    public NormalImageLoaderImpl(ImageMemoryCache memoryCache) {
        super(memoryCache);
        // Idle pool threads may end after the 2-second keep-alive, but the two loops submitted
        // below never return, so their threads stay alive.
        diskExecutor.allowCoreThreadTimeOut(true);
        networkExecutor.allowCoreThreadTimeOut(true);
        // Both loops must be running before any NetworkLoader is enqueued or any write is queued,
        // and each keeps one of the ten network threads for as long as it loops, leaving eight for
        // downloads.
        networkExecutor.execute(networkScheduler);
        networkExecutor.execute(diskWriter);

    }

    /**
     * Load image corresponding to url.
     *
     * @param context        context
     * @param view           the ImageView which needs to set image, may be null.
     * @param url            url of image.
     * @param imageType      image type, value in ImageType enum.
     * @param imageListener  the call back listener.
     * @param isFullQuality  flag to indicate if the decoded bitmap resource is decoded in full
     *                       quality.
     */
    @Override
    protected void loadImageImpl(final Context context,
                                 final ImageView view,
                                 final String url,
                                 ImageType imageType,
                                 ImageListener imageListener,
                                 final boolean isFullQuality) {
        mImgLoaderTracker.onAddTask(url, false);
        ILog.i(LOG_TAG, "loadImageImpl(), image loaded by normal loader, url=", url);
        if (view != null) {
            ILog.i(LOG_TAG, "loadImageImpl(), view=", view.getClass().getName());
        }
        // With no type given, the url suffix decides, so "/a/b.gif" loads as GIF and "/a/b.webp"
        // falls through to JPG.
        if (imageType == null) {
            imageType = getImageTypeFromUrl(url);
        }
        boolean isLoadLocalExistImage = false;
        // Any url without an http or https prefix is treated as a file path; the flag is true only
        // for an existing regular file, and it later stops DiskLoader from falling back to the
        // network.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            File file = new File(url);
            isLoadLocalExistImage = file.exists() && file.isFile();
        }
        // The lookup key includes the type, so the same url requested as JPG and as CIRCLE
        // occupies two separate memory entries.
        Resource<?> resource = getMemoryResource(url, imageType);
        Object obj = null;
        if (resource != null) {
            obj = resource.getResource();
        }
        if (obj != null) {
            ILog.v(LOG_TAG, "loadImageImpl() from memory: ", url);
            mImgLoaderTracker.onTaskComplete(url, true, 5);
            // A cached Bitmap is put on the view only if the view's tag still equals this url, so
            // a view re-tagged for another url keeps its image; the listener is notified in both
            // branches.
            if (obj instanceof Bitmap
                    && !imageType.equals(ImageType.GIF)) {
                if (view != null && url.equals(view.getTag())) {
                    view.setImageBitmap((Bitmap) obj);
                    if (imageListener != null) {
                        imageListener.onSuccessResponse((Bitmap) obj, url);
                    }
                } else {
                    if (imageListener != null) {
                        imageListener.onSuccessResponse((Bitmap) obj, url);
                    }
                }
            } else if (obj instanceof GifDrawable) {
                if (view != null) {
                    view.setImageDrawable((GifDrawable) obj);
                }
            }
        } else {
            ILog.v(LOG_TAG, "loadImageImpl(), start loadImage from disk...");
            // The view overload takes the url from the view's tag rather than from the url
            // argument; both pass disk cache type 0.
            if (view != null) {
                submitDiskLoad(context, view, imageType, isFullQuality,
                        imageListener, 0, isLoadLocalExistImage);
            } else {
                submitDiskLoad(context, url, imageType, isFullQuality,
                        imageListener, 0, isLoadLocalExistImage);
            }
        }
    }

    /**
     * Judge image type from url.
     * Suffix ".gif" gives ImageType.GIF, suffix ".png" gives ImageType.PNG,
     * anything else gives ImageType.JPG.
     */
    private ImageType getImageTypeFromUrl(String url) {
        return url.endsWith(".gif") ? ImageType.GIF
                : url.endsWith(".png") ? ImageType.PNG : ImageType.JPG;
    }

    /**
     * Fetch bitmap data with url corresponding to url.
     * <p>
     *     if level is of NETWORK_AND_CACHE, this method looks in the memory cache first, then loads from disk or network.
     *     if level is of NETWORK_ONLY, this method only finds the bitmap data from the network.
     *     otherwise, the image is loaded through loadImage.
     * </p>
     *
     * @param context  context
     * @param url      url of image.
     * @param listener listener to handle the callback of fetching bitmap data.
     */
    @Override
    protected void fetchBitmapRawDataImpl(final Context context,
                                          final String url,
                                          ImageListener listener,
                                          boolean isFullQuality,
                                          FetchLevel level) {
        ILog.i(LOG_TAG, "fetchBitmapRawDataImpl(), url=", url, ", isFullQuality=", isFullQuality, ", fetchLevel=", level.name());
        // Both cache levels are read under the JPG type only, so an image cached under another
        // type is not found here.
        if (level == FetchLevel.NETWORK_AND_CACHE) {
            Resource<?> resource = getMemoryResource(url, ImageType.JPG);
            if (resource != null) {
                // listener is dereferenced with no null check, so callers must pass one, and the
                // cached resource is cast to Bitmap.
                listener.onSuccessResponse((Bitmap) resource.getResource(), url);
            } else {
                // isLoadLocalExistImage is passed as true, so a disk miss ends with a null result
                // to the BackKeyListener wrapper instead of a network load.
                submitDiskLoad(context,
                        url,
                        ImageType.JPG,
                        isFullQuality,
                        new BackKeyListener(this, listener, context, url, isFullQuality),
                        0,
                        true);
            }
        } else if (level == FetchLevel.NETWORK_ONLY) {
            // Goes to the network without reading memory or disk; the request is parsed into a
            // Bitmap by BitmapParser and answered asynchronously through RawDataListener.
            HttpRequest<Bitmap> req = new HttpRequest.Builder<Bitmap>()
                    .url(url)
                    .parser(new BitmapParser(this, isFullQuality, context))
                    .genericType(Bitmap.class)
                    .build();
            req.sendRequest(new RawDataListener(this, listener, url));
        } else {
            // Any other level goes through the normal loadImage path with no view.
            loadImage(context, url, null, listener, isFullQuality);
        }
    }

    @Override
    protected void setPauseNetwork(boolean isPauseNetwork) {
        super.setPauseNetwork(isPauseNetwork);
        // Pausing takes effect at the scheduler's next loop pass; resuming also wakes a scheduler
        // blocked in awaitResume.
        networkScheduler.setPaused(isPauseNetwork);
    }

    private Resource<?> getMemoryResource(String url, ImageType type) {
        // The key is the url followed by the type's string form, e.g. a url ending "a.png" with
        // type PNG gives a key ending "a.pngPNG".
        String key = url + type;
        return mImageCache.getResource(key);
    }
    private void putMemoryResource(String url, Resource<?> resource, ImageType type) {
        String key = url + type;
        mImageCache.putResource(key, resource);
    }

    private void submitDiskLoad(Context context,
                                ImageView view,
                                ImageType imageType,
                                boolean isFullQuality,
                                ImageListener callback,
                                int cacheType,
                                boolean isLoadLocalExistImage) {
        // The view must carry its url as a String tag; otherwise the loader has no url and its run
        // returns without loading.
        diskExecutor.execute(new DiskLoader(context, view, imageType,
                isFullQuality, callback, cacheType, isLoadLocalExistImage));
    }

    private void submitDiskLoad(Context context,
                                String url,
                                ImageType imageType,
                                boolean isFullQuality,
                                ImageListener callback,
                                int cacheType,
                                boolean isLoadLocalExistImage) {
        // If the disk queue already holds 40 loads, the oldest queued one is discarded to make
        // room for this one.
        diskExecutor.execute(new DiskLoader(context, url, imageType,
                isFullQuality, callback, cacheType, isLoadLocalExistImage));
    }

    private void cacheBitmap(Context appContext, String url, Bitmap bitmap) {
        // Missing context, url or bitmap means nothing is cached.
        if (appContext == null || BaseCoreUtil.isEmpty(url) || bitmap == null) {
            return;
        }
        Resource<Bitmap> resource = new Resource<Bitmap>();
        ((Resource) resource).setResource(bitmap);
        // The bitmap is always stored under JPG with disk cache type 0, matching the keys that
        // fetchBitmapRawDataImpl reads.
        diskWriter.enqueue(appContext, url, resource, ImageType.JPG, 0);
        putMemoryResource(url, resource, ImageType.JPG);
    }

    private Resource decodeStream(InputStream inputStream, ImageType imageType, Context context) {
        Resource r = null;
        try {
            // Every non-GIF type, CIRCLE included, decodes as a Bitmap; GIF decodes into a
            // GifDrawable.
            if (!imageType.equals(ImageType.GIF)) {
                Bitmap bitmap = BitmapUtil.decodeBitmap(context, inputStream);
                if (bitmap != null) {
                    r = new Resource<Bitmap>();
                    r.setResource(bitmap);
                }
            } else if (imageType.equals(ImageType.GIF)) {
                GifDrawable drawable = new GifDrawableDecode(context).decode(inputStream, 0, 0);
                if (drawable != null) {
                    r = new Resource<GifDrawable>();
                    r.setResource(drawable);
                }
            }
        } catch (Exception e) {
            ILog.e(LOG_TAG, "imageDownloader parserImage exception ", e);
        } finally {
            // The stream is closed here whether decoding succeeds, returns null or throws, so
            // callers must not reuse it; any decode exception is logged and yields a null result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ILog.v("imageDownloader", " parseImage   \u8f93\u5165\u6d41is\u5173\u95ed\u5931\u8d25\uff01");
                }
            }
        }
        return r;
    }

    /**
     * Reads the whole stream into memory in 4 KB chunks and leaves the stream open for the caller
     * to close.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int n;
        // read returns -1 only at end of stream; a zero-length read just writes nothing and loops
        // again.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    /**
     * Network task scheduler.
     */
    private class NetworkScheduler implements Runnable {
        /**
         * Both deques are bounded at 11, but enqueue and run trim them at 10, so an insert never
         * hits the bound. Pending holds new requests; deferred holds those pushed out or whose
         * view has been re-tagged.
         */
        private LinkedBlockingDeque<Runnable> pendingLoads =
                new LinkedBlockingDeque<Runnable>(11);
        private LinkedBlockingDeque<Runnable> deferredLoads =
                new LinkedBlockingDeque<Runnable>(11);
        /**
         * Guards the pause wait; the paused check and wait happen under this lock so a resume
         * notify between them cannot be missed while holding it.
         */
        private final Object monitor = new Object();
        private boolean stopped = false;
        private boolean paused = false;

        /**
         * Setting true only flips the flag; the scheduler notices on its next loop pass.
         */
        private void setPaused(boolean paused) {
            this.paused = paused;
            if (!this.paused) {
                notifyWaiters();
            }
        }

        /**
         * Newest requests win. With pending holding A..J (A oldest), enqueue(K) moves A to the
         * front of deferred, dropping deferred's last entry first if it already has 10, and
         * pending becomes B..K.
         */
        void enqueue(Runnable task) {
            try {
                // The inner trim keeps deferred below 10 before each insert; a task removed from
                // deferred here is discarded.
                while (pendingLoads.size() >= 10) {
                    Runnable loserTask = pendingLoads.removeFirst();
                    if (loserTask != null) {
                        while (deferredLoads.size() >= 10) {
                            deferredLoads.removeLast();
                        }
                        deferredLoads.offerFirst(loserTask);
                    }
                }
                // Appends at the tail while run takes from the head, so pending is served oldest
                // first.
                pendingLoads.addLast(task);
            } catch (Exception e) {
                // Fail silently.
            }
        }

        /**
         * Uses a plain if; run re-checks paused after returning, so an early wakeup just loops
         * back into the wait.
         */
        void awaitResume() throws InterruptedException {
            synchronized (monitor) {
                // The flag is checked under the monitor, so a resume that calls notifyWaiters
                // after this check wakes the wait.
                if (paused) {
                    monitor.wait();
                }
            }
        }

        void notifyWaiters() {
            synchronized (monitor) {
                monitor.notifyAll();
            }
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (!stopped) {
                try {
                    if (paused) {
                        ILog.v("MessageMonitor", "run wait pause cancel");
                        awaitResume();
                        continue;
                    }
                    // When the one-slot network queue is full, a new submission would evict the
                    // queued loader, so the loop polls every 40 ms until space frees up.
                    if (networkExecutor.getQueue().remainingCapacity() < 1) {
                        ILog.v("MessageMonitor", "run sleep 40ms");
                        Thread.sleep(40);
                        continue;
                    }
                    Runnable toRun = null;
                    final int pendingLoadSize = pendingLoads.size();
                    final int deferredLoadSize = deferredLoads.size();

                    // Pending tasks always go first; a task whose view was collected or re-tagged,
                    // or that has no view at all, is moved to the front of deferred instead of
                    // running.
                    if (pendingLoadSize > 0) {
                        NetworkLoader nextWinner = (NetworkLoader) pendingLoads.takeFirst();
                        // Url-only loaders have no view reference, so they never match and always
                        // pass through deferred, running only once pending is empty.
                        if (nextWinner.isViewTagMatched()) {
                            toRun = nextWinner;
                        } else {
                            // Making room in deferred drops its last entry, and the tracker is
                            // told about the task removed.
                            while (deferredLoads.size() >= 10) {
                                mImgLoaderTracker.onTaskComplete(
                                        ((NetworkLoader) deferredLoads.removeLast()).mUrl, false, 4);
                            }
                            deferredLoads.offerFirst(nextWinner);
                        }
                    } else if (deferredLoadSize > 0) {
                        // Deferred tasks run without a tag check, in most-recently-deferred-first
                        // order, because offerFirst puts each new entry at the head.
                        toRun = deferredLoads.takeFirst();
                    } else {
                        // Both deques are empty here, so takeFirst blocks this thread until
                        // enqueue adds a task; this is the scheduler's idle wait.
                        NetworkLoader nextWinner = (NetworkLoader) pendingLoads.takeFirst();
                        if (nextWinner.isViewTagMatched()) {
                            toRun = nextWinner;
                        } else {
                            while (deferredLoads.size() >= 10) {
                                mImgLoaderTracker.onTaskComplete(
                                        ((NetworkLoader) deferredLoads.removeLast()).mUrl, false, 4);
                            }

                            deferredLoads.offerFirst(nextWinner);
                        }
                    }
                    if (toRun != null) {
                        networkExecutor.execute(toRun);
                    }
                } catch (InterruptedException e) {
                    // While stopped is false, an interrupt is swallowed and the loop carries on;
                    // once stopped, the interrupt flag is restored before leaving.
                    if (!stopped) {
                        continue;
                    }
                    Thread.currentThread().interrupt();
                    break;

                }
            }
        }
    }

    /**
     * Disk writer
     */
    private class DiskWriter implements Runnable {
        /**
         * Holds at most 20 writes, filled by NetworkLoader and cacheBitmap and drained by run on
         * one thread.
         */
        private LinkedBlockingDeque<WriteRequest> pendingWrites =
                new LinkedBlockingDeque<WriteRequest>(20);
        private Boolean stopped = false;

        class WriteRequest {
            private Context appContext;
            private String url;
            private Resource<?> resource;
            private ImageType imageType;
            private int diskCacheType;

            public WriteRequest(Context appContext,
                                String url,
                                Resource<?> resource,
                                ImageType imageType,
                                int diskCacheType) {
                this.appContext = appContext;
                this.url = url;
                this.resource = resource;
                this.imageType = imageType;
                this.diskCacheType = diskCacheType;
            }
        }

         void enqueue(Context appContext,
                     String url,
                     Resource<?> resource,
                     ImageType imageType,
                     int diskCacheType) {
            // Writes without a url or resource are ignored; the context is not checked here.
            if (url == null || resource == null) {
                return;
            }
            try {
                WriteRequest writeRequest = new WriteRequest(appContext, url, resource, imageType, diskCacheType);
                // When the queue is full, the oldest pending writes are dropped until the new one
                // fits, so the latest 20 writes are always kept.
                while (!pendingWrites.offerLast(writeRequest)) {
                    pendingWrites.pollFirst();
                }
            } catch (Exception e) {
                DbLog.e(e.getMessage());
            }

        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (!stopped) {
                try {
                    WriteRequest writeRequest;
                    // takeFirst blocks until a write arrives and never returns null, so each pass
                    // writes exactly one request.
                    if ((writeRequest = pendingWrites.takeFirst()) != null) {
                        diskCache.putBitmapToDisk(writeRequest.appContext, writeRequest.url,
                                writeRequest.resource, writeRequest.imageType, writeRequest.diskCacheType);
                    }
                } catch (InterruptedException e) {
                    if (!stopped) {
                        continue;
                    }
                    Thread.currentThread().interrupt();
                    break;

                }
            }

        }
    }

    /**
     * Task responsible to load image from disk or network.
     */
    static class LoaderTask extends CustomRunnable {
        /**
         * Weak so a queued load does not keep a detached view alive; null for url-only loads.
         */
        protected WeakReference<ImageView> mImageViewRef = null;
        protected String mUrl = null;
        protected ImageType mImageType = ImageType.JPG;
        protected boolean mIsFullQuality = false;
        protected int mDiskCacheType;
        protected Context mAppContext;
        protected boolean mIsLoadLocalExistImage = false;

        /**
         * Kept weakly, so getResult may return null once the resource is no longer referenced
         * elsewhere.
         */
        private WeakReference<Resource<?>> resultRef;
        /**
         * Bound to the main looper, so results reach the view and listener on the UI thread
         * whatever pool thread produced them.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());
        protected ImageListener mImgListener;

        /**
         * The url comes only from the view's tag; a null or non-String tag leaves both mUrl and
         * the view reference null, so run later returns without loading.
         */
        public LoaderTask(Context context, ImageView imageView,
                          ImageType imageType, boolean isFullQuality,
                          ImageListener callback, int diskCacheType, boolean isLoadLocalExistImage) {
            // Captures the tag at construction; isViewTagMatched and onResult compare against it
            // to spot a view re-tagged for another url.
            if (imageView != null && imageView.getTag() != null &&
                    imageView.getTag() instanceof String) {
                this.mUrl = (String) imageView.getTag();
                mImageViewRef = new WeakReference<ImageView>(imageView);
            }
            this.mImageType = imageType;
            this.mIsFullQuality = isFullQuality;
            this.mImgListener = callback;
            this.mDiskCacheType = diskCacheType;
            this.mAppContext = context;
            this.mIsLoadLocalExistImage = isLoadLocalExistImage;
        }

        public LoaderTask(Context context, String url,
                          ImageType imageType, boolean isFullQuality,
                          ImageListener callback, int diskCacheType, boolean isLoadLocalExistImage) {
            // An empty url leaves mUrl null, which makes run return early.
            if (!BaseCoreUtil.isEmpty(url)) {
                this.mUrl = url;
            }
            this.mImageType = imageType;
            this.mIsFullQuality = isFullQuality;
            this.mImgListener = callback;
            this.mDiskCacheType = diskCacheType;
            this.mAppContext = context;
            this.mIsLoadLocalExistImage = isLoadLocalExistImage;
        }

        @Override
        public Object getIdentity() {
            // Loads of the same url share one identity, falling back to the parent's identity when
            // no url is set.
            return !BaseCoreUtil.isEmpty(mUrl) ? mUrl : super.getIdentity();
        }

        @Override
        protected String getSubIdentity() {
            // toString gives each task instance its own sub-identity unless a subclass overrides
            // it.
            return this.toString();
        }

        /**
         * True only while the view is alive and its tag still equals mUrl.
         */
        boolean isViewTagMatched() {
            if (mImageViewRef != null) {
                ImageView image = mImageViewRef.get();
                if (image != null && image.getTag() instanceof String
                        && mUrl.equals(image.getTag())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onResult(Resource<?> result, boolean immediately) {
            if (result != null) {
                resultRef = new WeakReference<Resource<?>>(result);
            }
            // With neither a view nor a listener there is nobody to notify, so the result is only
            // logged.
            if (mImageViewRef != null || mImgListener != null) {
                if (mImageViewRef != null) {
                    ImageView image = mImageViewRef.get();
                    if (image == null
                            || !(image.getTag() instanceof String)
                            || !mUrl.equals(image.getTag())) {
                        ILog.v(LOG_TAG, "onResult called run null with ImageView: ", mUrl);
                        return;
                    }
                }

                // A null result is posted as well, so the receiver also hears about failures.
                mainHandler.post(new ResultPoster(this, result));
            } else {
                ILog.v(LOG_TAG, "onResult() called run null with url: ", mUrl);
            }
        }

        @Override
        protected Resource getResult() {
            // May be null if no result was set or it has been collected.
            return resultRef == null ? null : resultRef.get();
        }

        /**
         * View loads need the view still alive; url-only loads need a listener, since otherwise
         * the result would reach nobody.
         */
        protected boolean validateProcess() {
            if (mImageViewRef != null) {
                ImageView view = mImageViewRef.get();
                if (view == null) {
                    ILog.v(LOG_TAG, " mImageViewRef has released: ", mUrl);
                    return false;
                }
            } else {
                if (mImgListener == null) {
                    ILog.v(LOG_TAG, " load picture with url, mCallback == null: ", mUrl);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * A loader task to load the image from disk cache.
     */
    public class DiskLoader extends
            LoaderTask {
        public DiskLoader(Context context, ImageView imageView,
                          ImageType imageType, boolean isFullQuality,
                          ImageListener callback, int diskCacheType, boolean isLoadLocalExistImage) {
            super(context, imageView, imageType, isFullQuality,
                    callback, diskCacheType, isLoadLocalExistImage);
        }

        public DiskLoader(Context context, String url,
                          ImageType imageType, boolean isFullQuality,
                          ImageListener callback, int diskCacheType, boolean isLoadLocalExistImage) {
            super(context, url, imageType, isFullQuality,
                    callback, diskCacheType, isLoadLocalExistImage);
        }

        @Override
        public void run() {
            // An empty url returns without reporting to the tracker.
            if (BaseCoreUtil.isEmpty(mUrl)) {
                ILog.v(LOG_TAG, "DiskLoader-->processDiskBitmap() mUrl null: ", mUrl);
                return;
            }
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            processDiskBitmap2();
        }

        private void processDiskBitmap2() {
            // Each early exit reports a failed task with code 4, as the scheduler does for dropped
            // tasks.
            if (!validateProcess()) {
                mImgLoaderTracker.onTaskComplete(mUrl, false, 4);
                return;
            }
            if (mAppContext == null) {
                ILog.v(LOG_TAG, "DiskLoader run context is null: ", mUrl);
                mImgLoaderTracker.onTaskComplete(mUrl, false, 4);
                return;
            }

            ILog.v(LOG_TAG, "DiskLoader Start processDiskBitmap: ", mUrl);
            // The last argument lets DiskCache read the url as an existing local file instead of a
            // cached download.
            Resource resource = diskCache.getBitmapFromDisk(mAppContext, mUrl, mImageType,
                    mIsFullQuality, mDiskCacheType, mIsLoadLocalExistImage);
            if (resource != null) {
                ILog.v(LOG_TAG, "DiskLoader disk data back :", mUrl);
                // The hit is cached in memory before delivery so a later loadImageImpl for the
                // same url and type skips the disk.
                NormalImageLoaderImpl.this.putMemoryResource(mUrl, resource, mImageType);
                sLoadImageFromDiskCount.incrementAndGet();
                ILog.v(LOG_TAG, "DiskLoader  loadImage from disk count: ", sLoadImageFromDiskCount);
                this.onResult(resource, true);
                mImgLoaderTracker.onTaskComplete(mUrl, true, 6);
            } else {
                // A local file that fails to load is final: the caller gets a null result and no
                // network request is made.
                if (mIsLoadLocalExistImage) {
                    ILog.v(LOG_TAG, "DiskLoader loadImage from local file url failed, ", mUrl);
                    this.onResult(null, false);
                    mImgLoaderTracker.onTaskComplete(mUrl, false, 6);
                } else {
                    ILog.v(LOG_TAG, "DiskLoader start load network image : ", mUrl);
                    ImageView view = null;
                    if (mImageViewRef != null) {
                        view = mImageViewRef.get();
                    }
                    // If the view has been collected, the network load falls back to the url form,
                    // which keeps the listener but has no view to set.
                    if (view != null) {
                        networkScheduler.enqueue(
                                new NetworkLoader(mAppContext, view, mImageType, mIsFullQuality,
                                        mImgListener, mDiskCacheType));
                    } else {
                        networkScheduler.enqueue(
                                new NetworkLoader(mAppContext, mUrl, mImageType, mIsFullQuality,
                                        mImgListener, mDiskCacheType));
                    }
                }

            }
        }
    }

    /**
     * A loader task to load the image from network.
     */
    class NetworkLoader extends
            LoaderTask {

        /**
         * Network loaders always pass false for the local-file flag, since only remote urls reach
         * them.
         */
        public NetworkLoader(Context context, ImageView imageView,
                             ImageType imageType, boolean isFullQuality,
                             ImageListener callback, int diskCacheType) {
            super(context, imageView, imageType, isFullQuality, callback, diskCacheType,
                    false);

        }

        public NetworkLoader(Context context, String url,
                             ImageType imageType, boolean isFullQuality,
                             ImageListener callback, int diskCacheType) {
            super(context, url, imageType, isFullQuality, callback, diskCacheType, false);

        }

        @Override
        public void run() {
            if (BaseCoreUtil.isEmpty(mUrl)) {
                ILog.v(LOG_TAG, "ImageDownloader-->processDownload mUrl null : ", mUrl);
                return;
            }

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            processDownload();
        }

        @SuppressWarnings("unchecked")
        protected void processDownload() {

            if (!validateProcess()) {
                mImgLoaderTracker.onTaskComplete(mUrl, false, 4);
                return;
            }
            if (mAppContext == null) {
                ILog.v(LOG_TAG, "ImageDownloader run context is null: ", mUrl);
                mImgLoaderTracker.onTaskComplete(mUrl, false, 4);
                return;
            }
            // The file may have been written since the DiskLoader missed, e.g. by DiskWriter
            // finishing an earlier download of the same url, so disk is checked again before
            // downloading.
            if (diskCache.hasResource(mAppContext, mUrl, mDiskCacheType)) {
                ILog.v(LOG_TAG, "ImageDownloader processDownload file has exits: ", mUrl);
                Resource resource = diskCache.getBitmapFromDisk(mAppContext, mUrl,
                        mImageType, mIsFullQuality, mDiskCacheType);
                if (resource == null) {
                    // A file that exists but cannot be read falls back to a fresh download.
                    downloadBitmap(mAppContext, mUrl, mImageType);
                    return;
                }
                sLoadImageFromDiskCount.incrementAndGet();
                ILog.v(LOG_TAG, "ImageDownloader loadImage from disk count: ", sLoadImageFromDiskCount);
                this.onResult(resource, true);
                // resource is non-null here; a failed disk decode falls back to downloading.
                NormalImageLoaderImpl.this.putMemoryResource(mUrl, resource, mImageType);
                mImgLoaderTracker.onTaskComplete(mUrl, true, 6);
            } else {
                downloadBitmap(mAppContext, mUrl, mImageType);
            }
        }

        /**
         * Missing url, context or type fails at once with a null result and tracker code 7.
         */
        private void downloadBitmap(final Context context, final String url, ImageType type) {
            if (BaseCoreUtil.isEmpty(url) || context == null || type == null) {
                ILog.w(LOG_TAG, "ImageDownloader getBitmapStream param error: ", url);
                onResult(null, false);
                mImgLoaderTracker.onTaskComplete(url, false, 7);
                return;
            }
            HttpRequest<InputStream> req = new HttpRequest.Builder<InputStream>()
                    .url(url)
                    .genericType(InputStream.class)
                    .build();
            // A blocking request that runs on this network pool thread; a null response is
            // reported as a failure.
            HttpResponse<InputStream> inputStreamResponse = req.execute();
            if (inputStreamResponse == null) {
                onResult(null, false);
                mImgLoaderTracker.onTaskComplete(url, false, 7);
            } else {
                InputStream stream = inputStreamResponse.getResult();
                // decodeStream closes the response stream and returns null if it cannot decode it.
                Resource r = NormalImageLoaderImpl.this.decodeStream(stream, type, context);
                if (r != null) {
                    onNetworkResult(r);
                } else {
                    // A stream that fails to decode gets a null result, and the tracker is told
                    // of the failure.
                    onResult(null, false);
                    mImgLoaderTracker.onTaskComplete(url, false, 7);
                }
            }
        }

        /**
         * The network counter is incremented on every call, before the null check.
         */
        public void onNetworkResult(Resource<?> resource) {
            sLoadImageFromNetCount.incrementAndGet();
            ILog.v(LOG_TAG, "ImageDownloader loadImage from network count: ", sLoadImageFromNetCount);
            if (resource != null) {
                // The decoded resource is queued for disk as downloaded, before any rounding
                // below.
                diskWriter.enqueue(mAppContext, mUrl, resource, mImageType, mDiskCacheType);
                // For CIRCLE the rounded copy is delivered and kept in memory, while disk keeps
                // the unrounded image queued above; every other type delivers and caches the
                // decoded resource as is.
                if (mImageType == ImageType.CIRCLE && resource.getResource() instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) resource.getResource();
                    Bitmap roundBitmap = BitmapUtil.toRoundBitmap(bitmap);
                    Resource<Bitmap> result = new Resource<Bitmap>();
                    result.setResource(roundBitmap);
                    onResult(result, false);
                    putMemoryResource(mUrl, result, mImageType);
                } else {
                    onResult(resource, false);
                    putMemoryResource(mUrl, resource, mImageType);
                }
                mImgLoaderTracker.onTaskComplete(mUrl, true, 7);
            } else {
                onResult(null, false);
                ILog.w(LOG_TAG, "ImageDownloader processDownload download error: ", mUrl);
                mImgLoaderTracker.onTaskComplete(mUrl, false, 7);
            }
        }
    }
}
