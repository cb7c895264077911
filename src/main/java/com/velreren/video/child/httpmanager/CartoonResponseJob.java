/*
 * Delivers one finished HTTP response to its ResponseCallback as a job on the job queue.
 * JobBuilder sets the outcome, the parser, the callback and the thread choice, and onRun then
 * takes the success or the fail path. A successful response is parsed on the job's thread. The
 * callback then runs on that thread or, by default, on the main thread through MainThreadExecutor.
 * onCancel clears the callback, so a main-thread delivery still queued sends nothing.
 */
package com.velreren.video.child.httpmanager;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.Job;
import org.velreren.basecore.jobquequ.JobOptions;

import logging.Logger2;

public class CartoonResponseJob extends Job {

    private static final String TAG = "CartoonResponseJob";

    /**
     * Transient, so these objects are left out of any Java serialization of the job, unlike the
     * outcome, code and thread flag.
     */
    private transient ResponseCallback mCallBack;
    private transient Object mResponse;
    private boolean mSuccuess; // Is success or fail
    private int mCode;
    private transient ResponseParser mResponseAdapter;
    private boolean mPerformCallbackInWorkThread;

    /**
     * Private, so jobs are created only through JobBuilder.
     */
    private CartoonResponseJob(int jobId) {
        super(new JobOptions(jobId), Object.class);
    }

    @Override
    public void onPostExecutor(Object result) {

    }

    @Override
    public Object onRun(Object... params) throws JSONException {
        // A job built without a callback finishes without parsing anything.
        if (mCallBack == null) {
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
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Nothing is rerun on a throwable, so a JSONException from parsing ends the job before
        // onSuccess is called.
        return false;
    }

    @Override
    protected void onCancel() {
        // The posted runnables read mCallBack when they run, so clearing it here stops a delivery
        // that is still queued on the main thread.
        mCallBack = null;
        mResponseAdapter = null;
    }

    /**
     * Without a parser the raw response is returned; with one, a JSONObject goes to parseJson, a
     * String goes to parseString, and any other type is returned unparsed.
     */
    private Object perfomResponseParse() throws JSONException {
        Logger2.logAll(TAG, "perfomResponseParse Thread :", Thread.currentThread().getName());
        if (mResponseAdapter == null) {
            return mResponse;
        }
        if (mResponse instanceof JSONObject) {
            return mResponseAdapter.parseJson((JSONObject) mResponse);
        } else if (mResponse instanceof String) {
            return mResponseAdapter.parseString((String) mResponse);
        }
        return mResponse;
    }

    private void performFailCallback() {
        // The work-thread path calls the callback directly and relies on the null check in onRun;
        // the main-thread path checks again, since onCancel may clear the callback before the post
        // runs.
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

    private void performSuccessCallback() throws JSONException {
        if (mPerformCallbackInWorkThread) {
            Logger2.logAll(TAG, "performSuccessCallback Thread :", Thread.currentThread().getName());
            mCallBack.onSuccess(mCode, perfomResponseParse());
        } else {
            // Parsing happens here on the job's thread, so only the finished result is handed to
            // the main thread.
            final Object response = perfomResponseParse();
            MainThreadExecutor.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    Logger2.log(TAG, "performSuccessCallback in UI Thread.");
                    if (mCallBack != null) {
                        mCallBack.onSuccess(mCode, response);
                    }
                }
            });
        }
    }

    /**
     * A field left unset stays at its default: a null parser means raw responses, and a false
     * thread flag means delivery on the main thread.
     */
    public static final class JobBuilder {
        private final CartoonResponseJob job;

        public JobBuilder(int jobId, boolean success, int code, Object response) {
            job = new CartoonResponseJob(jobId);
            job.mSuccuess = success;
            job.mCode = code;
            job.mResponse = response;
        }

        public JobBuilder withResponseAdapter(ResponseParser adapter) {
            job.mResponseAdapter = adapter;
            return this;
        }

        public JobBuilder withPerformCallbackInWorkThread(boolean performCallbackInWorkThread) {
            job.mPerformCallbackInWorkThread = performCallbackInWorkThread;
            return this;
        }

        public JobBuilder withCallBack(ResponseCallback callBack) {
            job.mCallBack = callBack;
            return this;
        }


        public CartoonResponseJob build() {
            return job;
        }
    }

}
