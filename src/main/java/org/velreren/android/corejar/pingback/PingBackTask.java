/*
 * Describes one HTTP pingback, a URL with a GET or POST type and optional parameters, and sends it
 * through the Request builder. Instances come from obtain, which reuses one from a pool of up to
 * five when DeliverOptimize is enabled and allocates otherwise; release clears the fields and
 * returns the object to that pool under the same condition. process sends at once on the calling
 * thread, while processDelay posts the send to one worker handler shared by all instances.
 * Outcomes arrive through static callback classes that log the URL and call the empty doSuccess
 * and doFailed hooks, which subclasses can override.
 */
package org.velreren.android.corejar.pingback;

import android.os.Handler;
import android.support.v4.util.Pools;

import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import logging.DebugLog;
import org.velreren.android.corejar.deliver.DeliverOptimize;
import org.velreren.basecore.utils.WorkHandler;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class PingBackTask {
    public static final String TAG = "PingBackTask";

    /**
     * Only REQ_GET and REQ_POST are dispatched by doInBackground; any other type, including the 0
     * that release leaves behind, just logs an error and sends nothing.
     */
    public static final int REQ_GET = 1;
    public static final int REQ_POST = 2;

    /**
     * Holds at most five idle tasks, and SynchronizedPool lets obtain and release run on different
     * threads. When the pool is full, release simply drops the task; releasing a task that is
     * already pooled makes the support Pools class throw IllegalStateException.
     */
    private static final Pools.SynchronizedPool<PingBackTask> pool = new Pools.SynchronizedPool<>(5);

    /**
     * Passed to postDelayed as milliseconds; it is 0 unless changed, in which case processDelay
     * queues the task to run as soon as the worker reaches it.
     */
    private long delay;

    private int type;

    private String url;

    private Object[] params;

    /**
     * A pooled task had its params set to null by release, so this overload always gives a task
     * without parameters, whether reused or new.
     */
    public static  PingBackTask obtain(String url, int type) {
        PingBackTask pingBackTask;
        if (DeliverOptimize.isDeliverOptimizeEnable()) {
            pingBackTask = pool.acquire();
            if (pingBackTask != null) {
                pingBackTask.url = url;
                pingBackTask.type = type;
            } else {
                pingBackTask = new PingBackTask(url, type);
            }
        } else {
            pingBackTask = new PingBackTask(url, type);
        }

        return pingBackTask;
    }

    /**
     * Stores the varargs array as given; later only its first element is read, and only when that
     * element is a HashMap.
     */
    public static PingBackTask obtain(String url, int type, Object... object) {
        PingBackTask pingBackTask;
        if (DeliverOptimize.isDeliverOptimizeEnable()) {
            pingBackTask = pool.acquire();
            if (pingBackTask != null) {
                pingBackTask.url = url;
                pingBackTask.type = type;
                pingBackTask.params = object;
            } else {
                pingBackTask = new PingBackTask(url, type, object);
            }
        } else {
            pingBackTask = new PingBackTask(url, type, object);
        }
        return pingBackTask;
    }

    /**
     * Call only once the task is finished, because with pooling on, a later obtain may hand out
     * this same object and overwrite url, type and params. With the flag off this does nothing and
     * the object is left to the garbage collector.
     */
    public void release() {
        if (DeliverOptimize.isDeliverOptimizeEnable()) {
            type = 0;
            url = null;
            params = null;
            delay = 0l;
            pool.release(this);
        }
    }

    public String getRequestUrl() {
        return url;
    }

    /**
     * Refreshed from the shared handler on every getWorkHandler call, so every instance ends up
     * holding the same object.
     */
    private WorkHandler workHandler;

    public PingBackTask(String url, int type) {
        this.type = type;
        this.url = url;
    }

    public PingBackTask(String url, int type, Object... object) {
        this.type = type;
        this.url = url;
        this.params = object;
        delay = 0l;
    }

    /**
     * Called by both response callbacks after the success log; it does nothing here, so override
     * it to react to a successful send.
     */
    public void doSuccess() {

    }

    public void doFailed() {
    }

    /**
     * process calls this directly, so it runs on the caller's thread; the name does not move any
     * work elsewhere.
     */
    protected void doInBackground() {
        if (type == REQ_GET) {
            doGetInNewWay();
        } else if (type == REQ_POST) {
            doPostInNewWay();
        } else {
            DebugLog.log(TAG, "错误的网络操作类型");
        }
    }

    public void process() {
        doInBackground();
    }

    /**
     * The runnable keeps a reference to this task, so the task must not be released or reused
     * before the delayed send has run.
     */
    public void processDelay() {
        getWorkHandler().postDelayed(new DelayedProcessRunnable(this), delay);
    }

    public void doPostInNewWay() {
        Request.Builder builder = new Request.Builder<String>()
                .url(url)
                .method(Request.Method.POST);

        // Without params the POST goes out with no form parameters.
        if (params != null) {
            List<? extends NameValuePair> pairs = buildNameValuePairs(params);
            if (pairs != null) {
                for (NameValuePair nameValuePair : pairs) {
                    if (nameValuePair != null)
                        builder.addParam(nameValuePair.getName(), nameValuePair.getValue());
                }
            }
        }

        Request<String> request = builder.build(String.class);
        request.sendRequest(new PostRequestCallback(this));
    }

    public void doGetInNewWay() {
        Request<String> request = new Request.Builder<String>()
                .url(url)
                .build(String.class);
        request.sendRequest(new GetRequestCallback(this));

    }

    private List<? extends NameValuePair> buildNameValuePairs(Object... object) {
        List<NameValuePair> pairList = new ArrayList<>();
        // Only object[0] is used, and only when it is a HashMap. For example, params {map, "x"}
        // sends the map's entries and ignores "x", while params {"x"} gives an empty list. The
        // unchecked cast needs String keys and values, otherwise reading an entry throws
        // ClassCastException.
        if (!StringUtils.isEmptyArray(object) && object[0] instanceof HashMap) {
            HashMap<String, String> objectMap = (HashMap<String, String>) object[0];
            for (Map.Entry<String, String> e : objectMap.entrySet()) {
                String key = e.getKey();
                String value = e.getValue();
                pairList.add(new BasicNameValuePair(key, value));
            }
        }
        return pairList;
    }

    private static WorkHandler sharedWorkHandler;

    /**
     * Creates the worker lazily on first use, one shared by all task instances.
     */
    public Handler getWorkHandler() {
        // Locking on the class means that when tasks on different threads call this together, only
        // one of them creates the worker.
        synchronized (PingBackTask.class) {
            if (sharedWorkHandler == null) {
                // The thread name comes from the runtime class of the first caller, so a subclass
                // instance that gets here first names the worker after the subclass.
                sharedWorkHandler = new WorkHandler(this.getClass().getName()
                        + "_worker");
            }
            workHandler = sharedWorkHandler;
        }
        return workHandler.getWorkHandler();
    }
    /** Runs the task when its delay is over. */
    static class DelayedProcessRunnable implements Runnable {
        private final PingBackTask task;

        DelayedProcessRunnable(PingBackTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Runs on the thread of the Handler it was posted to, not on the thread that called
            // processDelay.
            task.process();
        }
    }

    /** Reports the POST's outcome to the task. */
    static class PostRequestCallback implements IHttpCallback<String> {
        private final PingBackTask task;

        PostRequestCallback(PingBackTask task) {
            this.task = task;
        }

        @Override
        public void onResponse(String response) {
            DebugLog.log(TAG, "post ok: ", task.url);
            task.doSuccess();
        }

        @Override
        public void onErrorResponse(HttpException exception) {
            DebugLog.log(TAG, "post failed: ", task.url);
            task.doFailed();
        }
    }

    /** Reports the GET's outcome to the task. */
    static class GetRequestCallback implements IHttpCallback<String> {
        private final PingBackTask task;

        GetRequestCallback(PingBackTask task) {
            this.task = task;
        }

        @Override
        public void onResponse(String response) {
            DebugLog.log(TAG, "get ok: ", task.url);
            task.doSuccess();
        }

        @Override
        public void onErrorResponse(HttpException exception) {
            DebugLog.log(TAG, "get failed: ", task.url);
            task.doFailed();
        }
    }
}
