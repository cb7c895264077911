package com.iqiyi.video.download.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task of the download service run off the main thread: onPreExecute on the caller's thread
 * (false skips the task), doInBackground on a worker, onPostExecute with its result on the main
 * thread unless the task was cancelled. A task may set mCallable in onPreExecute to hear of a
 * cancel and stop its background work.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Told of a cancel, to stop the work in progress. */
    public abstract class CallableTask {
        public abstract void cancel();
    }

    protected CallableTask mCallable;

    private final AtomicBoolean mCancelled = new AtomicBoolean(false);
    private volatile Future<?> mFuture;

    public boolean onPreExecute() {
        return true;
    }

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    /** Called on the main thread instead of onPostExecute when the task was cancelled while it ran. */
    public void onCancel(Result result) {
    }

    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (!onPreExecute()) {
            return this;
        }
        mFuture = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Result r = null;
                try {
                    r = doInBackground(params);
                } catch (RuntimeException e) {
                    Log.e("BaseAsyncTask", "doInBackground failed", e);
                }
                final Result result = r;
                if (mCancelled.get()) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onCancel(result);
                        }
                    });
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mCancelled.get()) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    /** Cancels the task: its result is dropped, mCallable is told, and the worker interrupted if asked. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (!mCancelled.compareAndSet(false, true)) {
            return false;
        }
        CallableTask callable = mCallable;
        if (callable != null) {
            callable.cancel();
        }
        Future<?> future = mFuture;
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
        return true;
    }

    public boolean isCancelled() {
        return mCancelled.get();
    }
}
