/*
 * Loads images for views or listeners through three tiers: an in-memory cache keyed by url plus
 * image type, a disk cache, and HTTP downloads. A request first checks memory on the calling
 * thread. On a miss a DiskLoader runs on the two-thread disk pool, and if the disk has nothing and
 * the url is not an existing local file, it hands a NetworkLoader to a TaskDispatcher that feeds
 * the ten-thread network pool. Results are stored back into memory and queued for the DiskWriter.
 * They are posted to the main thread only while the target view still carries the requested url as
 * its tag. The dispatcher and writer are long-running loops started on the network pool in the
 * constructor, and they occupy two of its threads while they loop.
 */
package com.velreren.financesdk.forpay.imageloader.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velreren.financesdk.forpay.imageloader.AbstractImageLoader;
import com.velreren.financesdk.forpay.imageloader.BitmapUtil;
import com.velreren.financesdk.forpay.imageloader.CustomRunnable;
import com.velreren.financesdk.forpay.imageloader.CustomThreadPoolExecutor;
import com.velreren.financesdk.forpay.imageloader.DiskCache;
import com.velreren.financesdk.forpay.imageloader.ILog;
import com.velreren.financesdk.forpay.imageloader.ImageMemoryCache;
import com.velreren.financesdk.forpay.imageloader.Resource;
import com.velreren.financesdk.forpay.imageloader.gif.GifDrawable;
import com.velreren.financesdk.forpay.imageloader.gif.decoder.GifDrawableDecode;
import logging.DbLog;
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
 * State shared by all tasks: mImageCache and mImgLoaderTracker are not declared here, while
 * diskCache, diskWriter and networkDispatcher are single instances used by every DiskLoader and
 * NetworkLoader of this loader.
 */
public class NormalImageLoaderImpl extends AbstractImageLoader {
    /**
     * Thread factory for the disk pool; the network pool uses its own factory below.
     */
    private final ThreadFactory diskThreadFactory = new ClubRequestCallback(this);

    private final ThreadFactory networkThreadFactory = new NegativeClickListener(this);

    /**
     * One map instance is passed to both executors, so disk and network tasks share the same
     * registry.
     */
    private Map<String, CustomRunnable> taskRegistry = new AddRCCallback(this);

    /**
     * Two fixed threads and a queue of 40 disk loads. Once 40 are waiting and both threads are
     * busy, DiscardOldestPolicy drops the oldest queued DiskLoader, and that loader's listener
     * then gets no call from this class.
     */
    private final CustomThreadPoolExecutor diskExecutor = new CustomThreadPoolExecutor(
            2, 2, 2L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(40),
            diskThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy(), taskRegistry);

