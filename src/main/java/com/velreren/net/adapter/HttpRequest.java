/*
 * Describes one HTTP call and hands it to RequestManager for sending. A caller fills a
 * RequestBuilder, or its subclass Builder with shorter names, through chained setters. build()
 * checks that the response can be turned into T, and the HttpRequest constructor then copies the
 * settings across. The request runs synchronously through execute(), or asynchronously through
 * setCallback() or sendRequest(), which queue it with RequestManager; both paths depend on
 * RequestManager's state. Tag, JSON array, error handler and the canceled flag can still change
 * after the request is built.
 */
package com.velreren.net.adapter;

import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import app.http3.Parser;
import app.http3.DnsResolver;
import app.http3.HttpResponse;
import app.http3.RequestEndCallback;
import app.http3.ResponseListener;

/**
 * RequestBuilder是HttpRequest的帮助类，用于构建HttpRequest。
 */
public class HttpRequest<T> {
	public enum Method{
		/**
		 * 仅仅常用的几个枚举
		 */
		GET,
		POST,
		PUT,
		DELETE,
		HEAD
	}

	public static class RequestBuilder<T> {
		String url = null;
		Map<String, String> headers = null;
		Method method = null;
		Map<String,String> params = null;
		PostBody postBody = null;
		int retryCount = 0;
		int maxTimeout = 0;
		int readTimeout = 0;
		int cacheTime = 0;
		boolean shouldCache = false;
		boolean legacyFlag = false;
		boolean isSync = false;//同步请求标记：true,同步，false,异步
		Class<T> genericClass = null;//响应体解析之目标类
		ResponseListener<T> callback = null;
		Map<String,Object> extras = null;//扩展属性
		Parser responseParser = null;//解析器
		RequestEndCallback errorListener;
		/**
		 * 泛型、可继承解析会用到的成员
		 */
		boolean genericResolution = false;//标记是否采用泛型、继承处理
		/**
		 * Set only by resolveGenericType. It may hold a plain class, a parameterized type such as
		 * List<Foo>, or a type variable, and build() accepts it in place of genericClass.
		 */
		Type genericType = null;		
		
		boolean followRedirect = false;
		/**
		 * The setters in this builder leave shouldRetry and retryDelay at these defaults, so built
		 * requests carry true and 0.
		 */
		boolean shouldRetry = true;
		DnsResolver interceptor = null;
		RequestPriority priority = RequestPriority.NORMAL;
		/**
		 * useCache is changed by setErrorHandlerFlag and Builder.forceNetwork; debugEnabled is
		 * changed by setErrorListenerFlag.
		 */
		boolean useCache = true;
		boolean debugEnabled = false;
		int retryDelay = 0;
		
		/**
		 * 构造函数、实例方法
		 */
		public RequestBuilder() {
			super();
			// GET is the default until setMethod replaces it.
			this.method = Method.GET;
			this.headers = new HashMap<>(3);//初始化为Map是为了方便addHeader方法
		}

		//泛型、继承处理关键代码：从子类声明的泛型父类中取得RequestBuilder的泛型类型T
		private Type resolveGenericType() {
			Type superClass = getClass().getGenericSuperclass();
			if (superClass instanceof ParameterizedType) {
				Type[] ts = ((ParameterizedType) superClass).getActualTypeArguments();
				if (ts != null && ts.length > 0) {
					genericType = ts[0];
					// Only a plain class can serve as genericClass; a parameterized or variable
					// type is kept in genericType alone.
					if (genericType instanceof Class) {
						try {
							genericClass = (Class<T>) genericType;
						} catch (Exception ex) {
							genericClass = null;
						}
					}					
				}
			}
			return genericType;
		}
		
		public RequestBuilder<T> setUrl(String url) {
			this.url = url;
			return this;
		}


		/**
		 * The pair is skipped when either the key or the value is null or empty, so no header is
		 * stored with an empty value.
		 */
		public RequestBuilder<T> addHeader(String hdrKey, String hdrValue) {
			if( !TextUtils.isEmpty(hdrKey) && !TextUtils.isEmpty(hdrValue) ) {
				this.headers.put(hdrKey, hdrValue);
			}
			return this;
		}

		
		/**
		 * 添加请求参数，空值记为空串
		 */
		public RequestBuilder<T> addParam(String paramKey, String paramValue) {
			// A null or empty key drops the call. The map is created on the first kept parameter,
			// so a builder without parameters passes null to the request.
			if( !TextUtils.isEmpty(paramKey) ) {
				if (TextUtils.isEmpty(paramValue)) {
					paramValue = "";
				}
				if (this.params == null) {
					this.params = new HashMap<>();
				}
				this.params.put(paramKey, paramValue);
			}
			return this;
		}

