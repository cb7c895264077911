/*
 * Delivers an already-received HTTP result to a RequestCallback as a prioritized job. onRun reads
 * the stored success flag and takes either the success path or the fail path. The success path
 * first runs the optional ResponseAdapter over the raw response in the job's own thread. It then
 * calls onSuccess directly or from a Runnable posted to MainThreadExecutor. The fail path hands
 * over the raw response unparsed. The Builder fills every field before the job runs, and onCancel
 * clears the callback so posted Runnables skip delivery.
 */
package org.teldetix.video.playernetwork.response;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import app.mainthread.MainThreadExecutor;
import org.teldetix.video.jobmanager.PlayerJob;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.json.JSONObject;

/**
 * Description:HTTPResponseJob
 * 在工作线程中解析响应数据，并把成功或失败结果回调给请求方；
 * 回调可在工作线程中直接执行，也可投递到主线程执行。
 */
public class HttpResponseJob extends PlayerJob {

    private static final String TAG = "HttpResponseJob";
    /**
     * Set once in the Builder constructor and never changed, so each job delivers exactly one kind
     * of result.
     */
    private boolean mSuccuess;
    private int mCode;
    /**
     * Raw response object, passed to onFail as it is and to onSuccess only after parsing.
     */
    private transient Object mResponse;
    private transient ResponseAdapter mResponseAdapter;
    private transient RequestCallback mCallBack;
    /**
     * Stays false unless the Builder sets it, so by default callbacks are posted to the main
     * thread.
     */
    private boolean mPerformCallbackInWorkThread;

    private HttpResponseJob(final int priority) {
        super(priority);
    }

    @Override
    public Object onRun(Object... args) throws Throwable {
        // With no callback there is nobody to notify, so parsing is skipped as well.
        if(mCallBack == null){
            return null;
        }
        if (mSuccuess) {
            performSuccessCallback();
        } else {
            performFailCallback();
        }
        return null;
    }

    @Override
    protected void onCancel() {
        // Posted Runnables check mCallBack again when they run, so clearing it here stops delivery
        // even after posting.
        mCallBack = null;
        mResponseAdapter = null;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onPostExecutor(Object o) {
    }

    /**
     * 结果解析工作
     */
    private Object perfomResponseParse() {
        PlayerSdkLog.v(TAG, "perfomResponseParse Thread :", Thread.currentThread().getName());
        // With no adapter, or with a response that is neither a JSONObject nor a String, the raw
        // object passes through unchanged.
        if (mResponseAdapter == null) {
            return mResponse;
        }
        if (mResponse instanceof JSONObject) {
            return mResponseAdapter.parse((JSONObject) mResponse);
        }
        if (mResponse instanceof String) {
            return mResponseAdapter.parse((String) mResponse);
        }
        return mResponse;
    }

    private void performFailCallback() {
        if (mPerformCallbackInWorkThread) {
            mCallBack.onFail(mCode, mResponse);
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.onFail(mCode, mResponse);
                    }
                }
            });
        }
    }

    private void performSuccessCallback() {
        if (mPerformCallbackInWorkThread) {
            PlayerSdkLog.v(TAG, "performSuccessCallback Thread :", Thread.currentThread().getName());
            mCallBack.onSuccess(mCode, perfomResponseParse());
        } else {
            // Parsing stays in the calling thread, and only the finished result is carried into
            // the posted Runnable.
            final Object parsed = perfomResponseParse();
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    PlayerSdkLog.v(TAG, "performSuccessCallback in UI Thread.");
                    if (mCallBack != null) {
                        mCallBack.onSuccess(mCode, parsed);
                    }
                }
            });
        }

    }

    /**
     * job builder
     */
    public final static class Builder {

        private final HttpResponseJob job;

        /**
         * These result fields are fixed here, while the adapter, callback and thread choice are
         * optional setters.
         */
        public Builder(int priority, boolean success, int code, Object response) {
            job = new HttpResponseJob(priority);
            job.mSuccuess = success;
            job.mCode = code;
            job.mResponse = response;
        }

        public Builder setResponseAdapter(ResponseAdapter adapter) {
            job.mResponseAdapter = adapter;
            return this;
        }

        /**
         * Returns the same instance on every call, so calling setters afterwards still changes the
         * job already built.
         */
        public HttpResponseJob build() {
            return job;
        }

        public Builder setPerformCallbackInWorkThread(boolean performCallbackInWorkThread) {
            this.job.mPerformCallbackInWorkThread = performCallbackInWorkThread;
            return this;
        }

        public Builder setCallBack(RequestCallback mCallBack) {
            this.job.mCallBack = mCallBack;
            return this;
        }
    }
}
