package org.velreren.basecore.db;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A database task for the task queue: doInBackground does the work on the queue's thread and
 * leaves its result in mResponseData; the callback then gets the result code and that result on
 * the main thread.
 */
public abstract class AbstractTask {

    /** The task ran to its end. */
    public static final int RESULT_OK = 1;
    /** The task threw; mResponseData is null. */
    public static final int RESULT_FAIL = -1;

    private static final String TAG = "AbstractTask";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** Hears the outcome of a task, on the main thread. */
    public interface CallBack {
        void callBack(int code, Object data);
    }

    protected final CallBack mCallBack;
    /** The task's result, set by doInBackground. */
    protected Object mResponseData;
    protected int mResultCode = RESULT_OK;

    protected AbstractTask(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /** The work of the task, on the queue's thread. */
    protected abstract void doInBackground();

    /** Runs the task on the calling thread and posts the outcome to the callback. */
    public final void process() {
        try {
            doInBackground();
            mResultCode = RESULT_OK;
        } catch (Exception e) {
            Log.w(TAG, getClass().getSimpleName() + " failed", e);
            mResponseData = null;
            mResultCode = RESULT_FAIL;
        }
        final CallBack callBack = mCallBack;
        if (callBack != null) {
            final int code = mResultCode;
            final Object data = mResponseData;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callBack.callBack(code, data);
            } else {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(code, data);
                    }
                });
            }
        }
    }
}
