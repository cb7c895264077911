package com.baidu.robot.framework.network.http;

import com.baidu.duersdk.utils.AppLogger;
import com.baidu.duersdk.utils.DebugUtil;
import com.baidu.robot.framework.network.http.parser.AbstractParser;
import com.baidu.robot.framework.network.http.type.RequestType;
import com.baidu.robot.thirdparty.volleyBd.AuthFailureError;
import com.baidu.robot.thirdparty.volleyBd.NoConnectionError;
import com.baidu.robot.thirdparty.volleyBd.Request;
import com.baidu.robot.thirdparty.volleyBd.Response;
import com.baidu.robot.thirdparty.volleyBd.ServerError;
import com.baidu.robot.thirdparty.volleyBd.TimeoutError;
import com.baidu.robot.thirdparty.volleyBd.VolleyError;

import org.json.JSONObject;

/**
 * 请求基类
 * 此基类屏蔽了 url 处理，根据项目情况要重写部分
 */
public abstract class NewAbstractRequester {

	private static final String TAG="NewAbstractRequester";
    /**
     * In milliseconds, so 30 * 1000 is 30 s; it is passed to each request constructor below.
     */
    protected int timeOut = 30 * 1000; // 超时时间
    private RequestType requestType = null;
    /**
     * Set on each start and nulled after the first completion callback, so a later callback from
     * the same request reaches no one.
     */
    IResponseListener listener = null;
	IResponseProgressListener progressListener;
	protected int length = -1;

	/**
	 * Captured by each create*Request method, so it must be assigned before the private
	 * StartRequest runs.
	 */
	private Response.ErrorListener errorListener;

	/**
	 * Delegates to HttpManager.onCancel, which cancels by HttpManager's class-name tag.
	 */
	public void breakHttpTask() {
		cancel();
	}

	public IResponseProgressListener getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(IResponseProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void setListener(IResponseListener l){
		listener = l;
	}

	/**
	 * 发起 请求
	 * @param l
	 */
	public void StartRequest(IResponseListener l){
		// The listener and error listener are assigned before the request is built, because the
		// create methods read both fields.
		listener = l;

		errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				BaseResponse response = new BaseResponse();
				// A timeout maps to 6000, and every other VolleyError, including server and
				// no-connection errors, maps to 5002.
				if(error instanceof TimeoutError){
					response.setStatus(6000);
				}else if(error instanceof ServerError){
					response.setStatus(5002);
				}else if(error instanceof NoConnectionError){
					response.setStatus(5002);
				}else{
					response.setStatus(5002);
				}

				if(AppLogger.getDEBUG()) {
					// The diagnostics sit in their own try, so a logging failure cannot keep the
					// listener from being called.
					try {
						AppLogger.w(TAG, "onErrorResponse:--------error info start-------");
						String errorInfo = error.getClass().getName() + " " + response.getStatus();
						AppLogger.w(TAG, "onErrorResponse:" + errorInfo);
						String errorInfo1 =  error.getMessage();
						AppLogger.w(TAG, "onErrorResponse:" + errorInfo1);
						DebugUtil.printStackTrace(TAG);
						AppLogger.w(TAG, "onErrorResponse:----------end--------");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (listener != null) {
				/*
				* 此处写的不好，异常只会返回一个错误码。最好是把 异常的错误信息也带过来
				*/
					listener.onRequestComplete(response);
					listener = null;
				}
				// Runs even when no listener was set.
				HttpManager.getInstance().onErrorResponse(response, error);
			}
		};

		StartRequest();
	}

	/**
	 * 取消 请求
	 */
	private void cancel(){
		HttpManager.getInstance().onCancel();
	}

	/**
	 * 创建请求
	 * @param requestType			请求类型
	 * @param parser				解析数据
	 * @param method				请求方法
	 * @param data					发送的数据
	 */	
	private Request createRequest(RequestType requestType,
			final AbstractParser parser, 
			int method,  
			RobotParentRequestData data
			) {
		Request result = null;
		// Each request type selects a matching request class, and an unlisted value falls back to
		// the string request.
		switch (requestType) {
		case STRING:
			result = createStringRequest(parser,method,data);
			break;
		case JSON:
            result = createJSONRequest(parser,method,data);
			break;
		case FORM:
			result = createFormRequest(parser,method,data);
			break;
		case BODY:
			result = createBodyRequest(parser,method,data);
			break;
		case WEBHTTPREQUEST:
			result = createWebHttpRequest(parser,method,data);
			break;
		default:
            result = createStringRequest(parser,method,data);
			break;
		}
		return result;
	}
	
	
	private RobotStringRequest createStringRequest(final AbstractParser parser, 
			int method, 
			RobotParentRequestData data) {
		RobotStringRequest request = new RobotStringRequest(method, data.getUrl(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if(AppLogger.getDEBUG()){
							AppLogger.w("NewAbstractRequester", "createStringRequest-response:" + (response != null ? response : ""));
						}
						BaseResponse temp = parser.parser(response);
						if (listener != null) {
							listener.onRequestComplete(temp);
							listener = null;
						}
					}
				}, errorListener,data.getHeaders(),timeOut);
		// Only non-GET requests carry the post parameter map.
		if (!(data.isGet())) {
			request.setPostMap(data.getPostParams());
		}
		return request;
	}