		/** The parameters added so far (null before the first), e.g. for signing them. */
		public Map<String, String> getParams() {
			return params;
		}
		
		/**
		 * POST 数据体
		 */		
		public RequestBuilder<T> setPostBody(PostBody postBody) {
			this.postBody = postBody;
			return this;
		}

		/**
		 * 最大重试次数
		 */
		public RequestBuilder<T> setRetryCount(int retryCnt) {
			this.retryCount = retryCnt;
			return this;
		}
		
		/**
		 * 超时时间
		 */
		public RequestBuilder<T> setMaxTimeout(int timeout) {
			this.maxTimeout = timeout;
			return this;
		}

		/**
		 * 缓存时长
		 */
		public RequestBuilder<T> setCacheTime(int cacheTime){
			this.cacheTime = cacheTime;
			return this;
		}

		/**
		 * 允许缓存
		 * @param shouldCache 默认值为false
		 */
		public RequestBuilder<T> setCacheFlag(boolean shouldCache){
			this.shouldCache = shouldCache;
			return this;
		}

		/**
		 * Sets useCache, which HttpRequest.isUseCache() reads back.
		 */
		public RequestBuilder<T> setErrorHandlerFlag(boolean useCache){
			this.useCache = useCache;
			return this;
		}

		/**
		 * Sets debugEnabled, which HttpRequest.isDebugEnabled() reads back.
		 */
		public RequestBuilder<T> setErrorListenerFlag(boolean debugEnabled){
			this.debugEnabled = debugEnabled;
			return this;
		}

		/**
		 * 跟随重定向，默认值：false
		 */
		public RequestBuilder<T> setFollowRedirect(){
			// Takes no argument, so redirects can be switched on but not back off on the same
			// builder.
			this.followRedirect = true;
			return this;
		}
		
		
		@Deprecated
		public RequestBuilder<T> setLegacyFlag(boolean legacyFlag) {
			this.legacyFlag = legacyFlag;
			return this;
		}
		
		/**
		 * Response解析之目标类class，若不指定则须采用泛型处理
		 */
		public RequestBuilder<T> setGenericClass(Class<T> clz){
			this.genericClass = clz;
			return this;
		}
		
		/**
		 * http-method设定
		 */
		public RequestBuilder<T> setMethod(Method method){
			this.method = method;
			return this;
		}
		
		/**
		 * 泛型或继承处理下，须显示指定
		 */
		public RequestBuilder<T> setResponseParser(Parser<T> responseParser){
			this.responseParser = responseParser;
			return this;
		}
		
		/**
		 * 优先级
		 */
		public RequestBuilder<T> setPriority(RequestPriority priority){
			this.priority = priority;
			return this;
		}	
		
		public RequestBuilder<T> setErrorListener(RequestEndCallback errorListener) {
			this.errorListener = errorListener;
			return this;
		}

		public RequestBuilder<T> setReadTimeout(int readSecs) {
			this.readTimeout = readSecs;
			return this;
		}
		
		public RequestBuilder<T> setInterceptor(DnsResolver interceptor) {
			this.interceptor = interceptor;
			return this;
		}	
		
		/**
		 * Stores the flag and then resolves T from the builder's generic superclass; call it on a
		 * subclass that fixes T, before build().
		 */
		public RequestBuilder<T> enableGenericResolution(boolean b) {
			this.genericResolution = b;
			this.resolveGenericType();
			return this;
		}		

		/**
		 * 构建请求
		 */
		public HttpRequest<T> build(){
			// Worked cases: with genericClass set, both checks pass. With genericClass and
			// genericType both null, this check throws. With genericType List<Foo> and no parser,
			// the next check throws; with a parser, it passes.
			if( this.genericClass == null && this.genericType == null) {
				throw new IllegalArgumentException("genericType can't be null");
			}
			if( (this.genericClass == null) && (this.responseParser == null) ) {
				throw new IllegalArgumentException("Response parser can't be null when genericType is null.");
			}
			
			return new HttpRequest<>(this);
		}
	}

