/*
 * Runs work on a background pool supplied by the installed CableInitializer, which is fetched once
 * and cached, and posts work to the main thread through a Handler on the main looper.
 * executeDelayed waits on the main thread's message queue and then hands the task to the pool. The
 * Default pool keeps no idle core threads, can grow without bound, and lets idle threads live for
 * 60 seconds.
 */
package com.iqiyi.cable.util;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.cable.CableConfig;
import com.iqiyi.cable.CableInitializer;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    
    private static volatile CableInitializer.IThreadPool executor;

    /**
     * Created when the class loads and bound to the main looper, so it can be posted to from any
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static CableInitializer.IThreadPool getExecutor(){
        if(executor == null){
            synchronized (ThreadUtils.class){
                if(executor == null){
                    executor = CableInitializer.getInitializer().initThreadPool();
                }
            }
        }
        return executor;
    }

    private ThreadUtils(){}

    public static void execute(Runnable runnable,String name){
        getExecutor().execute(runnable,name);
    }

    /**
     * Always posts, even from the main thread, so run executes later and never inline.
     */
    public static void runOnUiThread(Runnable run){
        mainHandler.post(run);
    }
    
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs runnable on the pool after delayMillis. */
    public static void executeDelayed(final Runnable runnable, final String name, long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(runnable, name);
            }
        }, delayMillis);
    }

    public static class Default implements CableInitializer.IThreadPool, CableConfig.ThreadPool2 {

        final AtomicInteger threadIndex = new AtomicInteger(1);

        /**
         * With core size 0 and a SynchronousQueue, each task needs an idle thread or a new one and
         * is never queued; the last two arguments are the thread factory and the rejection
         * handler, and both receive this instance.
         */
        private final ThreadPoolExecutor pool = new ThreadPoolExecutor(
                0, Integer.MAX_VALUE,60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>() , new ClubRequestCallback(this),
                new NegativeClickListener(this) );

        @Override
        public void execute(Runnable runnable,String name) {
            // The name is ignored; only the runnable reaches the pool.
            pool.execute(runnable);
        }

        @Override
        public void executeDelayed(final Runnable runnable, final String name, long delayMillis) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    execute(runnable, name);
                }
            }, delayMillis);
        }
    }
}
