/*
 * Base for the passport setup step: subclasses put the work in realInit, and runTimedInit calls it
 * once per invocation. Only in debug builds inside the host process does it also log the elapsed
 * milliseconds and the calling thread's name.
 */
package com.iqiyi.passportsdk;

import logging.DebugLog;
import org.velreren.video.module.icommunication.ModuleManager;

public abstract class PassportInitializer {

    void runTimedInit() {
        if (DebugLog.isDebug() && ModuleManager.getInstance().isHostProcess()) {
            long startTime = System.currentTimeMillis();
            realInit();
            long initCost = System.currentTimeMillis() - startTime;
            DebugLog.d("LazyInit", "===>>> cost ", initCost, "ms in thread ", Thread.currentThread().getName());
        } else {
            realInit();
        }
    }

    public abstract void realInit();
}