	/**
	 * The pay SDK's builder: the same request under shorter names. connectTimeout is the request's
	 * maxTimeout and retryTime its retry count; the write timeout and the common-params switch go
	 * with the request for the transport.
	 */
	public static class Builder<T> extends RequestBuilder<T> {
		/**
		 * These defaults match the HttpRequest fields they are copied into, so a plain
		 * RequestBuilder yields the same values.
		 */
		int writeTimeout = 0;
		boolean autoAddCommonParams = true;
		boolean appendPort = false;
		boolean addContentLength = true;
		boolean addConnectionHeader = true;

		public Builder<T> url(String url) {
			setUrl(url);
			return this;
		}

		/**
		 * Overridden only to return Builder, so Builder-only methods can follow it in a chain.
		 */
		@Override
		public Builder<T> addParam(String paramKey, String paramValue) {
			super.addParam(paramKey, paramValue);
			return this;
		}

		public Builder<T> parser(Parser<T> parser) {
			setResponseParser(parser);
			return this;
		}

		public Builder<T> method(Method method) {
			setMethod(method);
			return this;
		}

		public Builder<T> genericType(Class<T> clz) {
			setGenericClass(clz);
			return this;
		}

		public Builder<T> connectTimeout(int timeout) {
			setMaxTimeout(timeout);
			return this;
		}

		public Builder<T> readTimeout(int timeout) {
			setReadTimeout(timeout);
			return this;
		}

		public Builder<T> writeTimeout(int timeout) {
			this.writeTimeout = timeout;
			return this;
		}

		public Builder<T> autoAddCommonParams(boolean add) {
			this.autoAddCommonParams = add;
			return this;
		}

		public Builder<T> retryTime(int times) {
			setRetryCount(times);
			return this;
		}

		/** Asks for the answer from the server only, not from a cache. */
		public Builder<T> forceNetwork() {
			this.useCache = false;
			return this;
		}

		/** Whether the client's port goes along with the request (for the transport). */
		public Builder<T> appendPort(boolean append) {
			this.appendPort = append;
			return this;
		}

		/** Whether the transport sends a Content-Length header. */
		public Builder<T> addContentLength(boolean add) {
			this.addContentLength = add;
			return this;
		}

		/** Whether the transport sends a Connection header. */
		public Builder<T> addConnectionHeader(boolean add) {
			this.addConnectionHeader = add;
			return this;
		}
	}

	String url = null;
	Map<String, String> headers = null ;
	Method method = null;
	Map<String,String> params = null;
	PostBody postBody = null;
	int retryCount = 0;
	int maxTimeout = 0;
	int readTimeout = 0;
	int cacheTime = 0;
	boolean shouldCache = false;
	@Deprecated
	boolean legacyFlag = false;
	boolean isSync = false;//同步或异步请求标记
	Class<T> genericClass = null;//响应体解析之目标类
	ResponseListener<T> callback = null;
	Map<String,Object> extras = null;//扩展属性
	Parser responseParser = null;//解析器
	/**
	 * The looper of the thread that built the request.
	 */
	Looper looper;
	boolean followRedirect;
	
	/**
	 * 以下构建HttpRequest后可能会修改
	 */
	boolean canceled = false;
	Object tag = null;//可标记本请求
	JSONArray jsonArray;
	boolean shouldRetry = true;
	Map<String, Object> errorHandler = null;
	DnsResolver interceptor = null;
	RequestPriority priority = RequestPriority.NORMAL;
	RequestEndCallback errorListener;
	boolean useCache = true;	
	boolean debugEnabled = false;
	int retryDelay = 0;
	int writeTimeout = 0;
	boolean autoAddCommonParams = true;
	boolean appendPort = false;
	boolean addContentLength = true;
	boolean addConnectionHeader = true;

