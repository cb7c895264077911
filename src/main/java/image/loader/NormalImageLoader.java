/*
 * Loads images for an ImageView, or for a bare url, from three tiers in turn: the inherited
 * imageFetcher memory cache (keyed by url plus type), a DiskCache, and then the network. doLoad
 * handles memory hits on the caller's thread. A miss becomes a MemoryLoadTask on a two-thread disk
 * pool, which on a disk miss hands a NetworkLoadTask to RequestDispatcher; the dispatcher feeds
 * the network pool only as fast as that pool's one-slot queue allows. Network results go to memory
 * at once and to disk through DiskCacheWriter's queue. A view is updated only on the main thread,
 * and only while its String tag still equals the requested url, so a recycled view never shows
 * another row's image.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import app.http3.HttpResponse;
import app.image.ImageUtils2;
import app.image.KeyedTask;
import app.image.ResourceCache;
import app.image.TaskExecutor;
import app.image.ValueHolder;

import com.iqiyi.finance.imageloader.AbstractImageLoader;
import com.iqiyi.finance.imageloader.DiskCache;
import org.velreren.basecore.imageloader.gif.GifDecode.GifDrawableDecode;
import com.velreren.net.adapter.HttpRequest;

import widget.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * doLoad is the override entry point; imageFetcher, statistics, errorCount and decodeCount are not
 * declared here and come from AbstractImageLoader.
 */
