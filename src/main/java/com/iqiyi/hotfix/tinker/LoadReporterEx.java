/*
 * Extends Tinker's default load reporter; every override passes its arguments on to the parent,
 * and three of them add behavior. On load code 0 it notifies HotfixManager and hands the patch
 * version to onPatchVersionLoaded, which subclasses may override. On any other code it calls
 * UpgradePatchRetry, deferred to the main looper's next idle moment when running on the main
 * thread. For error code -3 in h, a call with the patch path is scheduled one minute later on the
 * current thread's looper.
 */
package com.iqiyi.hotfix.tinker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import core.lib.hotfix.HotfixManager;
import core.lib.hotfix.util.PatchUtils;

import java.io.File;

/**
 * Tinker加载补丁的相关回调
 */
public class LoadReporterEx extends DefaultLoadReporter {

    public LoadReporterEx(Context context) {
        super(context);
    }

    @Override
    public void a(File oatDir, int useDirectory) {
        // Any Exception from the failure handling or from the parent call is caught and dropped,
        // so this callback does not pass it on to its caller.
        try {
            // PatchUtils.handleLoadFailure runs only for useDirectory -7, and it runs before the
            // parent sees the callback.
            if (useDirectory == -7) {
                PatchUtils.handleLoadFailure(a);
            }
            super.a(oatDir, useDirectory);
        } catch (Exception e) {
            // 上报过程中的异常直接忽略
        }
    }

    @Override
    public void b(File directory, int errorCode, boolean oatModeChanged) {
        super.b(directory, errorCode, oatModeChanged);
    }

    @Override
    public void c(int errorCode, Throwable e) {
        super.c(errorCode, e);
    }

    @Override
    public void d(File patchFile, int loadCode, long cost) {
        super.d(patchFile, loadCode, cost);
        // Only loadCode 0 takes the success path; every other value, negative or positive, takes
        // the retry path.
        if (loadCode == 0) {
            //成功时回传结果
            if (HotfixManager.isInitialized()) {
                HotfixManager.getInstance().onPatchLoaded();
                com.tencent.tinker.lib.util.aux.b("Tinker.LoadReporterEx", "Patch version %s loaded ok!", HotfixManager.getInstance().getPatchVersion());
                onPatchVersionLoaded(HotfixManager.getInstance().getPatchVersion());
            }
        } else {
            // On the main thread the call waits until the queue is idle; returning false removes
            // the idle handler after a single run.
            if (Looper.myLooper() == Looper.getMainLooper())
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        UpgradePatchRetry.b(a).e();
                        return false;
                    }
                });
            else {
                UpgradePatchRetry.b(a).e();
            }
        }

    }

    /**
     * 补丁加载成功时回调，默认不做处理
     */
    protected void onPatchVersionLoaded(String version) {

    }

    @Override
    public void e(File patchFile, int loadCode) {
        super.e(patchFile, loadCode);
    }

    @Override
    public void f(String patchMd5, String folderName, File byteFile) {
        super.f(patchMd5, folderName, byteFile);
    }

    @Override
    public void g(Throwable t, int loadCode) {
        super.g(t, loadCode);
    }

    @Override
    public void h(final File patchFile, int errorCode) {
        super.h(patchFile, errorCode);
        // new Handler() binds to the current thread's looper, so the delayed call is skipped on a
        // thread without one.
        if (errorCode == -3 && Looper.myLooper() != null) {
            Handler handler = new Handler();
            // 60 * 1000 ms delays the call by one minute; patchFile is final so the runnable can
            // capture it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    com.tencent.tinker.lib.tinker.con.b(a, patchFile.getAbsolutePath());
                }
            }, 60 * 1000);
        }
    }

    @Override
    public void i(String patchMd5, String folderName, File byteFile, String filters) {
        super.i(patchMd5, folderName, byteFile, filters);
    }
}