	/**
	 * headers and params are the builder's own map objects, so adding to the builder after build()
	 * also changes this request.
	 */
	public HttpRequest(RequestBuilder<T> builder) {
		super();
		this.url = builder.url;
		this.headers = builder.headers;
		this.method = builder.method;
		this.params = builder.params;
		this.postBody = builder.postBody;
		this.retryCount = builder.retryCount;
		this.maxTimeout = builder.maxTimeout;
		this.readTimeout = builder.readTimeout;
		this.cacheTime = builder.cacheTime;
		this.shouldCache = builder.shouldCache;
		this.legacyFlag = builder.legacyFlag;
		this.isSync = builder.isSync;
		this.genericClass = builder.genericClass;
		this.callback = builder.callback;
		this.extras = builder.extras;
		this.responseParser = builder.responseParser;
		//looper
		this.looper =Looper.myLooper()!=null?Looper.myLooper(): Looper.getMainLooper();
		this.followRedirect = builder.followRedirect;
		this.shouldRetry = builder.shouldRetry;
		this.interceptor = builder.interceptor;
		this.errorListener = builder.errorListener;
		this.priority = builder.priority;
		this.useCache = builder.useCache;		
		this.debugEnabled = builder.debugEnabled;
		this.retryDelay = builder.retryDelay;
		// Only Builder carries these five settings; for a plain RequestBuilder the field defaults
		// above stay.
		if (builder instanceof Builder) {
			this.writeTimeout = ((Builder<T>) builder).writeTimeout;
			this.autoAddCommonParams = ((Builder<T>) builder).autoAddCommonParams;
			this.appendPort = ((Builder<T>) builder).appendPort;
			this.addContentLength = ((Builder<T>) builder).addContentLength;
			this.addConnectionHeader = ((Builder<T>) builder).addConnectionHeader;
		}
	}
	
	public void setTag(final Object tag) {
		this.tag = tag;
	}

	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	public void setErrorHandler(Map<String, Object> errorHandler) {
		this.errorHandler = errorHandler;
	}

	public void cancel() {
		// The flag is set first, so the request counts as canceled even when the manager is not
		// initialized and the dispatcher is not called.
		canceled = true;
		if( RequestManager.getInstance().isInitialized()){
			RequestManager.getInstance().dispatcher.cancel2(this);
		}
	}

	//执行同步请求
	public HttpResponse<T> execute() {
		// Runs through the dispatcher on the calling thread. When RequestManager is not
		// initialized it returns null without queuing the request.
		if( RequestManager.getInstance().isInitialized()){
			return RequestManager.getInstance().dispatcher.execute(this);
		}
		return null;
	}

	public PostBody getPostBody() {
		return postBody;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public Object getTag() {
		return tag;
	}

	public DnsResolver getInterceptor() {
		return interceptor;
	}

	public Class<T> getGenericClass() {
		return genericClass;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Method getMethod() {
		return method;
	}

	public ResponseListener<T> getCallback() {
		return callback;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public RequestEndCallback getErrorListener() {
		return errorListener;
	}

	public int getMaxTimeout() {
		return maxTimeout;
	}

	public RequestPriority getPriority() {
		return priority;
	}

	public Parser<T> getResponseParser() {
		return responseParser;
	}

	public int getCacheTime() {
		return cacheTime;
	}

	public String getUrl() {
		return url;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public boolean isSync() {
		return isSync;
	}

	public boolean isFollowRedirect() {
		return followRedirect;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public boolean shouldCache() {
		return shouldCache;
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	public boolean shouldRetry() {
		return shouldRetry;
	}

	public int getRetryDelay() {
		return retryDelay;
	}

	//设置回调并将请求入队
	public void setCallback(ResponseListener<T> callback) {
		// Each call stores the listener and queues the request once more. Before
		// RequestManager.init, the request waits in the manager's pending list.
		this.callback = callback;
		RequestManager.getInstance().enqueue(this);
	}


	// Sets a callback that gets the parsed response or the error, and queues the request.
	public void sendRequest(final INetworkCallback<T> callback) {
		// A null callback still queues the request; its result and error are then dropped.
		setCallback(new ResponseListener<T>() {
			@Override
			public void onResponse(T responseData) {
				if (callback != null) {
					callback.onResponse(responseData);
				}
			}

			@Override
			public void onError(Exception e) {
				if (callback != null) {
					callback.onErrorResponse(e);
				}
			}
		});
	}

	public int getWriteTimeout() {
		return writeTimeout;
	}

	public boolean isAutoAddCommonParams() {
		return autoAddCommonParams;
	}

	/**
	 * Whether the network security parameters (the client's ip and port) go with the request:
	 * the builder's appendPort asks for them.
	 */
	public boolean isAutoAddNetSecParams() {
		return appendPort;
	}

	/** The request's callback as a network callback (errors go to onError); null when none is set. */
	public INetworkCallback<T> getNetworkCallback() {
		// The listener is read once, so the wrapper keeps forwarding to it even if setCallback
		// later replaces the field.
		final ResponseListener<T> listener = callback;
		if (listener == null) {
			return null;
		}
		return new INetworkCallback<T>() {
			@Override
			public void onResponse(T response) {
				listener.onResponse(response);
			}

			@Override
			public void onErrorResponse(Exception e) {
				listener.onError(e);
			}
		};
	}

}
