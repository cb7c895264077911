/*
 * Sends a RequestParams asynchronously and reports the outcome to an HttpListener by posting
 * notifier objects. startRequest first screens out null params and an unavailable network, and
 * each case is answered by posting a notifier through MainThreadImpl instead of sending. Otherwise
 * the request goes through HttpTask to this instance's HttpAsyncClient, and a
 * StringResponseAdapter translates the string-level callbacks. Starts, failures and empty bodies
 * are posted through MainThreadImpl, while a non-empty body goes to a ResponseParser run on
 * ThreadExecutor.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.DataRequestType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpErrorType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;
import com.iqiyi.valrovia.sdk.cloud.upload.listener.StringResponseHandler;
import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.MainThreadImpl;
import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.ThreadExecutor;
import com.iqiyi.valrovia.sdk.cloud.upload.util.NetUtils;

import okhttp3.Headers;

public class HttpRequest {

    static final String TAG = HttpRequest.class.getSimpleName();

    public interface HttpListener {
        public void onStart(DataRequestType type);

        public void onSuccess(DataRequestType type, Object data);

        public void onSuccessWithJson(DataRequestType type, String data, Object errorEntity);

        public void onFailure(DataRequestType type, int state);
    }

    private Context context;
    /**
     * Created once per HttpRequest, so every request from one instance shares its OkHttp client,
     * connection pool and threads.
     */
    private HttpAsyncClient asyncClient;

    public HttpRequest(Context context) {
        this.context = context;
        asyncClient = new HttpAsyncClient();
    }

    public void startRequest(DataRequestType type, RequestParams requestParams, HttpListener listener) {
        if (requestParams == null) {
            // Null params are answered without a connectivity check or any network call.
            MainThreadImpl.getInstance().post(new ClubRequestCallback(this, listener, type));
            return;
        }

        /**
         * notify the listener instead of sending when the network is unavailable
         */
        if (null != context) {
            // A null context skips this check, and the request is sent regardless.
            if (!NetUtils.isNetworkAvailable(context)) {
                MainThreadImpl.getInstance().post(new NetUnavailableNotifier(this, listener, type));
                return;
            }
        }

        HttpTask.startAsyncRequest(asyncClient, requestParams, new StringResponseAdapter(type, listener));
    }

    /**
     * Turns each callback into a posted notifier object, and each notifier is constructed with
     * this adapter.
     */
    class StringResponseAdapter extends StringResponseHandler {
        protected DataRequestType requestType;
        protected HttpListener listener;
        String responseBody;

        public StringResponseAdapter(DataRequestType requestType, HttpListener listener) {
            this.listener = listener;
            this.requestType = requestType;
        }

        /**
         * Unlike the overridden callbacks, these notify helpers post without checking listener for
         * null.
         */
        protected void notifyFinish() {
            MainThreadImpl.getInstance().post(new FinishNotifier(this));
        }

        protected void notifySuccess(Object result) {
            MainThreadImpl.getInstance().post(new SuccessNotifier(this, result));
        }

        protected void notifyCancel() {
            MainThreadImpl.getInstance().post(new CancelNotifier(this));
        }

        protected void notifyFailure() {
            MainThreadImpl.getInstance().post(new ResultNotifier(this));
        }

        @Override
        public void onFailure(Throwable exception, HttpErrorType errorType, RequestParams requestParams) {
            // The exception is dropped and only errorType is passed on; nothing is posted when
            // listener is null.
            if (listener != null) {
                MainThreadImpl.getInstance().post(new FailureNotifier(this, errorType));
            }
        }

        /**
         * A finished request produces no notification.
         */
        @Override
        public void onFinish(RequestParams requestParams) {
        }

        @Override
        public void onStart(RequestParams requestParams) {
            if (listener != null) {
                MainThreadImpl.getInstance().post(new StartNotifier(this));
            }
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response, RequestParams requestParams) {
            if (listener != null) {
                // TextUtils.isEmpty is true for both null and "", so both take the empty-response
                // branch.
                if (!TextUtils.isEmpty(response)) {
                    // The body is stored on the adapter before parsing starts, and parsing goes to
                    // ThreadExecutor rather than being posted like the other notifiers.
                    this.responseBody = response;
                    ThreadExecutor.getInstance().execute(new ResponseParser(this, response));
                } else {
					/**
					 * return empty response
					 */
                    MainThreadImpl.getInstance().post(new EmptyResponseNotifier(this));
                }
            }
        }
    }
    
}
