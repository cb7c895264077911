/*
 * Walks directory trees recursively on a new background thread and reports to registered
 * listeners. scan() starts a ScanTask only when no run is starting or scanning and no task is
 * held. The task moves the shared volatile status from START to SCANNING to END, or to BROKEN once
 * cancel() sets the flag, and notifies listeners at each change. Each file kept by the subclass
 * filters is converted to T and sent as soon as it is found.
 */
package com.velreren.video.upload.local.scan;

import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.DebugLog;

public abstract class BaseFileScan<T> implements FileScan<T> {

    private IFileScanListener<FileScanListener<T>> listeners = new FileScanListenerMgr<>();
    /**
     * Held while a run is active; it is cleared when the run ends as END or BROKEN, so scan() can
     * start again.
     */
    private ScanTask task;
    private volatile int status = STATUS_END;
    private volatile boolean cancelled = false;

    private class ScanTask implements Runnable {

        private CopyOnWriteArrayList<String> paths;

        private ScanTask(CopyOnWriteArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public void run() {
            if (paths == null || paths.size() == 0) {
                return;
            }
            BaseFileScan.this.cancelled = false;
            BaseFileScan.this.status = STATUS_START;
            notifyListeners(null);

            try {
                // Half-second pause after START; a cancel() during it ends the run as BROKEN
                // before any directory is read.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (BaseFileScan.this.cancelled) {
                BaseFileScan.this.status = STATUS_BROKEN;
                task = null;
                notifyListeners(null);
                return;
            }
            BaseFileScan.this.status = STATUS_SCANNING;

            for (String path : paths) {
                if (BaseFileScan.this.cancelled) {
                    break;
                }
                scanPath(path);
            }
            if (BaseFileScan.this.cancelled) {
                BaseFileScan.this.status = STATUS_BROKEN;
                task = null;
                notifyListeners(null);
                return;
            }
            BaseFileScan.this.status = STATUS_END;
            task = null;
            notifyListeners(null);
        }
    }

    @Override
    public void scan(String path) {
        if (!TextUtils.isEmpty(path)) {
            CopyOnWriteArrayList<String> paths = new CopyOnWriteArrayList<>();
            paths.add(path);
            scan(paths);
        }
    }

    @Override
    public void scan(CopyOnWriteArrayList<String> paths) {
        if (paths == null || paths.size() == 0) {
            return;
        }
        // A call made during a run is ignored, not queued.
        if (this.status == STATUS_START || this.status == STATUS_SCANNING) {
            return;
        }
        if (this.task == null) {
            this.task = new ScanTask(paths);
            new Thread(this.task).start();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void registerListener(FileScanListener<T> listener) {
        listeners.registerListener(listener);
    }

    @Override
    public void unregisterListener(FileScanListener<T> listener) {
        listeners.unregisterListener(listener);
    }

    /**
     * Sends the status current at call time, so files go out with SCANNING. The manager replaces
     * its list rather than changing it, so registering during a walk leaves this loop alone.
     */
    private void notifyListeners(T data) {
        for (FileScanListener<T> listener : listeners.getListeners()) {
            listener.update(status, data);
        }
    }

    private void scanPath(String path) {
        if (cancelled) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }

        DebugLog.log("BaseFileScan", "path:" + path);

        // Depth cap: "/sdcard/a/b" splits into 4 pieces (an empty one, then sdcard, a and b); a
        // path that gives more than 12 pieces is skipped with everything below it.
        String[] paths = path.split("/");
        if (paths.length > 12) {
            DebugLog.log("BaseFileScan", "the lenght is too length，so return!");
            return;
        }

        File pathFile = new File(path);
        // Directories must be readable and writable and pass the subclass filter; listFiles can
        // still return null, for example on an I/O error.
        if (!pathFile.exists() || !pathFile.isDirectory() || !pathFile.canRead() || !pathFile.canWrite() || isDirFiltered(pathFile)) {
            return;
        }
        File[] files = pathFile.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (cancelled) {
                return;
            }
            if (file.isDirectory() && file.canRead()) {
                scanPath(file.getAbsolutePath());
            } else if (file.canRead() && !isFileFiltered(file)) {
                // toObject may return null, and that null is still sent to listeners.
                notifyListeners(toObject(file));
            }
        }
    }
}
