/*
 * Starts a native helper binary from the app's lib directory on a background job. It passes the
 * binary these space-separated arguments: the APK name, a URL, a log name, a lock file path, a
 * copy-source path, the native library directory and the SDK level. initObserver creates the lock
 * file, builds the command into the static cmd field, then schedules a job that hands it to
 * execCmd, which runs the process and waits for it to exit.
 */
package org.velreren.android.corejar.deliver.uninstall;

import android.content.Context;
import android.os.Build;

import org.velreren.basecore.utils.FileUtils;

import java.io.DataOutputStream;
import java.io.IOException;

import org.velreren.basecore.jobquequ.JobScheduler2;

import passport.util.ExceptionLogger;

import logging.Logger2;

public class UninstallObserver {
    public static final String TAG = "uninstallBin";
    /**
     * Written by initObserver and read by the job only when the job runs, so the job executes
     * whatever command was stored last.
     */
    private static String cmd;

    public static void initObserver(Context context, final String apkName, String url) {
        String packagePath = "/data/data/" + context.getPackageName();
        String selfLockFilePath = context.getFilesDir().toString() + "/observ.o";
        String copySourcePath = packagePath + "/libuninstall.o";
        String nativeLibraryPath = packagePath + "/lib/";
        int system_version = Build.VERSION.SDK_INT;
        String startObserverBin = packagePath + "/lib/libuninstall.so";

        Logger2.log(TAG, "binPath:", startObserverBin);

        //创建锁文件
        createLockFile(context, "observ.o");

        cmd = startObserverBin + " " + apkName + " "
                + url + " " + "uninstall-log.example" + " "
                + selfLockFilePath + " " + copySourcePath + " " + nativeLibraryPath + " "
                + system_version;
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                execCmd(cmd);
            }
        }, "UninstallObserver");
    }

    private static void execCmd(String cmd) {
        Process process = null;
        DataOutputStream os = null;
        try {
            // exec(String) splits the command on whitespace, so an apkName or url containing
            // spaces arrives at the binary as several arguments.
            process = Runtime.getRuntime().exec(cmd);
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (IOException e) {
            ExceptionLogger.printStackTrace(e);
        } catch (InterruptedException e) {
            ExceptionLogger.printStackTrace(e);
            // Restores the interrupt flag cleared by waitFor, so code further up the worker thread
            // can still see the interruption.
            Thread.currentThread().interrupt();
        } finally {
            if (os != null) {
                FileUtils.closeQuietly(os);
            }
        }
    }

    public static void createLockFile(Context ctx, String lockFileName) {
        try {
            ctx.openFileOutput(lockFileName, Context.MODE_PRIVATE)
                    .close();
        } catch (IOException e) {
            Logger2.log(TAG, "can't create lockfile:", e.getMessage());
            ExceptionLogger.printStackTrace(e);
        }
    }
}
