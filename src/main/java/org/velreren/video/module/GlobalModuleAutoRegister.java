/*
 * Runs every module registrar for a process, either one after another on the caller's thread or
 * split into four groups, three on worker threads and one on the caller. Both paths cover the same
 * fourteen registrars and each group keeps the sequential order within itself, but in the async
 * path no order holds between registrars in different groups.
 */
package org.velreren.video.module;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import keep.KeepAnnotation;

import org.velreren.video.module.utils.ThreadUtils;

@KeepAnnotation
public class GlobalModuleAutoRegister {

    /**
     * Synchronous path: returns only after all fourteen registrars have run, in this fixed order.
     */
    public static void registerModules(Context context, String processName) {
        PassportModuleRegistrar.register(context, processName);
        StatisticsModuleRegistrar.INSTANCE.register(context, processName);
        ShareModuleRegistrar.register(context, processName);
        VideoViewModuleRegistrar.register(context, processName);
        PassportExtraModuleRegistrar.register(context, processName);
        ShareUiModuleRegistrar.INSTANCE.register(context, processName);
        FingerprintModuleRegistrar.register(context, processName);
        DanmakuModuleRegistrar.INSTANCE.register(context, processName);
        PlayerModuleRegistrar.INSTANCE.register(context, processName);
        DownloadModuleRegistrar.register(context, processName);
        PushModuleRegistrar.INSTANCE.register(context, processName);
        OfflineModuleRegistrar.INSTANCE.register(context, processName);
        NetworkModuleRegistrar.INSTANCE.register(context, processName);
        TrafficModuleRegistrar.register(context, processName);
    }

    public static void registerModulesAsync(final Context context, final String processName) {
        int threadCount = 3;
        // One count per worker thread; the group the caller runs itself is not counted.
        final CountDownLatch latch = new CountDownLatch(threadCount);

        for (int i = 0; i < threadCount; i++) {
            final int index = i;
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (index) {
                            case 0:
                                registerModulesStub1(context, processName);
                                break;
                            case 1:
                                registerModulesStub2(context, processName);
                                break;
                            case 2:
                                registerModulesStub3(context, processName);
                                break;
                        }
                    } finally {
                        // Counting down in finally lets the waiting caller go on even when a
                        // registrar throws; the exception still propagates on the worker thread.
                        latch.countDown();
                    }
                }
            }, "mm-register-thread#" + i);
        }

        // The caller runs its own group while the workers run theirs, and only afterwards starts
        // waiting.
        registerModulesStub0(context, processName);

        // Wait for the background registrations, bounded by a timeout.
        try {
            // Waits at most 600 ms; the timeout result is not checked, so this method can return
            // while worker groups are still registering modules.
            latch.await(600, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early; the exception is only printed and the method
            // returns.
            e.printStackTrace();
        }
    }

    private static void registerModulesStub0(Context context, String processName) {
        PassportModuleRegistrar.register(context, processName);
        StatisticsModuleRegistrar.INSTANCE.register(context, processName);
        ShareModuleRegistrar.register(context, processName);
        VideoViewModuleRegistrar.register(context, processName);
    }

    private static void registerModulesStub1(Context context, String processName) {
        PassportExtraModuleRegistrar.register(context, processName);
        ShareUiModuleRegistrar.INSTANCE.register(context, processName);
        FingerprintModuleRegistrar.register(context, processName);
        DanmakuModuleRegistrar.INSTANCE.register(context, processName);
    }

    private static void registerModulesStub2(Context context, String processName) {
        PlayerModuleRegistrar.INSTANCE.register(context, processName);
        DownloadModuleRegistrar.register(context, processName);
        PushModuleRegistrar.INSTANCE.register(context, processName);
        OfflineModuleRegistrar.INSTANCE.register(context, processName);
    }

    private static void registerModulesStub3(Context context, String processName) {
        NetworkModuleRegistrar.INSTANCE.register(context, processName);
        TrafficModuleRegistrar.register(context, processName);
    }
}