	private RobotBodyRequest createBodyRequest(final AbstractParser parser,
										  int method,
										  RobotParentRequestData data) {
		RobotBodyRequest request = new RobotBodyRequest(method, data.getUrl(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if(AppLogger.getDEBUG()){
							AppLogger.w("NewAbstractRequester", "createBodyRequest-response:" + (response != null ? response : ""));
						}
						// The raw response text goes straight to the parser, even when it is null.
						BaseResponse temp = parser.parser(response);
						if (listener != null) {
							listener.onRequestComplete(temp);
							listener = null;
						}
					}
				}, errorListener,data.getHeaders(),timeOut);
		// The body bytes come from the send data; for StatisticsRequest they are its JSON string.
		request.setBody(data.getBody());
		return request;
	}

	private RobotWebHttpRequest createWebHttpRequest(final AbstractParser parser,
												 int method,
												 RobotParentRequestData data) {
		RobotWebHttpRequest request = new RobotWebHttpRequest(method, data.getUrl(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if(AppLogger.getDEBUG()){
							AppLogger.w("NewAbstractRequester", "createWebHttpRequest-response:" + (response != null ? response : ""));
						}
						BaseResponse temp = parser.parser(response);
						if (listener != null) {
							listener.onRequestComplete(temp);
							listener = null;
						}
					}
				}, errorListener,data.getHeaders(),timeOut);
		request.setBody(data.getBody());
		return request;
	}

	
	private RobotJsonRequest createJSONRequest(final AbstractParser parser, int method, 
			RobotParentRequestData data) {
		RobotJsonRequest request;
        request = new RobotJsonRequest(method, data.getUrl(),
                data.getJsonObject(), 
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
						if(AppLogger.getDEBUG()){
							AppLogger.w("NewAbstractRequester", "createJSONRequest-response:" + (response != null ? response : ""));
						}
						// A null JSON response skips parsing, so the listener receives null
						// instead of a BaseResponse.
						BaseResponse temp = null;
						if (response!=null) {
							temp = parser.parser(response.toString());
						}
						if (listener != null) {
							listener.onRequestComplete(temp);
							listener = null;
						}
                    }
                }, 
                errorListener, 
                data.getHeaders(), 
                timeOut);
        if (!(data.isGet())) {
            request.setPostMap(data.getPostParams());
        }
		return request;
	}
	
	private RobotFormRequest createFormRequest(final AbstractParser parser, int method, 
			RobotParentRequestData data) {
		RobotFormRequest request;
		// The arguments here come in the order timeout, form body, headers, which matches the form
		// request's last constructor.
		request = new RobotFormRequest(method, data.getUrl(),
                data.getJsonObject(), 
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
						if(AppLogger.getDEBUG()){
							AppLogger.w("NewAbstractRequester", "createFormRequest-response:" + (response != null ? response : ""));
						}
						BaseResponse temp = null;
						if (response!=null) {
							temp = parser.parser(response.toString());
						}
						if (listener != null) {
							listener.onRequestComplete(temp);
							listener = null;
						}
                    }
                }, 
                errorListener, 
                timeOut,
                data.getFormBody(),
                data.getHeaders());
        if (!(data.isGet())) {
            request.setPostMap(data.getPostParams());
        }
		return request;
	}
	
	/**
	 * Called once per send, in the order createSendData, createParser, setRequestType.
	 */
	protected abstract AbstractParser createParser();
	protected abstract RobotParentRequestData createSendData();
	protected abstract RequestType setRequestType();


	private void  StartRequest() {
		RobotParentRequestData data =  createSendData();
		// Null-guarded because data is only checked after this logging.
		if(AppLogger.getDEBUG()){
			AppLogger.w("NewAbstractRequester", "RobotParentRequestData-url:" + (data != null ? data.getUrl() : ""));
			AppLogger.w("NewAbstractRequester", "RobotParentRequestData-param:" + ((data != null && data.getJsonObject() != null) ? data.getJsonObject() : ""));
		}
		AbstractParser parser = createParser();
		requestType = setRequestType();
		
		// A missing parser reports status 5006 and missing data reports 5007, checked in that
		// order. Both paths call the listener without a null check, so it must be set.
		if(parser == null){
			BaseResponse response=new BaseResponse();
			response.setStatus(5006);
			listener.onRequestComplete(response);
			return;
		}
		
		if (data == null ) {
			BaseResponse response=new BaseResponse();
			response.setStatus(5007);
			listener.onRequestComplete(response);
			return;
		}
		
		// For a null type, neither the listener nor the queue is touched.
		if ( requestType == null ) {
			//Not supported type
			return;
		}
		
		int method;
		if (!(data.isGet())) {
			method = 1; // POST
		} else {
			method = 0; // GET
		}
		Request request = createRequest(requestType, parser, method, data);
		// The tag is the concrete subclass's fully qualified name, so a StatisticsRequest is
		// tagged with its own class name.
		String tag = this.getClass().getName();
		// Caching is off, so each send goes to the network.
		request.setShouldCache(false);
		request.setTag(tag);
		/*
		*  local:// 的url 不发网络请求，直接交给 parser 处理后返回给 listener
		*/
		if(request.getUrl().equals("local://")) {
			BaseResponse response = parser.parser("local://");
			if(listener != null) {
				listener.onRequestComplete(response);
				listener = null;
			}
			return;
		}else {
			try {
				// getHeaders is called here only to log whether a Cookie header is present; an
				// AuthFailureError is printed and the send goes on.
				String devStr = "Cookie present: " + (request.getHeaders().get("Cookie") != null);
				AppLogger.w("NewAbstractRequester", devStr);
			} catch (AuthFailureError authFailureError) {
				authFailureError.printStackTrace();
			}
		}
		HttpManager.getInstance().getRequestQueue().add(request);		// 添加到请求队列
	}
	/**
	 * The same text as the literal compared in the local check.
	 */
	public static final String preLocal = "local://";    	// 此字符串表示本地请求
	public static boolean fakeTest;
}
