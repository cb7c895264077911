/*
 * Fetches animation files over the network through a disk-backed cache, using a shared pool of two
 * threads. All state is static behind the singleton. The executor is created when the class loads.
 * The cache and stream loader are built by the first loadAnimationStream call and reused for every
 * later key. loadAnimationStream returns only after the fetch, so QYIcon submits it to the pool
 * from getExecutor.
 */
package org.velreren.basecore.aeanimation;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import player.logging.Logger2;
import app.netcache.CacheConfig;
import app.netcache.DefaultHttpConnector;
import app.netcache.NetworkCache;
import app.netcache.NetworkStreamLoader;

public class AnimationNetLoader {
    private static Executor mExecutor;
    private static CacheConfig mCacheConfig;
    private static NetworkCache mCache;
    private static NetworkStreamLoader mLoader;

    private static AnimationNetLoader sInstance = new AnimationNetLoader();

    static {
        initExecutor();
    }

    public static AnimationNetLoader getInstance() {
        return sInstance;
    }

    /**
     * The cache config is built once and keeps the context from that first call. The NetworkCache
     * is rebuilt on every call, but initLoader calls this only while mLoader is null.
     */
    synchronized private static void initCache(Context context) {
        if (mCacheConfig == null) {
            final Context finalContext = context;
            mCacheConfig = new CacheConfig() {
                @Override
                public File getCacheDir() {
                    File result = finalContext.getExternalCacheDir();
                    if (result == null) {
                        result = finalContext.getCacheDir();
                    }
                    // Appends exactly one separator before the folder, so both "/x/cache" and
                    // "/x/cache/" give "/x/cache/ae_animation/".
                    String path = result.getAbsolutePath();
                    if (path.endsWith("/")) {
                        path = path + "ae_animation/";
                    } else {
                        path = path + "/ae_animation/";
                    }
                    return new File(path);
                }

                @Override
                public int getMaxFileCount() {
                    return 100;
                }

                @Override
                public long getMaxCacheSize() {
                    // 30 MiB is 31,457,280 bytes; the product fits in an int before it is widened
                    // to long.
                    return 30*1024*1024;
                }
            };
        }
        mCache = new NetworkCache(mCacheConfig);
    }

    private static void initExecutor() {
        if (mExecutor == null) {
            // The numbered factory names the two default-priority threads
            // QYAEAnimationNetExecutor-1 and QYAEAnimationNetExecutor-2.
            mExecutor = Executors.newFixedThreadPool(2, new NamedThreadFactory(android.os.Process.THREAD_PRIORITY_DEFAULT,
                    "QYAEAnimationNetExecutor", true));
        }
    }

    /**
     * Static synchronized shares the class lock with initCache, so two pool threads racing on the
     * first load build only one loader.
     */
    synchronized private static void initLoader(Context context) {
        if (mLoader == null) {
            initCache(context);
            mLoader = new NetworkStreamLoader(mCache, new DefaultHttpConnector());
        }
    }

    Executor getExecutor() {
        return mExecutor;
    }

    /**
     * Returns null for a null context, an empty key, an IOException or a null stream, and logs the
     * first three; it blocks the calling thread until fetchStream returns.
     */
    protected InputStream loadAnimationStream(Context context, String key) {
        if (context == null) {
            Logger2.error("QYAEAnimation", "context is null");
            return null;
        }

        if (TextUtils.isEmpty(key)) {
            Logger2.error("QYAEAnimation", "url is null");
            return null;
        }

        // The cache config keeps whichever context reaches it first, so passing the application
        // context keeps an activity out of that static state.
        context = context.getApplicationContext();

        initLoader(context.getApplicationContext());
        try {
            // The key is passed as both string arguments of fetchStream; the caller owns the
            // returned stream and must close it.
            InputStream stream = mLoader.fetchStream(context, key, key);
            if (stream != null) {
                return stream;
            }
        } catch (IOException ex) {
            Logger2.errorWithThrowable("QYAEAnimation", "loadAnimationFromUrlSync error url is " + key , ex);
        }

        return null;
    }
}
