/*
 * Turns a CartoonRequestImpl into a built Request and delivers its outcome. buildRequest copies
 * the URL, method, timeout, retries, params, multipart files, JSON body and headers onto the
 * request. execute runs the request in place. sendRequest caches the caller's callback, sends, and
 * routes the answer through sendSuccessCallback or sendFailCallback. Each of those wraps the
 * callback in a CartoonResponseJob with a work-thread flag, which is true for requests listed in
 * mWorkThreadCallbackRequests. cancelRequest flags the request so later answers skip the callback,
 * and cancels network work tagged with the request's stored URL.
 */
package com.velreren.video.child.httpmanager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonBaseRequestAdapter;
import com.velreren.video.child.httpmanager.CartoonBaseResponseAdapter;
import com.velreren.video.child.httpmanager.CartoonMultipartBody;
import com.velreren.video.child.httpmanager.CartoonResponseJob;
import com.velreren.video.child.httpmanager.IRequestCallBack;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.net.HttpManager;
import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Adapts a CartoonRequestImpl onto org.velreren.net requests; sync calls return the raw Response,
 * async calls register the callback before sending.
 */
public class CartoonOkHttpRequestAdapter extends CartoonBaseRequestAdapter {


    @Override
    public Object execute(Context context, final CartoonRequestImpl reqImpl, Object... args) {
        // A null response and one whose isSuccess is false both yield null; only a successful
        // Response object is returned.
        Request request = buildRequest(context, reqImpl, args);
        Response response = request.execute();
        if (response == null) {
            return null;
        }
        if (!response.isSuccess()) {
            return null;
        }
        return response;
    }

    @Override
    public void sendRequest(Context context, final CartoonRequestImpl reqImpl, IRequestCallBack callBack, Object... args) {
        // Passing no response adapter means sendSuccessCallback hands the raw response on
        // unchanged and always marks it as success.
        sendRequest(context, reqImpl, callBack, null, args);
    }

