/*
 * Bridges the player's network requests onto the HttpManager stack. buildRequest turns each
 * Request2 into a Request carrying its URL, method, timeouts, retry count, flags, form params,
 * body and headers. executeSync runs it and returns the result only on success, else null. The two
 * async senders attach a callback that marks the Request2 finished and forwards the outcome.
 * Errors are queued as HttpResponseJobs on JobScheduler2, while success jobs are run directly
 * inside the HTTP callback. sendRequest2 cancels, matching in-flight requests by their request URL
 * used as tag.
 */
package app.playback;

import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.HttpRequestExecutor;
import org.teldetix.video.playernetwork.httprequest.Request2;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.teldetix.video.playernetwork.response.HttpResponseJob;
import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.net.HttpManager;
import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import passport.util.ExceptionLogger;
import logging.Logger2;

/**
 * Adapts player Request2 objects onto the org.velreren.net HttpManager request stack.
 */
public class OkHttpRequestAdapter extends HttpRequestExecutor {
	/**
	 * Thin static forwarders used by the anonymous HTTP callbacks below; each only calls the
	 * matching private dispatch method on the adapter it is given.
	 */
	private static void deliverErrorResult(
			final OkHttpRequestAdapter requestAdapter, final int retCode,
			final RequestCallback requestCallback, final Object msg,
			final boolean isCallbackOnWorkThread) {
		requestAdapter.dispatchErrorCallback(retCode, requestCallback, msg,
				isCallbackOnWorkThread);
	}

	private static void deliverSuccessResult(
			final OkHttpRequestAdapter requestAdapter, final int retCode,
			final RequestCallback requestCallback, final Object data,
			final ResponseAdapter adapter,
			final boolean isCallbackOnWorkThread) {
		requestAdapter.dispatchSyncCallback(retCode, requestCallback, data,
				adapter, isCallbackOnWorkThread);
	}

	private Request buildRequest(Context mContext,
			final Request2 playerRequest, Object... params) {
		final Request.Builder requestBuilder = new Request.Builder();
		String reqUrl = playerRequest.buildRequestUrl(mContext, params);
		requestBuilder.url(reqUrl);
		// Method code 1 maps to GET and 2 to POST; any other value sets no method here, leaving
		// the builder's default.
		if (playerRequest.getMethod() == 1) {
			requestBuilder.method(Request.Method.GET);
		} else if (playerRequest.getMethod() == 2) {
			requestBuilder.method(Request.Method.POST);
		}
		// The connect timeout is always copied, but read and write timeouts only when positive, so
		// 0 or a negative value keeps the builder's default.
		requestBuilder.connectTimeOut(playerRequest.getConnectionTimeout());
		if (playerRequest.getConnectionReadTimeout() > 0) {
			requestBuilder.readTimeOut(playerRequest
					.getConnectionReadTimeout());
		}
		if (playerRequest.getConnectionWriteTimeout() > 0) {
			requestBuilder.writeTimeOut(playerRequest
					.getConnectionWriteTimeout());
		}
		requestBuilder.maxRetry(playerRequest.getMaxRetries());
		// Auto-added params stay on unless the Request2 opts out, whereas security params and
		// work-thread callbacks stay off unless it opts in.
		if (!playerRequest.getAutoAddParams()) {
			requestBuilder.disableAutoAddParams();
		}
		if (playerRequest.autoAddNetSecurityParams()) {
			requestBuilder.autoAddNetSecurityParams();
		}
		if (playerRequest.isCallbackOnWorkThread()) {
			requestBuilder.callBackOnWorkThread();
		}
		List<Pair<String, String>> postParams = playerRequest.getPostParams();
		if (postParams != null) {
			// Null pairs are skipped; each other pair becomes a request param and is logged
			// together with its value.
			for (Pair<String, String> pair : postParams) {
				if (pair != null) {
					requestBuilder.addParam(pair.first, pair.second);
					Logger2.log("OKHttpRequestAdapter","postmethod key=",pair.first," value=",pair.second);
				}
			}
		}
		// The Request is built with the Request2's generic type first, so body content type, JSON
		// body and headers are set on the built Request rather than on the builder.
		final Request request = requestBuilder.build(playerRequest
				.getGenericType());

		request.setBodyContentType(playerRequest.getBodyContentType());
		request.setJsonBody(playerRequest.getJsonBody());
		
		Map<String, String> headerParams = playerRequest.getRequestHeader();
		// A null or empty header map adds no headers; each entry is added and logged with its
		// value.
		if (headerParams != null && !headerParams.isEmpty()) {
			for (Map.Entry<String, String> it : headerParams.entrySet()) {
				request.addHeader(it.getKey(), it.getValue()
						);
				Logger2.log("OKHttpRequestAdapter",it.getKey(),":",it.getValue());
			}
		}

		return request;
	}

