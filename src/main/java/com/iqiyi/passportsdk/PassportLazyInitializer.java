/*
 * Runs the registered passport initializer at most once, through double-checked locking over a
 * volatile flag. Callers that arrive while it runs block on the class lock until it finishes.
 * Nothing happens while the switch in the holder is off.
 */
package com.iqiyi.passportsdk;

import android.os.Looper;

import logging.DebugLog;
import org.velreren.video.module.icommunication.ModuleManager;

public final class PassportLazyInitializer {
    private static volatile boolean initialized;

    public static void init(boolean warnIfUsedBeforeInit) {
        if (!PassportInitializerHolder.OPEN) {
            return;
        }
        // Lock-free fast path once initialization has completed.
        if (initialized) {
            return;
        }

        if (warnIfUsedBeforeInit) {
            warnIfUsedBeforeInit();
        }

        synchronized (PassportLazyInitializer.class) {
            // Re-checked under the lock so concurrent callers run it only once; with no
            // initializer set, the flag stays false and a later call tries again.
            if (!initialized && PassportInitializerHolder.initializer != null) {
                PassportInitializerHolder.initializer.runTimedInit();
                // Set only after runTimedInit returns, so an exception leaves the flag false and
                // the next call retries.
                initialized = true;
            }
        }
    }

    private static void warnIfUsedBeforeInit() {
        if (DebugLog.isDebug()
                && PassportInitializerHolder.OPEN
                && ModuleManager.getInstance().isHostProcess()) {
            // In debug builds, calling this from the main thread fails immediately, since that
            // thread would otherwise block until setup completes.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new RuntimeException("\n\n" +
                        "##########################################################\n"+
                        "MainApplication创建阶段不要在主线程获取用户信息，否则会使主线程block直到Passport初始化完成，增加启动耗时\n" +
                        "##########################################################\n");
            }
            DebugLog.d("LazyInit", "子线程在Passport未初始化完成时使用Passport，子线程block，", Thread.currentThread().getName());
            // Prints the worker thread's stack so the caller that arrived before setup can be
            // located.
            Thread.dumpStack();
        }
    }
}
