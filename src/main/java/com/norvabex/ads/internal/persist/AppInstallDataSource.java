/*
 * Runs install-table reads and writes off the caller's thread and returns results through
 * callbacks. Each public method wraps its work in an InstallTask, an AsyncTask run on one lazily
 * created single-thread executor, so the tasks of one instance run one at a time in submission
 * order. The background step calls the lazily initialized AppInstallDBManager, and onPostExecute
 * delivers the result only when it is non-null. checkReported pairs a read with an insert, so an
 * unreported package gets its row in the same background step.
 */
package com.norvabex.ads.internal.persist;

import android.content.Context;
import android.os.AsyncTask;

import com.norvabex.ads.internal.common.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App安装表进行操作的类，异步查询，通过回调返回结果
 */
public final class AppInstallDataSource {

    private Context context;
    private AppInstallDBManager helper;
    /**
     * Created on first use by getExecutor and reused for every later task of this instance.
     */
    private ExecutorService executor;

    public AppInstallDataSource(Context context) {
        this.context = context;
        initHelper(context);
    }

    /**
     * Synchronized so that concurrent callers share one AppInstallDBManager and init runs once per
     * data source.
     */
    private synchronized AppInstallDBManager initHelper(Context context) {
        if (helper == null) {
            helper = new AppInstallDBManager();
            helper.init(context);
        }

        return helper;
    }

    private void executeTask(final InstallTask.TaskCallback callback, Object... params) {
        // A single-thread executor runs tasks in order, so for example an updateReported queued
        // after checkReported runs after that call's insert.
        final ExecutorService executor = getExecutor();
        InstallTask task = new InstallTask(callback);
        task.executeWith(executor, params);
    }

    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public AppInstallDBManager getHelper() {
        return initHelper(context);
    }

    /**
     * The callback gets the reported flag. When the flag is false, a record for the package has
     * already been inserted on the executor thread before the callback runs.
     */
    public void checkReported(final String packageName,
            final ResultCallback<Boolean> callback) {
        Logger.logDebugChunked(
                "AppInstallDBManager isReportedInstallValue packageName = " + packageName);
        executeTask(new InstallTask.TaskCallback<Boolean>() {
            @Override
            public Object runInBackground(Object... param) {
                // param[0] is the packageName passed as the vararg to executeTask.
                Object reported = getHelper().isReportedInstall((String) param[0]);
                if (Boolean.FALSE.equals(reported)) {
                    getHelper().insertRecord((String) param[0]);
                }
                return reported;
            }

            @Override
            public void onSuccess(Boolean value) {
                callback.onResult(value);
            }
        }, packageName);
    }

    public void queryInstall(final String packageName,
            final ResultCallback<AppInstallDBManager.InstallRecord> callback) {
        Logger.logDebugChunked("AppInstallDBManager to select = " + packageName);
        executeTask(new InstallTask.TaskCallback<AppInstallDBManager.InstallRecord>() {
            @Override
            public Object runInBackground(Object... params) {
                // A null query result never reaches the callback, because onPostExecute skips null
                // values.
                return getHelper().queryRecord((String) params[0], Boolean.FALSE);
            }

            @Override
            public void onSuccess(AppInstallDBManager.InstallRecord value) {
                callback.onResult(value);
            }
        }, packageName);
    }

    public void updateReported(final String packageName,
            final boolean reported) {
        Logger.logDebugChunked(
                "AppInstallDBManager to updateReportedInstall packageName = " + packageName);
        executeTask(new InstallTask.TaskCallback() {
            @Override
            public Object runInBackground(Object... param) {
                // param[1] is the reported flag, autoboxed to Boolean when passed as a vararg.
                return getHelper().updateReportedInstall((String) param[0], (Boolean) param[1]);
            }

            // Nothing is delivered to the caller, since updateReported takes no callback.
            @Override
            public void onSuccess(Object value) {

            }
        }, packageName, reported);
    }

    public interface ResultCallback<T> {

        void onResult(T result);
    }

    public static class InstallTask extends AsyncTask<Object, Void, Object> {

        public interface TaskCallback<T> {

            void onSuccess(T result);

            Object runInBackground(Object... param);
        }

        private TaskCallback callback;

        public InstallTask(TaskCallback callback) {
            this.callback = callback;
        }

        public void executeWith(Executor executor, Object... params) {
            executeOnExecutor(executor, params);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Copied to a local before the null check so that the check and the call use the same
            // reference.
            TaskCallback callback = this.callback;
            if (callback != null) {
                return callback.runInBackground(params);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object value) {
            TaskCallback callback = this.callback;
            // Null results are dropped, so callers of queryInstall or checkReported get no
            // callback at all in that case; onPostExecute runs on the main thread, as AsyncTask
            // defines.
            if (callback != null && value != null) {
                callback.onSuccess(value);
            }
        }
    }

}