	private void dispatchErrorCallback(final int retCode,
			final RequestCallback requestCallback, final Object msg,
			final boolean isCallbackOnWorkThread) {
		// With no callback nothing is queued and the error goes nowhere.
		if (requestCallback == null)
			return;
		Logger2.log("OKHttpRequestAdapter", "current Thread :",
				Thread.currentThread().getName());
		// The error job is flagged unsuccessful (false) and carries the message as its data; it is
		// queued on JobScheduler2 instead of being run here.
		final HttpResponseJob job = new HttpResponseJob.Builder(
				1000, false, retCode, msg).setCallBack(
				requestCallback).setPerformCallbackInWorkThread(
				isCallbackOnWorkThread).build();
		JobScheduler2.addJob(job);
	}

	private void dispatchSyncCallback(final int retCode,
			final RequestCallback requestCallback, final Object data,
			final ResponseAdapter adapter, final boolean isCallbackOnWorkThread) {
		if (requestCallback == null)
			return;
		// Same job type as the error path, but flagged successful and given the response adapter
		// that will process the data.
		final HttpResponseJob job = new HttpResponseJob.Builder(
				1000, true, retCode, data).setCallBack(
				requestCallback).setResponseAdapter(adapter)
				.setPerformCallbackInWorkThread(isCallbackOnWorkThread).build();

		// The job runs at once on the current thread. A throwable inside it is rethrown as
		// RuntimeException when Logger2 is in debug mode, and otherwise only reported, so it does
		// not propagate out of the HTTP callback.
		try {
			job.onRun(new Object[]{null});
		} catch (Throwable e) {
			if (Logger2.isDebug()) {
				throw new RuntimeException(e);
			} else {
				ExceptionLogger.report(e);
			}
		}
	}

	@Override
	public void sendRequest2(Request2 playerRequest) {
		// Acts as a cancel: a live Request2 is flagged cancelled, and HttpManager cancels requests
		// tagged with its request URL. Null or already-cancelled requests are ignored.
		if(playerRequest!=null &&!playerRequest.isCancel()){
			playerRequest.setCancel();
			HttpManager.getInstance().cancelRequestByTag(playerRequest.getRequestUrl());
		}
	}

	@Override
	public <T> T executeSync(Context mContext, final Request2<T> playerRequest,
                                                             Object... params) {
		final Request<T> request = buildRequest(mContext, playerRequest, params);
		T data = null;
		// Data is returned only when the response is non-null, succeeded and has a non-null
		// result. Any other outcome is logged with its status code and success flag, and the
		// method returns null.
		Response<T> response = request.execute();
		if (response != null && response.result != null
				&& response.isSuccess()) {
			data = response.result;
		}else{
			Logger2.info("OKHttpRequestAdapter","url = "+playerRequest.getRequestUrl()+" response.statusCode = "+(response==null?"":response.statusCode)+" response.isSuccess = "+(response!=null?response.isSuccess():""));
		}
		return data;
	}

	@Override
	public String buildRequestKey(Object arg) {
		return null;
	}

	@Override
	public void sendRequestAsync(final Context mContext,
			final Request2 playerRequest, final RequestCallback callback,
			final ResponseAdapter responseAdapter, Object... params) {
		final Request<?> request = buildRequest(mContext, playerRequest, params);
		request.sendRequest(new IHttpCallback() {
			@Override
			public void onErrorResponse(HttpException exception) {
				playerRequest.setIsFinish();
				// The error code is the network response's HTTP status, or 0 when the exception
				// carries no network response.
				int accode = exception.getNetworkResponse() == null ? 0 : exception
						.getNetworkResponse().statusCode;
				// Both outcomes here pass false for the work-thread flag, whereas
				// sendRequestWithRetry passes true.
				deliverErrorResult(OkHttpRequestAdapter.this, accode, callback,
						exception.getMessage(), false);
			}

			@Override
			public void onResponse(Object response) {
				playerRequest.setIsFinish();
				Logger2.log("OKHttpRequestAdapter", "sendSuccessResultCallback, Thread :",
								Thread.currentThread().getName(),
								" , playerRequest = ", playerRequest);
				// Every success is reported with code 200, whatever status the server actually
				// returned.
				int code = 200;
				deliverSuccessResult(OkHttpRequestAdapter.this, code, callback,
						response, responseAdapter, false);
			}
		});
	}

	@Override
	public void sendRequestWithRetry(final Context mContext,
			final Request2 playerRequest, final RequestCallback callback,
			final ResponseAdapter responseAdapter, Object... params) {

		// Same flow as sendRequestAsync, including the maxRetry already set by buildRequest; the
		// only difference is that both outcomes pass true for the work-thread flag.
		final Request<?> request = buildRequest(mContext, playerRequest, params);
		request.sendRequest(new IHttpCallback() {
			@Override
			public void onErrorResponse(HttpException exception) {
				playerRequest.setIsFinish();
				int accode = exception.getNetworkResponse() == null ? 0 : exception
						.getNetworkResponse().statusCode;
				deliverErrorResult(OkHttpRequestAdapter.this, accode, callback,
						exception.getMessage(), true);

			}

			@Override
			public void onResponse(Object response) {
				playerRequest.setIsFinish();
				Logger2.log("OKHttpRequestAdapter", "sendSuccessResultCallback, Thread :",
								Thread.currentThread().getName(),
								" , playerRequest = ", playerRequest);
				int code = 200;
				deliverSuccessResult(OkHttpRequestAdapter.this, code, callback,
						response, responseAdapter, true);
			}
		});
	}
}