    @Override
    public void sendRequest(Context context, final CartoonRequestImpl reqImpl, final IRequestCallBack callBack,
                            CartoonBaseResponseAdapter baseResponseAdapter, Object... args) {
        Request request = buildRequest(context, reqImpl, args);
        // The callback is cached before sending because both handlers below fetch it again through
        // getRequestCallBack with the request's hashCode, rather than using callBack directly.
        addRequestCache(reqImpl, callBack);
        request.sendRequest(new IHttpCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                // A cancelled request gets no callback; it is only dropped from the cache.
                if (!reqImpl.isCancel()) {
                    // The work-thread flag is read from mWorkThreadCallbackRequests when the
                    // answer arrives, not when the request was sent.
                    sendSuccessCallback(reqImpl.getRequestKey(), getRequestCallBack(reqImpl.hashCode()), response,
                            baseResponseAdapter, mWorkThreadCallbackRequests.contains(reqImpl));
                }
                // Both removals run whether or not the request was cancelled, and only after the
                // cached callback has been fetched for the call above.
                removeRequestFromCache(reqImpl);
                removeWorkThreadCallback(reqImpl);
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
                // Errors follow the same rule as responses: a cancelled request skips the
                // callback, and otherwise the HttpException becomes the failure payload.
                if (!reqImpl.isCancel()) {
                    sendFailCallback(reqImpl.getRequestKey(), getRequestCallBack(reqImpl.hashCode()), httpException,
                            mWorkThreadCallbackRequests.contains(reqImpl));
                }
                removeRequestFromCache(reqImpl);
                removeWorkThreadCallback(reqImpl);
            }
        });
    }

    /**
     * sendFailCallback, runs the failure callback job on the current thread
     */
    private void sendFailCallback(final int requestKey, final IRequestCallBack requestCallback, Object error,
                                  boolean performCallbackThread) {
        // With no cached callback the failure is dropped. The job carries code 1000 and success
        // false, and onRun is called here directly with a single null argument instead of being
        // queued; anything it throws is printed and swallowed.
        if (null != requestCallback) {
            CartoonResponseJob job = new CartoonResponseJob.JobBuilder(1000,
                    false, requestKey, error).withCallBack(asResponseCallback(requestCallback))
                    .withPerformCallbackInWorkThread(performCallbackThread).build();
            try {
                job.onRun(new Object[]{null});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps an IRequestCallBack as the ResponseCallback that CartoonResponseJob takes, forwarding
     * each code and payload unchanged.
     */
    private static ResponseCallback asResponseCallback(final IRequestCallBack requestCallback) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(int code, Object response) {
                requestCallback.onSuccess(code, response);
            }

            @Override
            public void onFail(int code, Object exception) {
                requestCallback.onFail(code, exception);
            }
        };
    }



    private Request buildRequest(Context context, final CartoonRequestImpl reqImpl, Object... args) {
        Request.Builder builder = new Request.Builder();
        // The URL comes from buildRequestUrl, so subclasses can compute it from the call's args;
        // the base class returns the stored URL.
        String url = reqImpl.buildRequestUrl(context,args);
        builder.url(url);

        // Only the GET (1) and POST (2) constants map to a method; any other value leaves
        // builder.method uncalled.
        if (reqImpl.getMethod() == CartoonRequestImpl.GET) {
            builder.method(Request.Method.GET);
        }else if(reqImpl.getMethod() == CartoonRequestImpl.POST) {
            builder.method(Request.Method.POST);
        }
        builder.connectTimeOut(reqImpl.getConnectionTimeout());
        builder.maxRetry(reqImpl.getMaxRetries());
        // Auto-added params stay on unless the request disabled them, while net security params
        // are added only when the request opts in; the base CartoonRequestImpl never does.
        if(!reqImpl.getAutoAddParams()){
            builder.disableAutoAddParams();
        }
        if(reqImpl.autoAddNetSecurityParams()){
            builder.autoAddNetSecurityParams();
        }

        // A null list adds nothing and null pairs are skipped; each added pair is also written to
        // the verbose log.
        List<? extends NameValuePair> postParams = reqImpl.getPostParams();
        if (postParams != null) {
            for (NameValuePair pair : postParams) {
                if (pair != null) {
                    builder.addParam(pair.getName(), pair.getValue());
                    DebugLog.v("CartoonOkHttpRequestAdapter", "postmethod key=", pair.getName(), " value=", pair.getValue());
                }
            }
        }

        // A multipart body is built only for the exact content type application/octet-stream with
        // a non-null file map. Example: {video: File a.mp4, thumb: byte[], desc: "x", n: null}
        // gives a file part video named a.mp4, a byte part whose file name is the key thumb, a
        // text param desc=x, and nothing for n.
        if (TextUtils.equals("application/octet-stream",reqImpl.getBodyContentType())) {
            if (reqImpl.getFileParams() != null) {
                Map<String ,Object> fileParams = reqImpl.getFileParams();
                CartoonMultipartBody.Builder multipartBuilder = new CartoonMultipartBody.Builder();
                for (Map.Entry<String, Object> entry : fileParams.entrySet()) {
                    if(entry.getValue() != null) {
                        if (entry.getValue() instanceof File) {
                            File file = (File) entry.getValue();
                            multipartBuilder.addFileInfo(entry.getKey(), file.getName(), file);
                        }else if(entry.getValue() instanceof byte[]){
                            byte[] fileBytes = (byte[])entry.getValue();
                            multipartBuilder.addFileInfo(entry.getKey(), entry.getKey(), fileBytes);
                        }else{
                            multipartBuilder.addParams(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
                builder.setBody(multipartBuilder.build());
            }
        }


        // The response type comes from getGenericType, which falls back to String.class; content
        // type and JSON body are set on the built Request, and the JSON body only for exactly
        // application/json.
        Request request = builder.build(reqImpl.getGenericType());
        request.setBodyContentType(reqImpl.getBodyContentType());
        if (TextUtils.equals("application/json",reqImpl.getBodyContentType())) {
            request.setJsonBody(reqImpl.getJsonBody());
        }

        // Headers are added after build; a null or empty map adds none, and every header added is
        // logged.
        Map<String, String> headers = reqImpl.getRequestHeader();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
                DebugLog.v("CartoonOkHttpRequestAdapter", entry.getKey(), ":", entry.getValue());
            }
        }
        return request;
    }



    /**
     * sendSuccessCallback, runs the success callback job on the current thread
     */
    private void sendSuccessCallback(final int requestKey, final IRequestCallBack requestCallback, Object responseObj,
                                     final CartoonBaseResponseAdapter baseResponseHandler, boolean performCallbackThread) {
        if (null == requestCallback) {
            DebugLog.v("CartoonOkHttpRequestAdapter", "sendSuccessResultCallback, Thread :",
                    "CartoonRequestImpl", " , callBack =null ");
        } else {
            // The response adapter turns the raw answer into the caller's type; an answer that it
            // does not take as success data goes to onFail.
            Object result = responseObj;
            boolean success = true;
            if (baseResponseHandler != null) {
                // Payloads that are not JSONObject, String or byte[] pass through unparsed but are
                // still checked by isSuccessData. Example with GetAccessTokenResponse: the String
                // {"code":"A00000","data":{"access_token":"t1"}} parses to t1 and counts as
                // success, while any other code parses to an empty string and fails.
                if (responseObj instanceof JSONObject) {
                    result = baseResponseHandler.parse((JSONObject) responseObj);
                } else if (responseObj instanceof String) {
                    result = baseResponseHandler.parse((String) responseObj);
                } else if (responseObj instanceof byte[]) {
                    result = baseResponseHandler.convert((byte[]) responseObj, "UTF-8");
                }
                success = baseResponseHandler.isSuccessData(result);
            }
            // As with failures, the job gets code 1000 and runs here through onRun, and its
            // exceptions are printed, not rethrown.
            CartoonResponseJob job = new CartoonResponseJob.JobBuilder(1000,
                    success, requestKey, result).withCallBack(asResponseCallback(requestCallback))
                    .withPerformCallbackInWorkThread(performCallbackThread).build();
            try {
                job.onRun(new Object[]{null});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * sendSuccessCallbackInBackground, queues the success callback job in the background
     */
    private void sendSuccessCallbackInBackground(final int requestKey,
                                                 final IRequestCallBack requestCallback, Object responseObj,
                                                 boolean performCallbackThread) {
        // Unlike sendSuccessCallback, no response adapter is applied, success is always true, and
        // the job is queued with JobManagerUtils.addJobInBackground rather than run in place; a
        // null callback queues nothing.
        if (null != requestCallback) {
            DebugLog.v("CartoonOkHttpRequestAdapter", new Object[]{"current Thread :",
                    Thread.currentThread().getName()});
            CartoonResponseJob job = new CartoonResponseJob.JobBuilder(1000,
                    true, requestKey, responseObj).withCallBack(asResponseCallback(requestCallback)).withPerformCallbackInWorkThread(
                    performCallbackThread).build();
            JobManagerUtils.addJobInBackground(job);
        }
    }

    @Override
    public void cancelRequest(CartoonRequestImpl reqImpl) {
        // Cancelling happens once: a request already flagged is not cancelled again through
        // HttpManager, whose tag here is getRequestUrl, the stored URL.
        if (reqImpl != null) {
            if (!reqImpl.isCancel()) {
                reqImpl.setCancel();
                HttpManager.getInstance().cancelRequestByTag(reqImpl.getRequestUrl());
            }
        }
        // The work-thread mark is dropped even when the request was already cancelled.
        removeWorkThreadCallback(reqImpl);
    }
}