public class NormalImageLoader extends AbstractImageLoader {
    /**
     * A long-running Runnable that holds one network-pool thread; network results are queued to
     * it, so the thread that fetched an image does not wait for the disk write.
     */
    private DiskCacheWriter diskWriter;//异步写入磁盘缓存
    private DiskCache delegateLoader;
    /**
     * Also holds a network-pool thread while its loop runs; it decides which queued
     * NetworkLoadTask is handed to networkExecutor next.
     */
    private RequestDispatcher networkDispatcher;//对网络请求的流控保护
    /**
     * Two threads with a 40-task queue; when the queue is full, DiscardOldestPolicy drops the
     * oldest waiting MemoryLoadTask to admit the new one.
     */
    private final TaskExecutor diskExecutor;
    /**
     * Twelve threads but a one-slot queue; because networkDispatcher and diskWriter each occupy a
     * thread while their loops run, at most ten NetworkLoadTasks run at the same time.
     */
    private final TaskExecutor networkExecutor;//用于对网络请求的发送管理
    /**
     * Insertion-ordered map bounded at 40 entries and shared with both executors.
     */
    private Map<String, KeyedTask> memoryCache;
    /**
     * Names disk threads "NormalImageLoaderImpl:disk:1", ":2" and so on; the counter is atomic
     * because newThread may be called from different submitting threads.
     */
    private final ThreadFactory diskThreadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "NormalImageLoaderImpl:disk:" + counter.getAndIncrement());
        }
    };
    /**
     * Same scheme for network threads, with its own counter starting at 1.
     */
    private final ThreadFactory networkThreadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "NormalImageLoaderImpl:network:" + counter.getAndIncrement());
        }
    };

    public NormalImageLoader(ResourceCache resourceCache) {
        super(resourceCache);

        memoryCache = new LinkedHashMap<String, KeyedTask>() {
            private static final long serialVersionUID = -3664050382241914314L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, KeyedTask> eldest) {
                // When a put makes the size 41, the earliest inserted entry is removed, which
                // keeps the map at 40.
                return size() > 40;
            }
        };
        // Core and maximum size are both 2; the 2 s keep-alive also applies to core threads
        // because of allowCoreThreadTimeOut below.
        diskExecutor = new TaskExecutor(2, 2, 2L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(40), diskThreadFactory,
                new ThreadPoolExecutor.DiscardOldestPolicy(), memoryCache);
        networkExecutor = new TaskExecutor(12, 12, 5L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1), networkThreadFactory,
                new ThreadPoolExecutor.DiscardOldestPolicy(), memoryCache);

        networkDispatcher = new RequestDispatcher();
        diskWriter = new DiskCacheWriter();
        delegateLoader = new DiskCache();

        diskExecutor.allowCoreThreadTimeOut(true);
        networkExecutor.allowCoreThreadTimeOut(true);
        // Both loops must be started here. Without the dispatcher, enqueued NetworkLoadTasks are
        // never executed, and without the writer, enqueueSave only keeps filling and trimming its
        // 20-slot deque.
        networkExecutor.execute(networkDispatcher);
        networkExecutor.execute(diskWriter);
    }

    /**
     * @描述： 从本地磁盘加载图片
     */
    public class MemoryLoadTask extends ImageTask {

        /**
         * Tag-only constructor: there is no viewRef, so onFinished never posts anything, and the
         * load only fills the memory and disk caches.
         */
        public MemoryLoadTask(Context context, String tag, ImageType type, boolean cacheAble, ResponseListener listener, int inSampleSize, boolean noNetwork) {
            super(context, tag, type, cacheAble, listener, inSampleSize, noNetwork);
        }

        /**
         * The tag and viewRef are taken from the view only when its tag is a String; otherwise tag
         * stays null and run() returns at once.
         */
        public MemoryLoadTask(Context context, ImageView imageView, ImageType type, boolean cacheAble, ResponseListener listener, int inSampleSize, boolean noNetwork) {
            super(context, imageView, type, cacheAble, listener, inSampleSize, noNetwork);
        }

        /**
         * 从内存或本地加载缓存
         */
        private void loadFromMemory() {
            // A task built from a tag alone has no viewRef and goes on to the disk and the
            // network. A task whose view was collected ends here as failure code 4.
            if (viewRef != null && !isViewAlive()) {// 用户无极UI是否可用，销毁则不需要加载
                statistics.recordEnd(tag, false, 4);
                return;
            }
            if (context == null) {
                statistics.recordEnd(tag, false, 4);
                return;
            }

            // A disk hit is put into memory under tag plus type, the same key that doLoad's
            // getFromCache looks up.
            ValueHolder result = delegateLoader.loadBitmap(context, tag, type, cacheAble, inSampleSize, noNetwork);//尝试从本地缓存加载
            if (result != null) {
                putToCache(tag, result, type);//放入内存缓存
                // errorCount is incremented on every disk hit, both here and in
                // NetworkLoadTask.execute.
                errorCount.incrementAndGet();
                onFinished(result, true);
                statistics.recordEnd(tag, true, 6);
                return;
            }

            // noNetwork is true when doLoad found an existing local file, so a disk miss ends as a
            // failure with code 6 and makes no network request.
            if (noNetwork) {
                onFinished(null, false);
                statistics.recordEnd(tag, false, 6);
            } else {//本地未找到则交给网络加载
                // The view is read once into a local. If it was collected after the check above,
                // the tag-only NetworkLoadTask is built instead; having no view to match, the
                // dispatcher routes it through the overflow queue.
                ImageView view = null;
                if (viewRef != null) {
                    view = viewRef.get();
                }
                if (view != null) {
                    NetworkLoadTask loader = new NetworkLoadTask(context, view, type, cacheAble, null, inSampleSize);
                    // Keep the url this request was made for, even if the view was retagged since.
                    loader.tag = tag;
                    networkDispatcher.enqueue(loader);
                } else {
                    networkDispatcher.enqueue(new NetworkLoadTask(context, tag, type, cacheAble, null, inSampleSize));
                }
            }

        }

        @Override
        public void run() {
            // An empty tag means the view carried no String tag; nothing is loaded and no
            // statistics end is recorded.
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            // Lowers the priority of this pool thread below the UI thread before any disk or
            // decode work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            loadFromMemory();
        }
    }


    /**
     * @描述： 从网上加载图片
     */
    class NetworkLoadTask extends ImageTask {

        public NetworkLoadTask(Context context, String tag, ImageType imageType, boolean cacheAble, ResponseListener listener, int inSampleSize) {
            super(context, tag, imageType, cacheAble, listener, inSampleSize, false);
        }

        public NetworkLoadTask(Context context, ImageView iv, ImageType imageType, boolean cacheAble, ResponseListener listener, int inSampleSize) {
            super(context, iv, imageType, cacheAble, listener, inSampleSize, false);
        }

        /**
         * Runs the HTTP request synchronously on the current network-pool thread. Each failed step
         * (missing arguments, null response, null body, undecodable stream) ends in
         * onFinished(null) with code 7.
         */
        private void loadFromNetwork(Context context, String url, ImageType type) {

            if (TextUtils.isEmpty(url) || context == null || null == type) {
                onFinished(null, false);
                statistics.recordEnd(url, false, 7);
                return;
            }
            // The body is requested as an InputStream so that decodeStream can decode it directly
            // and then close it.
            HttpRequest.RequestBuilder builder = new com.velreren.net.adapter.HttpRequest.
                    RequestBuilder<InputStream>().setUrl(url).
                    setGenericClass(InputStream.class);
            HttpResponse resp = builder.build().execute();
            if (resp == null) {
                onFinished(null, false);
                statistics.recordEnd(url, false, 7);
                return;
            }
            if (null == resp.getData()) {
                onFinished(null, false);
                statistics.recordEnd(url, false, 7);
                return;
            }
            // decodeStream closes the stream whether decoding succeeds, returns nothing or throws.
            ValueHolder<?> holder = decodeStream((InputStream) resp.getData(), type, context);
            if (null != holder) {
                onLoaded(holder);
            } else {
                onFinished(null, false);
                statistics.recordEnd(url, false, 7);
            }
        }

        /**
         * Checks the disk again before going online: hasCache first, then load. A null load
         * despite hasCache falls back to the network rather than failing.
         */
        protected void execute() {
            if (viewRef != null && !isViewAlive()) {// 用户无极UI是否可用，销毁则不需要加载
                statistics.recordEnd(tag, false, 4);
                return;
            }
            if (context == null) {
                statistics.recordEnd(tag, false, 4);
                return;
            }
            // The task can wait in the dispatcher's queues long enough for another load of the
            // same url to be written to disk, so this second check can hit.
            boolean hasCache = delegateLoader.hasCache(context, tag, inSampleSize);
            if (hasCache) {//命中磁盘缓存
                ValueHolder<?> holder = delegateLoader.load(context, tag, type, cacheAble, inSampleSize);
                if (holder == null) {
                    loadFromNetwork(context, tag, type);
                    return;
                }
                // Here the view is updated before the memory cache is filled; MemoryLoadTask does
                // these two steps in the opposite order.
                errorCount.incrementAndGet();
                onFinished(holder, true);
                putToCache(tag, holder, type);
                statistics.recordEnd(tag, true, 6);
            } else {
                loadFromNetwork(context, tag, type);
            }
        }

        /**
         * decodeCount is incremented for every call, whether or not holder is null.
         */
        public void onLoaded(ValueHolder<?> holder) {
            decodeCount.incrementAndGet();

            if (holder != null) {
                // The undecorated result is what goes to disk. For CIRCLE, only the cropped copy
                // reaches the view and the memory cache; a later disk hit is cropped again by
                // DiskCache.loadBitmap.
                diskWriter.enqueueSave(context, tag, holder, type, inSampleSize);//备份结果到磁盘
                // Only Bitmaps are cropped; a GifDrawable requested as CIRCLE is delivered and
                // cached unchanged.
                if (type == ImageType.CIRCLE && holder.getValue() instanceof Bitmap) {
                    Bitmap readyBmp = ImageUtils2.toCircle((Bitmap) holder.getValue());
                    ValueHolder<Bitmap> circleHolder = new ValueHolder<Bitmap>();
                    circleHolder.setValue(readyBmp);
                    onFinished(circleHolder, false);
                    putToCache(tag, circleHolder, type);
                } else {
                    onFinished(holder, false);
                    putToCache(tag, holder, type);
                }
                statistics.recordEnd(tag, true, 7);
            } else {
                onFinished(null, false);
                statistics.recordEnd(tag, false, 7);
            }
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            execute();
        }
    }

    /**
     * Holds the request state, a weak view reference and a weakly held result, and delivers
     * results to the view on the main thread. It is static and cannot reach loader fields, so the
     * inner subclasses provide the loading.
     */
    private static class ImageTask extends KeyedTask {
        /**
         * Weak so that a queued task does not keep a destroyed view reachable; null when the task
         * was built from a tag, or from a view without a String tag.
         */
        protected WeakReference<ImageView> viewRef = null;
        /**
         * Weak, so getResult() can return null once nothing else references the value.
         */
        private WeakReference<ValueHolder<?>> resultRef;
        protected String tag = null;
        protected ImageType type = ImageType.JPG;
        protected boolean cacheAble = false;
        protected boolean noNetwork = false;
        /**
         * Bound explicitly to the main looper, so a task can be constructed on any thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        protected int inSampleSize;
        protected Context context;

        /**
         * An empty tag leaves this.tag null, which is the state run() tests for.
         */
        public ImageTask(Context context, String tag, ImageType type,
                         boolean cacheAble, ResponseListener listener, int inSampleSize, boolean noNetwork) {
            if (!TextUtils.isEmpty(tag)) {
                this.tag = tag;
            }
            this.type = type;
            this.cacheAble = cacheAble;
            this.inSampleSize = inSampleSize;
            this.context = context;
            this.noNetwork = noNetwork;
        }

        public ImageTask(Context context, ImageView view, ImageType type,
                         boolean cacheAble, ResponseListener listener, int inSampleSize, boolean noNetwork) {
            if (view != null && view.getTag() != null && view.getTag() instanceof String) {
                this.tag = (String) view.getTag();
                viewRef = new WeakReference<ImageView>(view);
            }
            this.type = type;
            this.cacheAble = cacheAble;
            this.inSampleSize = inSampleSize;
            this.context = context;
            this.noNetwork = noNetwork;
        }

        @Override
        protected ValueHolder getResult() {
            if (resultRef == null) {
                return null;
            }
            ValueHolder<?> result = resultRef.get();
            return result;
        }

        /**
         * Returns false for any task without viewRef, so the dispatcher never runs a tag-only task
         * straight from its primary queue.
         */
        boolean isViewTagMatch() {
            if (viewRef != null) {
                ImageView view = viewRef.get();
                if (view != null && view.getTag() instanceof String &&
                        tag.equals((String) view.getTag())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Also returns false when viewRef is null; callers therefore test viewRef != null first
         * and treat only a collected view as dead.
         */
        protected boolean isViewAlive() {
            if (viewRef != null) {
                if (viewRef.get() != null) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Falls back to KeyedTask's tag when no url was captured.
         */
        @Override
        public Object getTag() {
            if (!TextUtils.isEmpty(tag)) {
                return tag;
            }
            return super.getTag();
        }

        @Override
        protected String getRequestKey() {
            return this.toString();
        }

        /**
         * Keeps the result weakly even when no view will show it, then posts to the main thread
         * only if the view still exists and still carries this tag.
         */
        @Override
        @SuppressWarnings({"rawtypes", "unchecked"})
        protected void onFinished(final ValueHolder<?> result, boolean fromCache) {
            if (result != null) {
                resultRef = new WeakReference<>(result);
            }
            // Tag-only tasks stop here after keeping the result.
            if (viewRef == null) {
                return;
            } else {
                if (viewRef != null) {
                    ImageView v = viewRef.get();
                    if (v == null) {
                        return;
                    }
                    if (!(v.getTag() instanceof String) ||
                            !this.tag.equals((String) v.getTag())) {
                        return;
                    }
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The tag is checked again on the main thread because a recycled view can be
                    // retagged between the post and this run. A null result leaves the view's
                    // current image in place.
                    if (viewRef != null) {
                        ImageView view = viewRef.get();
                        if (view != null && view.getTag() instanceof String &&
                                tag.equals((String) view.getTag())) {
                            Object value = null;
                            if (result != null) {
                                value = result.getValue();
                            } else {
                                return;

                            }
                            if (null != value) {
                                // Any value other than a Bitmap or a GifDrawable is ignored.
                                if (value instanceof Bitmap) {
                                    view.setImageBitmap((Bitmap) value);
                                } else if (value instanceof GifDrawable) {
                                    view.setImageDrawable((GifDrawable) value);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 网络请求调度，按队列顺序提交到网络线程池
     */
    private class RequestDispatcher implements Runnable {
        /**
         * Monitor used only by waitForWork while paused is set.
         */
        private final Object lock = new Object();
        /**
         * Primary queue, which enqueue keeps at 17 entries or fewer; its capacity of 18 leaves
         * room above that bound.
         */
        private LinkedBlockingDeque<Runnable> msgQueue = null;
        /**
         * Secondary queue used as a stack: entries enter and leave at the head, so the most
         * recently displaced request runs first. When it holds 170 entries, the oldest ones at the
         * tail are removed.
         */
        private LinkedBlockingDeque<Runnable> overflowQueue = null;
        private boolean mStop = false;
        private boolean paused = false;

        RequestDispatcher() {
            msgQueue = new LinkedBlockingDeque<Runnable>(18);
            overflowQueue = new LinkedBlockingDeque<Runnable>(171);

        }

        /**
         * 将请求加入消息队列
         *
         * @param msg
         */
        void enqueue(Runnable msg) {
            try {
                // Example: with 17 queued, the head (the oldest request) moves to the overflow
                // head, leaving 16; msg is then appended, giving 17 again. The newest requests
                // therefore stay in msgQueue.
                while (msgQueue.size() >= 17) {
                    Log.e("@@@@@@@@", "mMsgQueue.size() >= MSG_QUEUE_SIZE");
                    Runnable backMsg = msgQueue.removeFirst();
                    if (backMsg != null) {
                        // Tasks removed here get no statistics record, unlike the tasks dropped in
                        // run().
                        while (overflowQueue.size() >= 170) {//先执行后进的任务
                            Runnable oldTask = overflowQueue.removeLast();
                        }
                        overflowQueue.offerFirst(backMsg);
                    }
                }
                msgQueue.addLast(msg);
            } catch (Exception e) {
                // On any exception, the request is only logged and is not queued.
                Log.e("@@@@@@@@", "Exception");
            }
        }

        //暂停时等待唤醒
        private void waitForWork() throws InterruptedException {
            synchronized (lock) {
                lock.wait();
            }
        }

        /**
         * 放弃一部分请求避免流量浪费
         */
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (!mStop) {
                try {
                    // While paused, the loop waits on lock until something notifies it.
                    if (paused) {
                        waitForWork();
                        continue;
                    }

                    //如果当前的networkExecutor已满则等待
                    int remaining = networkExecutor.getQueue().remainingCapacity();
                    // The network pool's queue holds one task. If that slot is taken, handing over
                    // another task while every thread is busy would let DiscardOldestPolicy evict
                    // the waiting task, so the dispatcher checks again every 40 ms instead.
                    if (remaining < 1) {
                        Thread.sleep(40);
                        continue;
                    }
                    Runnable task = null;
                    Runnable next;
                    int mMsgQueue = msgQueue.size();
                    int mCacheMsgQueue = overflowQueue.size();
                    // The primary queue is served first, and its head runs only if its view still
                    // carries its tag; otherwise the head moves to the overflow head. The overflow
                    // queue is used only when the primary queue is empty, and its tasks run
                    // without the tag check.
                    if (mMsgQueue > 0) {
                        next = msgQueue.takeFirst();
                        // The cast holds because every caller of enqueue in this file passes a
                        // NetworkLoadTask.
                        if (!((NetworkLoadTask) next).isViewTagMatch()) {// 用户无极UI是否可用，销毁则不需要加载
                            while (overflowQueue.size() >= 170) {
                                // The failure statistic is recorded under the tag of the task
                                // removed from the tail.
                                Runnable dropped = overflowQueue.removeLast();
                                statistics.recordEnd(((NetworkLoadTask) dropped).tag, false, 4);
                            }
                            overflowQueue.offerFirst(next);
                        } else {
                            task = next;
                        }
                    } else if (mCacheMsgQueue > 0) {
                        task = overflowQueue.takeFirst();
                    } else {
                        // Both queues are empty: takeFirst blocks until enqueue adds a request, so
                        // the loop does not spin.
                        next = msgQueue.takeFirst();
                        if (!((NetworkLoadTask) next).isViewTagMatch()) {// 用户无极UI是否可用，销毁则不需要加载
                            while (overflowQueue.size() >= 170) {
                                Runnable dropped = overflowQueue.removeLast();
                                statistics.recordEnd(((NetworkLoadTask) dropped).tag, false, 4);
                            }
                            overflowQueue.offerFirst(next);
                        } else {
                            task = next;
                        }
                    }

                    // task stays null when the head was moved to overflow, and the loop goes round
                    // again immediately.
                    if (null != task) {
                        networkExecutor.execute(task);
                    }
                } catch (InterruptedException e) {
                    // We may have been interrupted because it was time to quit.
                    if (!mStop) {
                        // While not stopped, the interrupt is ignored and the loop resumes;
                        // throwing InterruptedException has already cleared the thread's
                        // interrupted status.
                        continue;
                    }
                    // When stopping, the interrupted status is restored before leaving the loop.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * Drains pendingWrites on its own network-pool thread, saving each result through
     * DiskCache.saveToDisk in the order received.
     */
    private class DiskCacheWriter implements Runnable {
        private LinkedBlockingDeque<CacheWriteTask> pendingWrites = new LinkedBlockingDeque<DiskCacheWriter.CacheWriteTask>(20);
        private Boolean quit = false;

        /**
         * A null tag or result is ignored, and any exception while queuing is swallowed, so a
         * caller of enqueueSave never fails.
         */
        void enqueueSave(Context context, String tag, ValueHolder<?> result, ImageType type, int inSampleSize) {
            if (tag == null || result == null) {
                return;
            }
            try {
                CacheWriteTask task = new CacheWriteTask(context, tag, result, type, inSampleSize);
                // When all 20 slots are full, the oldest pending write is removed until the new
                // one fits, so a burst of saves loses older writes instead of blocking the caller.
                while (!pendingWrites.offerLast(task)) {
                    pendingWrites.pollFirst();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            CacheWriteTask task;
            while (!quit) {
                try {
                    // Blocks while no write is pending.
                    task = pendingWrites.takeFirst();
                    if (task != null) {
                        delegateLoader.saveToDisk(task.context, task.tag, task.result, task.type, task.inSampleSize);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the writer; any writes still queued are not saved.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        /**
         * Holds the arguments of one saveToDisk call until the writer thread reaches it.
         */
        class CacheWriteTask {
            private Context context;
            private String tag;
            private ValueHolder<?> result;
            private ImageType type;
            private int inSampleSize;

            public CacheWriteTask(Context context, String tag, ValueHolder<?> result, ImageType type, int inSampleSize) {
                this.context = context;
                this.tag = tag;
                this.result = result;
                this.type = type;
                this.inSampleSize = inSampleSize;
            }
        }
    }


    /**
     * Both submit paths go through the disk pool first, even for http urls, because the disk cache
     * is checked before any network request.
     */
    private void submitLoadView(Context context, ImageView imageView, ImageType type, boolean cacheAble, ResponseListener listener, int inSampleSize, boolean noNetwork) {
        diskExecutor.execute(new MemoryLoadTask(context, imageView, type, cacheAble, listener, inSampleSize, noNetwork));
    }

    private void submitLoad(Context context, String tag, ImageType type, boolean cacheAble, ResponseListener listener, int inSampleSize, boolean noNetwork) {
        diskExecutor.execute(new MemoryLoadTask(context, tag, type, cacheAble, listener, inSampleSize, noNetwork));
    }

    /**
     * The key is the url followed by the type's string form, so the same url cached as JPG and as
     * CIRCLE occupies two entries.
     */
    private ValueHolder<?> getFromCache(String key, ImageType type) {
        key += type;
        return imageFetcher.get(key);
    }

    /**
     * Returns null when decoding yields nothing or throws; every non-GIF type uses the Bitmap
     * decoder.
     */
    private ValueHolder decodeStream(InputStream is, ImageType type, Context context) {
        ValueHolder holder = null;
        try {
            if (!type.equals(ImageType.GIF)) {
                Bitmap bitmap = ImageUtils2.decodeStream(context, is);
                if (bitmap != null) {
                    holder = new ValueHolder<Bitmap>();
                    holder.setValue(bitmap);
                }
            } else if (type.equals(ImageType.GIF)) {
                GifDrawable gifDrawable = new GifDrawableDecode(context).decode(is, 0, 0);
                if (gifDrawable != null) {
                    holder = new ValueHolder();
                    holder.setValue(gifDrawable);
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return holder;
    }

    private void putToCache(String key, ValueHolder<?> holder, ImageType type) {
        key += type;
        imageFetcher.put(key, holder);
    }

    /**
     * Case-sensitive suffix test on the whole url: "a.png" gives PNG, while "a.PNG" or "a.png?v=2"
     * gives JPG.
     */
    private ImageType typeFromPath(String url) {
        ImageType type = ImageType.JPG;
        if (url.endsWith(".gif")) {
            type = ImageType.GIF;
        } else if (url.endsWith(".png")) {
            type = ImageType.PNG;
        }
        return type;
    }

    /**
     * Runs on the caller's thread and never blocks on disk or network; it only reads the memory
     * cache and submits a task.
     */
    @Override
    protected void doLoad(Context context, final ImageView androidView, final String url, final ImageType type, final ResponseListener listener, boolean cacheAble) {
        statistics.recordStart(url, false);//试图开启上报
        ImageType it = type;
        // A null type is inferred from the url before the cache key is built, so lookup, task and
        // decoding all use the same type.
        if (type == null) {
            it = typeFromPath(url);
        }
        // Only a path that is not http(s) and names an existing regular file counts as local, and
        // is passed on as noNetwork. Any other string, including the path of a missing file, can
        // still lead to a network request.
        boolean isCmp5Local = false;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            File f = new File(url);
            if (f.exists() && f.isFile()) {
                isCmp5Local = true;
            }
        }
        // On a memory hit, success is recorded with code 5 and no task is created.
        ValueHolder vh = getFromCache(url, it);
        Object o = null;
        if (vh != null) {
            o = vh.getValue();
        }
        if (o != null) {
            statistics.recordEnd(url, true, 5);
            if (o instanceof Bitmap && !it.equals(ImageType.GIF)) {
                // The bitmap is set only if the view's tag equals this url; the listener receives
                // the bitmap in both branches.
                if (androidView != null && url.equals(androidView.getTag())) {
                    Bitmap result = (Bitmap) o;
                    androidView.setImageBitmap(result);
                    if (listener != null) {
                        listener.onSuccessResponse(result, url);
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccessResponse((Bitmap) o, url);
                    }

                }
            } else if (o instanceof GifDrawable) {
                // A GIF hit updates the view without checking its tag and makes no listener call.
                if (androidView != null) {
                    androidView.setImageDrawable((GifDrawable) o);
                }
            }

        } else {
            if (androidView != null) {
                // Misses always pass inSampleSize 0 to the task.
                submitLoadView(context, androidView, it, cacheAble, listener, 0, isCmp5Local);
            } else {
                submitLoad(context, url, it, cacheAble, listener, 0, isCmp5Local);
            }
        }
    }
}
