/*
 * Wraps one process-wide greenrobot EventBus that is built lazily from the collected subscriber
 * indexes, while the EventBusConfig switches let callers register and post before it exists. With
 * lazyRegister, early registrations gather in lazyRegistrations; with cachePost, early posts
 * gather in pendingPosts and schedule a build on the shared executor. getEventBus builds the bus
 * once under a lock, then registers the gathered subscribers and replays the buffered posts
 * starting from the main looper. Once the bus exists, calls go straight to it.
 */
package app.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * EventBus 管理器，封装 EventBus 实例的延迟初始化、注册/反注册、事件发送等逻辑。
 */
public class EventBusManager {
    private static volatile EventBusManager instance = null;
    private final EventBusBuilder builder;
    /**
     * Read once at build time; an empty map builds the bus without indexes and logs a warning.
     */
    private final Map<String, SubscriberInfoIndex> indexes;
    /**
     * Subscribers registered before the bus exists; the contains check keeps each object in it at
     * most once.
     */
    private final List<Object> lazyRegistrations;
    /** The bus's background executor, handed to the builder so that both use the same one. */
    private final ExecutorService executor;
    private volatile EventBus eventBus;
    private volatile boolean initStarted;
    private final Logger logger;
    /**
     * Buffered posts; first is true when the post came from the main thread, which decides whether
     * its replay runs on the main thread or on the executor.
     */
    private final List<Pair<Boolean, Object>> pendingPosts;

    /**
     * 私有构造
     */
    private EventBusManager() {
        executor = Executors.newCachedThreadPool();
        logger = new Logger.AndroidLogger(EventBus.TAG);
        builder = EventBus.builder().logNoSubscriberMessages(false).executorService(executor).logger(logger);
        indexes = new ConcurrentHashMap(50);
        lazyRegistrations = new CopyOnWriteArrayList();
        pendingPosts = new CopyOnWriteArrayList();
        initStarted = false;
    }

    /**
     * 启动后台线程初始化 EventBus
     */
    private void initInBackground() {
        if (initStarted) {
            return;
        }
        initStarted = true;
        logger.log(Level.INFO, "init eventbus in background thread");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                getEventBus();
            }
        });
    }

    public static EventBusManager getInstance() {
        if (instance == null) {
            synchronized (EventBusManager.class) {
                if (instance == null) {
                    instance = new EventBusManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查对象是否已注册
     */
    private boolean checkRegistered(Object obj, boolean checkPending) {
        if (obj == null) {
            return true;
        }
        // While registrations are still deferred, membership in the pending list is the answer,
        // because asking the bus would force it to build.
        if (checkPending && EventBusConfig.lazyRegister && !isEventBusReady()) {
            return lazyRegistrations.contains(obj);
        }
        try {
            return getEventBus().isRegistered(obj);
        } catch (Exception e) {
            e.printStackTrace();
            // A failing check also reports registered, so registerInternal skips the object
            // instead of calling register on it.
            return true;
        }
    }

    /**
     * 延迟注册
     */
    private void registerLazy() {
        if (!lazyRegistrations.isEmpty()) {
            logger.log(Level.INFO, "register lazy, size = " + lazyRegistrations.size());
            Iterator<Object> iterator = lazyRegistrations.iterator();
            while (iterator.hasNext()) {
                // Each entry is checked against the bus itself, which is already assigned when
                // this runs from getEventBus.
                registerInternal(iterator.next(), true);
            }
            lazyRegistrations.clear();
        }
    }

    /**
     * 内部注册逻辑，防止重复注册
     */
    private void registerInternal(Object object, boolean checkPending) {
        // Skips null and objects the bus already holds, so a subscriber listed twice is registered
        // once.
        if (object == null || checkRegistered(object, false)) {
            return;
        }
        try {
            getEventBus().register(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送待处理的缓存消息
     */
    private void flushPendingPosts() {
        if (pendingPosts.isEmpty()) {
            return;
        }
        logger.log(Level.INFO, "send cache post event, size = " + pendingPosts.size());
        // Replay starts on the main looper even when the bus was built on the executor.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!pendingPosts.isEmpty()) {
                    Iterator<Pair<Boolean, Object>> it = pendingPosts.iterator();
                    while (it.hasNext()) {
                        Pair<Boolean, Object> pair = it.next();
                        // Each replayed entry is removed on its own, so events queued after the
                        // snapshot stay in the list for a later flush.
                        pendingPosts.remove(pair);
                        final Object event = pair.second;
                        Runnable postTask = new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                post2(event);
                            }
                        };
                        // Posts that came from the main thread replay inline there; others go back
                        // to the executor. Example: an event posted from a worker thread before
                        // the build is replayed through executor.execute, and post2 then finds the
                        // bus ready and posts directly.
                        if (pair.first.booleanValue()) {
                            postTask.run();
                        } else {
                            executor.execute(postTask);
                        }
                    }
                }
            }
        });
    }

    public EventBus getEventBus() {
        if (eventBus == null) {
            synchronized (this) {
                if (eventBus == null) {
                    for (SubscriberInfoIndex index : indexes.values()) {
                        builder.addIndex(index);
                    }
                    if (indexes.isEmpty()) {
                        logger.log(Level.WARNING, "Could not add subscribe index, index size is 0");
                    }
                    // The field is set before registerLazy and flushPendingPosts, so their own
                    // getEventBus calls return this bus instead of building it again.
                    eventBus = builder.build();
                    registerLazy();
                    flushPendingPosts();
                }
            }
        }
        return eventBus;
    }

    public boolean isEventBusReady() {
        return eventBus != null;
    }

    public boolean isRegistered2(Object obj) {
        return checkRegistered(obj, true);
    }

    public void post2(Object event) {
        postEvent(event, EventBusConfig.deferRegister);
    }

    public void postEvent(Object event, boolean allowResponded) {
        // Buffers only when cachePost is on, the caller allows deferral and the bus is not built;
        // otherwise posting builds the bus synchronously on the calling thread if needed.
        if (EventBusConfig.cachePost && allowResponded && !isEventBusReady()) {
            Pair<Boolean, Object> pair = new Pair<>(
                    Boolean.valueOf(Looper.getMainLooper() == Looper.myLooper()), event);
            pendingPosts.add(pair);
            initInBackground();
            // If the bus finished building while this post was being added, flush again so the
            // event does not wait in the list.
            if (isEventBusReady()) {
                flushPendingPosts();
            }
        } else {
            try {
                getEventBus().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void register2(Object obj) {
        registerWithDeferral(obj, EventBusConfig.deferRegister);
    }

    public void registerWithDeferral(Object object, boolean allowResponded) {
        // Defers only when lazyRegister is on, the caller allows it and the bus is missing; the
        // object then waits for registerLazy.
        if (EventBusConfig.lazyRegister && allowResponded && !isEventBusReady()) {
            if (object != null && !lazyRegistrations.contains(object)) {
                lazyRegistrations.add(object);
            }
        } else {
            registerInternal(object, false);
        }
    }

    public void unregister2(Object obj) {
        // Before the bus exists, unregistering just drops the object from the pending list, so a
        // register followed by an unregister leaves nothing to register later.
        if (EventBusConfig.lazyRegister && !isEventBusReady()) {
            if (obj != null) {
                lazyRegistrations.remove(obj);
                return;
            }
            return;
        }
        // The pending-list branch of isRegistered2 cannot apply here, so the check goes to the
        // bus, building it if needed.
        if (obj == null || !isRegistered2(obj)) {
            return;
        }
        try {
            getEventBus().unregister(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