    /**
     * Ten threads with a one-slot queue. The dispatcher and writer loops hold two threads while
     * they run, leaving eight for NetworkLoaders. The dispatcher throttles itself on this queue's
     * remaining capacity before submitting.
     */
    private final CustomThreadPoolExecutor networkExecutor = new CustomThreadPoolExecutor(
            10, 10, 2L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1),
            networkThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy(), taskRegistry);

    /**
     * The tasks are inner classes, so they reach this dispatcher, writer and disk cache directly.
     */
    private TaskDispatcher networkDispatcher = new TaskDispatcher();
    private DiskWriter diskWriter = new DiskWriter();
    private DiskCache diskCache = new DiskCache();

    public NormalImageLoaderImpl(ImageMemoryCache imageCache) {
        super(imageCache);
        // Let idle core threads be released after the keep-alive time.
        diskExecutor.allowCoreThreadTimeOut(true);
        networkExecutor.allowCoreThreadTimeOut(true);
        // Both loops are started here on the network pool, and each holds one of its threads while
        // it runs.
        networkExecutor.execute(networkDispatcher);
        networkExecutor.execute(diskWriter);
    }

    @Override
    protected void loadImageImpl(final Context ctx, ImageView imageView, String url,
                                 AbstractImageLoader.ImageType type, AbstractImageLoader.ImageListener listener, boolean isFullQuality) {

        // The url is registered with the tracker before any lookup; completion is reported later
        // by whichever branch finishes the request, from a pool thread on a miss.
        mImgLoaderTracker.onAddTask(url, false);

        ILog.i("NormalImageLoaderImpl", "loadImageImpl(), image loaded by normal loader, url=", url);
        if (imageView != null) {
            ILog.i("NormalImageLoaderImpl", "loadImageImpl(), view=", imageView.getClass().getName());
        }

        // An explicit type wins; otherwise it is guessed from the url suffix. The type is also
        // part of the memory cache key, so the same url loaded as JPG and as CIRCLE occupies two
        // entries.
        AbstractImageLoader.ImageType imageType = (type == null) ? inferImageType(url) : type;
        boolean isLoadLocalExistImage = false;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            File file = new File(url);
            isLoadLocalExistImage = (file.exists() && file.isFile());
        }

        Resource<?> resource = getCachedResource(url, imageType);
        Object cachedImage = null;
        if (resource != null) {
            cachedImage = resource.getResource();
        }
        // A memory hit completes synchronously on the caller's thread without touching either
        // pool.
        if (cachedImage != null) {
            ILog.v("NormalImageLoaderImpl", "loadImageImpl() from memory: ", url);

            mImgLoaderTracker.onTaskComplete(url, true, 5);

            // A Bitmap is delivered only when the request is not GIF. The view is updated only if
            // its tag still equals url, but the listener is notified in both branches, so a
            // retagged view still yields a callback.
            if ((cachedImage instanceof Bitmap)
                    && !imageType.equals(ImageType.GIF)) {
                if (imageView != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap((Bitmap) cachedImage);
                    if(listener != null) {
                        listener.onSuccessResponse((Bitmap) cachedImage, url);
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccessResponse((Bitmap) cachedImage, url);
                    }
                }
            } else if ((cachedImage instanceof GifDrawable) && imageView != null) {
                // A cached GifDrawable is shown only when there is a view; no listener call is
                // made for it.
                imageView.setImageDrawable((GifDrawable) cachedImage);
            }

        } else {
            ILog.v("NormalImageLoaderImpl", "loadImageImpl(), start loadImage from disk...");
            // The view overload takes its url from the view's tag, not from the url argument, so
            // the view must already be tagged with url. A non-String tag leaves the task's url
            // null, and DiskLoader.run then returns without loading.
            if (imageView != null) {
                submitDiskLoad(ctx, imageView, imageType, isFullQuality, listener, 0, isLoadLocalExistImage);
            } else {
                // Without a view, the url argument itself is used, and results go only to the
                // listener.
                submitDiskLoad(ctx, url, imageType, isFullQuality, listener, 0, isLoadLocalExistImage);
            }
        }
    }

    private ImageType inferImageType(String url) {
        // The suffix match is case-sensitive and ignores query strings: a.gif gives GIF, a.png
        // gives PNG, and both a.PNG and a.png?x=1 give JPG.
        return url.endsWith(".gif") ? ImageType.GIF : url.endsWith(".png") ? ImageType.PNG : ImageType.JPG;
    }

    @Override
    protected void fetchBitmapRawDataImpl(final Context context, String url,
                                          final AbstractImageLoader.ImageListener listener,
                                          boolean isFullQuality, AbstractImageLoader.FetchLevel fetchLevel) {
        ILog.i("NormalImageLoaderImpl", "fetchBitmapRawDataImpl(), url=", url, ", isFullQuality=", isFullQuality, ", fetchLevel=", fetchLevel.name());

        // This branch always looks up and stores under the JPG key, whatever the url's suffix,
        // matching the key cacheBitmap writes.
        if (fetchLevel == FetchLevel.NETWORK_AND_CACHE) {
            Resource<?> resource = getCachedResource(url, ImageType.JPG);
            if (resource != null) {
                // The cached object is cast to Bitmap, so this path expects a Bitmap under the JPG
                // key.
                listener.onSuccessResponse((Bitmap) resource.getResource(), url);
            } else {
                // The final argument is true only for an existing local file, so a disk miss on a
                // web url falls through to a network download.
                submitDiskLoad(context, url, ImageType.JPG, isFullQuality,
                        new AbstractImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(Exception exception) {
                                listener.onErrorResponse(exception);
                            }

                            // The bitmap is put into memory and queued for disk before the
                            // caller's listener runs, so a later call for the same url hits
                            // memory.
                            @Override
                            public void onSuccessResponse(Bitmap response, String url) {
                                cacheBitmap(context, url, response);
                                listener.onSuccessResponse(response, url);
                            }
                        }, 0, !url.startsWith("http://") && !url.startsWith("https://")
                                && new File(url).isFile());
            }

        } else if (fetchLevel == FetchLevel.NETWORK_ONLY) {
            // Bypasses both caches. The request is sent with common params disabled,
            // GetMsgCodeListener as parser and BitmapRequestCallback receiving the outcome;
            // nothing in this branch writes the result to memory or disk.
            new HttpRequest.Builder<Bitmap>()
                    .url(url)
                    .autoAddCommonParams(false)
                    .genericType(Bitmap.class)
                    .parser(new GetMsgCodeListener(this, isFullQuality, context))
                    .build()
                    .sendRequest(new BitmapRequestCallback(this, listener, url));
        } else {
            // Any other fetch level falls back to the ordinary load path through loadImage.
            loadImage(context, url, null, listener, isFullQuality);
        }
    }


    @Override
    protected void setPauseNetwork(boolean pause) {
        // The superclass state is updated first, then the dispatcher; unpausing wakes the
        // dispatcher thread if it is waiting.
        super.setPauseNetwork(pause);
        networkDispatcher.setPaused(pause);
    }

    private Resource<?> getCachedResource(String url, ImageType imageType) {
        // The key is url concatenated with the type's string form, so a store and a lookup only
        // meet when they pass the same type. putCachedResource builds the key the same way.
        String cacheKey = url + imageType;
        return mImageCache.getResource(cacheKey);
    }

    private void putCachedResource(String url, Resource<?> res, ImageType imageType) {
        String cacheKey = url + imageType;
        mImageCache.putResource(cacheKey, res);
    }

    /**
     * Both overloads only wrap the request in a DiskLoader and queue it. Disk reading, and any
     * later network fallback, start from a disk pool thread.
     */
    private void submitDiskLoad(Context ctx, ImageView imageView, ImageType type,
                                boolean isFullQuality, AbstractImageLoader.ImageListener callback,
                                int cacheType, boolean isLoadLocalExistImage) {
        diskExecutor.execute(new DiskLoader(ctx, imageView, type, isFullQuality,
                callback, cacheType, isLoadLocalExistImage));
    }

    private void submitDiskLoad(Context ctx, String url, ImageType type,
                                boolean isFullQuality, AbstractImageLoader.ImageListener callback,
                                int cacheType, boolean isLoadLocalExistImage) {
        diskExecutor.execute(new DiskLoader(ctx, url, type, isFullQuality,
                callback, cacheType, isLoadLocalExistImage));
    }

    /**
     * Ignores the call unless context, a non-empty url and the bitmap are all present. The same
     * Resource is queued for the disk writer with cache type 0 and stored in memory under the JPG
     * key.
     */
    private void cacheBitmap(Context context, String url, Bitmap bitmap) {
        if (context != null && !TextUtils.isEmpty(url) && bitmap != null) {
            Resource resource = new Resource();
            resource.setResource(bitmap);
            diskWriter.enqueue(context, url, resource, ImageType.JPG, 0);
            putCachedResource(url, resource, ImageType.JPG);
        }
    }

    /**
     * Sits between DiskLoaders and the network pool. Loaders wait in pendingTasks in arrival
     * order. A loader whose view has since been retagged, or that has no view, is parked at the
     * front of deferredTasks and runs only when pendingTasks is empty. Overflow of deferredTasks
     * is dropped from its tail, so the most recently parked loaders survive.
     */
    private class TaskDispatcher implements Runnable {
        /**
         * Capacity is 11, one above the limit of 10 kept in code, so the add that follows trimming
         * to below 10 does not fail for lack of space.
         */
        private LinkedBlockingDeque<Runnable> pendingTasks = new LinkedBlockingDeque<>(11);
        private LinkedBlockingDeque<Runnable> deferredTasks = new LinkedBlockingDeque<>(11);
        private final Object pauseLock = new Object();
        private boolean released = false;
        /**
         * Written by setPaused on the caller's thread and read by the dispatcher thread.
         */
        private boolean paused = false;

        /**
         * Only unpausing notifies. Pausing takes effect the next time the loop reads the flag, so
         * a loader already handed to the pool still runs.
         */
        private void setPaused(boolean pause) {
            paused = pause;
            if (!paused) {
                wakeWaiters();
            }
        }

        /**
         * Called from DiskLoader on disk pool threads. When 10 loaders are pending, the oldest
         * moves to the front of deferredTasks before the new one is appended: with A through J
         * pending, adding K parks A and leaves B through K pending. Any exception is swallowed,
         * and the loader is then not queued.
         */
        void enqueue(Runnable task) {
            try {
                while (pendingTasks.size() >= 10) {
                    Runnable r = pendingTasks.removeFirst();
                    if (r != null) {
                        // Makes room in deferredTasks by discarding from its tail, the entries
                        // parked longest ago.
                        while (deferredTasks.size() >= 10) {
                            Runnable tmp = deferredTasks.removeLast();
                        }
                        deferredTasks.offerFirst(r);
                    }
                }
                pendingTasks.addLast(task);
            } catch (Exception e) {

            }
        }

        /**
         * Waits only if still paused, checked under the lock. The run loop rechecks paused after
         * waking, so a spurious wakeup is harmless.
         */
        void waitWhilePaused() throws InterruptedException {
            synchronized (pauseLock) {
                if (paused) {
                    pauseLock.wait();
                }
            }
        }

        void wakeWaiters() {
            synchronized (pauseLock) {
                pauseLock.notifyAll();
            }
        }

        /**
         * The loop checks the pause flag first, then pool capacity, then chooses a queue. As a
         * result, nothing is taken from the deques while paused or while the pool queue is full.
         */
        @Override
        public void run() {
            Runnable task;

            android.os.Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (true) {
                if (released) {
                    break;
                }

                try {
                    if (paused) {
                        ILog.v("MessageMonitor", "run wait pause cancel");
                        waitWhilePaused();
                        continue;
                    }

                    // remainingCapacity is 0 once one loader waits in the one-slot pool queue.
                    // Submitting then could send the new task to DiscardOldestPolicy, which would
                    // drop the waiting loader, so the dispatcher retries after 40 ms instead.
                    int queueSize = networkExecutor.getQueue().remainingCapacity();
                    if (queueSize < 1) {
                        ILog.v("MessageMonitor", "run sleep 40ms");
                        Thread.sleep(40);
                        continue;
                    }

                    int pendingSize = pendingTasks.size();
                    int deferredSize = deferredTasks.size();
                    // Pending loaders take priority. A loader whose view no longer shows its url
                    // is parked instead of run, so loaders for views still showing their url go
                    // first. Url-only loaders have no view reference and are always parked here.
                    if (pendingSize > 0) {
                        task = pendingTasks.takeFirst();
                        if (!((NetworkLoader) task).isViewTagMatching()) {
                            while (deferredTasks.size() >= 10) {
                                // This reports the entry actually dropped from the tail.
                                Runnable dropped = deferredTasks.removeLast();
                                mImgLoaderTracker.onTaskComplete(((NetworkLoader) dropped).mUrl, false, 4);
                            }
                            deferredTasks.offerFirst(task);
                            task = null;
                        }
                    } else if (deferredSize > 0) {
                        // Parked loaders run only when nothing is pending, newest-parked first,
                        // because both parking and taking use the head. They are not rechecked for
                        // a matching tag.
                        task = deferredTasks.takeFirst();
                    } else {
                        // With both deques empty, takeFirst blocks until enqueue adds a loader,
                        // and then the same tag check applies.
                        task = pendingTasks.takeFirst();
                        if (!((NetworkLoader) task).isViewTagMatching()) {
                            while (deferredTasks.size() >= 10) {
                                Runnable dropped = deferredTasks.removeLast();
                                mImgLoaderTracker.onTaskComplete(((NetworkLoader) dropped).mUrl, false, 4);
                            }
                            deferredTasks.offerFirst(task);
                            task = null;
                        }
                    }
                    if (task != null) {
                        // execute starts a new thread if fewer than ten exist; otherwise it queues
                        // the loader into the free slot checked above.
                        networkExecutor.execute(task);
                    }
                } catch (InterruptedException e) {
                    // When released is not set, an interrupt is absorbed and the loop continues.
                    if (released) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Writes resources to disk on its own network-pool thread, so callers do not block on file
     * I/O. Writes wait in a deque bounded at 20 and are taken from its head in arrival order.
     */
    private class DiskWriter implements Runnable {
        private LinkedBlockingDeque<PendingDiskWrite> pendingWrites = new LinkedBlockingDeque<>(20);
        private Boolean stopped = false;

        void enqueue(Context context, String url, Resource<?> resource, ImageType imageType, int cacheType) {
            if (url != null && resource != null) {
                try {
                    PendingDiskWrite d = new PendingDiskWrite(context, url, resource, imageType, cacheType);
                    // When 20 writes are pending, the oldest are dropped until the new one fits,
                    // so under load the most recent images are the ones written.
                    while (!pendingWrites.offerLast(d)) {
                        pendingWrites.pollFirst();
                    }
                } catch (Exception e) {
                    DbLog.e(e);
                }
            }
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (true) {
                if (stopped) {
                    break;
                }

                try {
                    // Blocks until a write arrives, so the stopped flag is rechecked only after
                    // each write or interrupt.
                    PendingDiskWrite pending = pendingWrites.takeFirst();
                    if (pending != null) {
                        diskCache.putBitmapToDisk(pending.context, pending.url, pending.resource,
                                pending.imageType, pending.cacheType);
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
         * Holds the arguments of one enqueue call; the context reference is kept until the write
         * is taken and performed.
         */
        class PendingDiskWrite {
            private Context context;
            private String url;
            private Resource<?> resource;
            private ImageType imageType;
            private int cacheType;

            public PendingDiskWrite(Context context, String url, Resource<?> resource, ImageType imageType, int cacheType) {
                this.context = context;
                this.url = url;
                this.resource = resource;
                this.imageType = imageType;
                this.cacheType = cacheType;
            }
        }
    }

    /**
     * Downloads one url on a network pool thread, checking the disk once more first, and delivers
     * through onResult. It is created only after a DiskLoader miss on a url that was not an
     * existing local file, and always with isLoadLocalExistImage false.
     */
    class NetworkLoader extends BaseImageTask {

        public NetworkLoader(Context ctx, ImageView imageView, ImageType imageType,
                             boolean isFullQuality, AbstractImageLoader.ImageListener callback, int diskCacheType) {
            super(ctx, imageView, imageType, isFullQuality, callback, diskCacheType, false);
        }

        public NetworkLoader(Context ctx, String url, ImageType imageType, boolean isFullQuality,
                             AbstractImageLoader.ImageListener callback, int diskCacheType) {
            super(ctx, url, imageType, isFullQuality, callback, diskCacheType, false);
        }

        @Override
        public void run() {
            // An empty url ends the task with no callback and no tracker report.
            if (TextUtils.isEmpty(mUrl)) {
                ILog.v("NormalImageLoaderImpl", "ImageDownloader-->processDownload mUrl null : ", mUrl);
                return;
            }

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            processDownload();
        }

        protected void processDownload() {
            // validateProcess fails when the view has been collected or a url-only task has no
            // listener; in both cases nothing would receive the image.
            if (!validateProcess()) {
                mImgLoaderTracker.onTaskComplete(mUrl, false, 4);
                return;
            }

            if (mAppContext == null) {
                ILog.v("NormalImageLoaderImpl", "ImageDownloader run context is null: ", mUrl);
                mImgLoaderTracker.onTaskComplete(mUrl, false, 4);
                return;
            }

            //cache
            if (diskCache.hasResource(mAppContext, mUrl, mDiskCacheType)) {
                ILog.v("NormalImageLoaderImpl", "ImageDownloader processDownload file has exits: ", mUrl);
                // The disk is checked again because the DiskWriter stores asynchronously, so
                // another task for the same url may have written it after this loader's DiskLoader
                // missed. An entry that exists but fails to load falls back to the network.
                Resource loadFromFile = diskCache.getBitmapFromDisk(mAppContext, mUrl, mImageType, mIsFullQuality, mDiskCacheType);
                if (loadFromFile == null) {
                    fetchFromNetwork(mAppContext, mUrl, mImageType);
                    return;
                }
                sLoadImageFromDiskCount.incrementAndGet();
                ILog.v("NormalImageLoaderImpl", "ImageDownloader loadImage from disk count: ", sLoadImageFromDiskCount);
                // Delivery precedes the memory store here, the reverse of DiskLoader's order; both
                // happen before the tracker report.
                onResult(loadFromFile, true);
                putCachedResource(mUrl, loadFromFile, mImageType);
                mImgLoaderTracker.onTaskComplete(mUrl, true, 6);
                return;
            }

            fetchFromNetwork(mAppContext, mUrl, mImageType);
        }

        /**
         * Each failure path calls onResult with null, so a waiting view or listener still gets an
         * answer, and each reports failure to the tracker.
         */
        private void fetchFromNetwork(Context context, String url, ImageType imageType) {
            //http
            if (TextUtils.isEmpty(url) || context == null || imageType == null) {
                ILog.w("NormalImageLoaderImpl", "ImageDownloader getBitmapStream param error: ", url);
                onResult(null, false);
                mImgLoaderTracker.onTaskComplete(url, false, 7);
                return;
            }

            HttpResponse<InputStream> response = new HttpRequest.Builder<InputStream>()
                    .url(url).genericType(InputStream.class).build().execute();
            // A null response leaves no stream to decode.
            if (response == null) {
                onResult(null, false);
                mImgLoaderTracker.onTaskComplete(url, false, 7);
                return;
            }

            // A decode failure calls onResult(null) and reports a failure to the tracker.
            Resource downloadResult = decodeStream(response.getResult(), imageType, context);
            if (downloadResult != null) {
                deliverNetworkResult(downloadResult);
            } else {
                onResult(null, false);
                mImgLoaderTracker.onTaskComplete(url, false, 7);
            }
        }

        /**
         * Counts a network load even when resource is null.
         */
        public void deliverNetworkResult(Resource<?> resource) {

            sLoadImageFromNetCount.incrementAndGet();
            ILog.v("NormalImageLoaderImpl", "ImageDownloader loadImage from network count: ", sLoadImageFromNetCount);

            if (resource != null) {


                // The disk receives the undecorated resource with the loader's own cache type.
                // Only the delivered result and the memory copy are rounded for CIRCLE.
                diskWriter.enqueue(mAppContext, mUrl, resource, mImageType, mDiskCacheType);

                // For CIRCLE, the rounded bitmap is what the view receives and what is cached
                // under the CIRCLE key, so later memory hits skip rounding.
                if (mImageType == ImageType.CIRCLE
                        && resource.getResource() instanceof Bitmap) {
                    Resource roundResource = new Resource();
                    roundResource.setResource(BitmapUtil.toRoundBitmap((Bitmap) resource.getResource()));

                    onResult(roundResource, false);
                    putCachedResource(mUrl, roundResource, mImageType);
                } else {
                    onResult(resource, false);
                    putCachedResource(mUrl, resource, mImageType);
                }
                mImgLoaderTracker.onTaskComplete(mUrl, true, 7);
            } else {
                onResult(null, false);
                ILog.w("NormalImageLoaderImpl", "ImageDownloader processDownload download error: ", mUrl);
                mImgLoaderTracker.onTaskComplete(mUrl, false, 7);
            }
        }
    }

    /**
     * Common state for disk and network tasks. A task targets either a view, held weakly and with
     * its url read from the view's tag, or a bare url with a listener. Code tells the two apart by
     * whether mImageViewRef is null.
     */
    static class BaseImageTask extends CustomRunnable {
        protected String mUrl = null;
        protected WeakReference<ImageView> mImageViewRef = null;
        protected AbstractImageLoader.ImageListener mImgListener;
        protected ImageType mImageType = ImageType.JPG;
        protected boolean mIsFullQuality = false;
        protected boolean mIsLoadLocalExistImage = false;
        protected int mDiskCacheType;
        protected Context mAppContext;
        /**
         * Weak, so getResult returns the last result only while something else still holds it.
         */
        private WeakReference<Resource<?>> resultRef;
        /**
         * Bound to the main looper, so results posted from pool threads reach views on the UI
         * thread.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());


        public BaseImageTask(Context ctx, ImageView imageView, ImageType imageType,
                             boolean isFullQuality, AbstractImageLoader.ImageListener callback, int type, boolean isLoadLocalExistImage) {
            // mUrl and the view reference are set only for a String tag. Otherwise both stay null,
            // and run discards the task for lack of a url.
            if (imageView != null && imageView.getTag() != null && imageView.getTag() instanceof String) {
                this.mUrl = (String) imageView.getTag();
                this.mImageViewRef = new WeakReference<ImageView>(imageView);
            }

            this.mImageType = imageType;
            this.mIsFullQuality = isFullQuality;
            this.mImgListener = callback;
            this.mDiskCacheType = type;
            this.mAppContext = ctx;
            this.mIsLoadLocalExistImage = isLoadLocalExistImage;
        }

        public BaseImageTask(Context ctx, String url, ImageType imageType, boolean isFullQuality,
                             AbstractImageLoader.ImageListener callback, int type, boolean isLoadLocalExistImage) {
            // An empty url leaves mUrl null, which run treats as nothing to do.
            if (!TextUtils.isEmpty(url)) {
                this.mUrl = url;
            }

            this.mImageType = imageType;
            this.mIsFullQuality = isFullQuality;
            this.mImgListener = callback;
            this.mDiskCacheType = type;
            this.mAppContext = ctx;
            this.mIsLoadLocalExistImage = isLoadLocalExistImage;
        }

        @Override
        public Object getIdentity() {
            // Tasks for the same url share an identity; tasks without a url fall back to the
            // superclass identity.
            return !TextUtils.isEmpty(mUrl) ? mUrl : super.getIdentity();
        }

        @Override
        protected String getSubIdentity() {
            return this.toString();
        }

        /**
         * True only while the view is alive and its tag still equals mUrl; always false for
         * url-only tasks.
         */
        boolean isViewTagMatching() {
            if (mImageViewRef != null) {
                ImageView imageView = mImageViewRef.get();
                if (imageView != null && imageView.getTag() instanceof String && mUrl.equals(imageView.getTag())) {
                    return true;
                }
            }

            return false;
        }

        @Override
        protected void onResult(final Resource<?> resource, final boolean isDiskBitmap) {
            // A null result keeps any earlier stored result.
            if (resource != null) {
                resultRef = new WeakReference<Resource<?>>(resource);
            }

            if (mImageViewRef == null && mImgListener == null) {
                ILog.v("NormalImageLoaderImpl", "onResult() called run null with url: ", mUrl);
                return;
            }

            // A view that was collected or retagged since the request gets nothing, not even a
            // failure, so a view now showing another url is never overwritten. The listener is
            // skipped as well in that case.
            if (mImageViewRef != null) {
                ImageView imageView = mImageViewRef.get();
                if (imageView == null || !(imageView.getTag() instanceof String) || !mUrl.equals(imageView.getTag())) {
                    ILog.v("NormalImageLoaderImpl", "onResult called run null with ImageView: ", mUrl);
                    return;
                }
            }

            // Delivery, including a null failure result, happens on the main thread via
            // ResultDeliveryRunnable.
            mainHandler.post(new ResultDeliveryRunnable(this, resource));
        }

        @Override
        protected Resource getResult() {
            return resultRef == null ? null : resultRef.get();
        }

        /**
         * A view-based task needs its view alive, and a url-only task needs a listener. A
         * view-based task with a null listener still passes.
         */
        protected boolean validateProcess() {
            if (mImageViewRef != null) {
                ImageView imageView = mImageViewRef.get();
                if (imageView == null) {
                    ILog.v("NormalImageLoaderImpl", " mImageViewRef has released: ", mUrl);
                    return false;
                }
            } else if (mImgListener == null) {
                ILog.v("NormalImageLoaderImpl", " load picture with url, mCallback == null: ", mUrl);
                return false;
            }

            return true;
        }
    }

    /**
     * First stage on the disk pool: reads the disk cache or local file, and on a miss hands the
     * request to the network dispatcher.
     */
    public class DiskLoader extends BaseImageTask {

        public DiskLoader(Context ctx, ImageView imageView, ImageType imageType,
                          boolean isFullQuality, AbstractImageLoader.ImageListener callback, int cacheType, boolean isLoadLocalExistImage) {
            super(ctx, imageView, imageType, isFullQuality, callback, cacheType, isLoadLocalExistImage);
        }

        public DiskLoader(Context ctx, String url, ImageType imageType, boolean isFullQuality,
                          AbstractImageLoader.ImageListener callback, int cacheType, boolean isLoadLocalExistImage) {
            super(ctx, url, imageType, isFullQuality, callback, cacheType, isLoadLocalExistImage);

        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(mUrl)) {
                ILog.v("NormalImageLoaderImpl", "DiskLoader-->processDiskBitmap() mUrl null: ", mUrl);
                return;
            }

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            loadFromDisk();
        }

        private void loadFromDisk() {

            if (!validateProcess()) {
                mImgLoaderTracker.onTaskComplete(mUrl, false, 4);
                return;
            }

            if (mAppContext == null) {
                ILog.v("NormalImageLoaderImpl", "DiskLoader run context is null: ", mUrl);
                mImgLoaderTracker.onTaskComplete(mUrl, false, 4);
                return;
            }

            ILog.v("NormalImageLoaderImpl", "DiskLoader Start processDiskBitmap: ", mUrl);

            Resource loadFromFile = diskCache.getBitmapFromDisk(mAppContext, mUrl, mImageType,
                    mIsFullQuality, mDiskCacheType, mIsLoadLocalExistImage);
            if (loadFromFile != null) {
                ILog.v("NormalImageLoaderImpl", "DiskLoader disk data back :", mUrl);
                // Stored in memory before delivery, so a request arriving while the main-thread
                // post is pending already hits memory.
                putCachedResource(mUrl, loadFromFile, mImageType);
                sLoadImageFromDiskCount.incrementAndGet();
                ILog.v("NormalImageLoaderImpl", "DiskLoader  loadImage from disk count: ",
                        sLoadImageFromDiskCount);
                onResult(loadFromFile, true);
                mImgLoaderTracker.onTaskComplete(mUrl, true, 6);
                return;
            }

            // A failed read of an existing local file is final; no network attempt is made for a
            // file path.
            if (mIsLoadLocalExistImage) {
                ILog.v("NormalImageLoaderImpl", "DiskLoader loadImage from local file url failed, ", mUrl);
                onResult(null, false);
                mImgLoaderTracker.onTaskComplete(mUrl, false, 6);
            } else {
                ILog.v("NormalImageLoaderImpl", "DiskLoader start load network image : ", mUrl);
                // If the view was collected since the request, a url-only loader is queued
                // instead. It has no view, so the dispatcher parks it, and its validateProcess
                // then requires a listener.
                ImageView imageView = mImageViewRef == null ? null : mImageViewRef.get();
                if (imageView != null) {
                    NetworkLoader loader = new NetworkLoader(mAppContext,imageView, mImageType, mIsFullQuality, mImgListener, mDiskCacheType);
                    // Keep the url this request was made for, even if the view was retagged since.
                    loader.mUrl = mUrl;
                    networkDispatcher.enqueue(loader);
                } else {
                    networkDispatcher.enqueue( new NetworkLoader(mAppContext, mUrl, mImageType, mIsFullQuality, mImgListener, mDiskCacheType));
                }
            }
        }
    }


    /**
     * Turns the HTTP stream into a Resource holding a Bitmap, or a GifDrawable for GIF requests.
     * Returns null when decoding yields nothing or throws, and closes the stream whenever it is
     * not null.
     */
    private Resource decodeStream(InputStream content, ImageType imageType, Context context) {
        Resource downloadResult = null;
        try {
            if (!imageType.equals(ImageType.GIF)) {
                Bitmap bmp = BitmapUtil.decodeBitmap(context, content);
                if (bmp != null) {
                    Resource resource = new Resource();
                    resource.setResource(bmp);
                    downloadResult = resource;
                } else {
                    downloadResult = null;
                }
            } else if (imageType.equals(ImageType.GIF)) {
                // GIF requests are decoded into a GifDrawable instead of a Bitmap.
                GifDrawable gif = new GifDrawableDecode(context).decode(content, 0, 0);

                if (gif != null) {
                    Resource resource = new Resource();
                    resource.setResource(gif);
                    downloadResult = resource;
                } else {
                    downloadResult = null;
                }
            } else {
                downloadResult = null;
            }
        } catch (Exception e) {
            ILog.e("NormalImageLoaderImpl", "imageDownloader parserImage exception ", e);
        } finally {
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e) {
                    ILog.v("imageDownloader", " parseImage   输入流is关闭失败！");
                }
            }
        }
        return downloadResult;
    }

    /**
     * Copies the rest of the stream into memory in reads of up to 4096 bytes until end of stream.
     * The caller keeps ownership and must close the stream; an IOException from read propagates.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

}
