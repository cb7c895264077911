/*
 * Describes one HTTP call through chained setters that each return the same object, then hands it
 * to the passport module. create records the result class, and the other setters store their
 * values exactly as given. request converts the settings into an HttpRequest2 and sends it inside
 * a PassportExBean. The method, the file params and the disableAddOtherParams flag have getters
 * but are not copied into the HttpRequest2.
 */
package com.iqiyi.passportsdk.external.http;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.Map;

import http3.HttpRequest2;
import http3.Parser;

import org.velreren.video.module.icommunication.ModuleManager;

public class HttpRequest<T> {
	/**
	 * The constructor is private so every instance comes from create, which sets genericType.
	 */
	private HttpRequest() {
	}
	/**
	 * If method is never called, the field keeps its default of 0, which is GET.
	 */
	public static class Method {
		public static final int GET = 0;
		public static final int POST = 1;
	}
	/**
	 * PASSPORT is 0 and the others are single bits, so flags combine with bitwise or; for example,
	 * NETSECURITY | APPEND_QDEC gives 3.
	 */
	public static class BaseParam {
		public static final int PASSPORT = 0;
		public static final int NETSECURITY = 1;
		public static final int APPEND_QDEC = 1<<1;
	}
	public static final String JSON_CODE = "code";
	public static final String JSON_A00000 = "A00000";
	public static final String JSON_DATA = "data";

	public static <T> HttpRequest<T> create(Class<T> genericType) {
		HttpRequest<T> httpRequest = new HttpRequest<T>();
		httpRequest.genericType = genericType;
		return httpRequest;
	}

	private String url;
	private int method;
	/**
	 * Both values stay 0 unless set, and they pass unchanged into the HttpRequest2.
	 */
	private int timeout;
	private int maxRetry;
	private boolean disableAddOtherParams;
	private Map<String, String> headers;
	private Map<String, String> params;
	private Map<String, Object> fileParams;

	private ICallback callback;
	private Class<T> genericType;

	public HttpRequest<T> url(String url) {
		this.url = url;
		return this;
	}

	public HttpRequest<T> method(int i) {
		this.method = i;
		return this;
	}

	public HttpRequest<T> headers(Map<String, String> header) {
		headers = header;
		return this;
	}

	public HttpRequest<T> params(Map<String, String> params) {
		this.params = params;
		return this;
	}

	private Parser parser;

	public HttpRequest<T> parser(Parser parser) {
		this.parser = parser;
		return this;
	}

	public HttpRequest<T> maxRetry(int maxRetry) {
		this.maxRetry = maxRetry;
		return this;
	}

	public HttpRequest<T> timeout(int ms) {
		timeout = ms;
		return this;
	}

	public HttpRequest<T> disableAddOtherParams() {
		disableAddOtherParams = true;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public int getMethod() {
		return method;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Parser getParser() {
		// On first read this builds a ClubRequestCallback around the request and keeps it, so
		// later reads share that one parser. Calling parser() afterwards replaces it.
		if (parser == null) {
			parser = new ClubRequestCallback<T>(this);
		}
		return parser;
	}

	public HttpRequest<T> callback(ICallback<T> callback) {
		this.callback = callback;
		return this;
	}

	public ICallback getCallback() {
		return callback;
	}

	public Class<T> getGenericType() {
		return genericType;
	}

	public int getMaxRetry() {
		return maxRetry;
	}

	public int getTimeout() {
		return timeout;
	}

	public boolean isDisableAddOtherParams() {
		return disableAddOtherParams;
	}

	public Map<String, Object> getFileParams() {
		return fileParams;
	}

	public HttpRequest<T> setFileParams(Map<String, Object> fileParams) {
		this.fileParams = fileParams;
		return this;
	}

	/**
	 * 此方法为模块间通信使用
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
	public void request(ICallback<T> callback){
		// This replaces any callback set earlier through callback(), so this argument is the one
		// carried into the HttpRequest2.
		this.callback = callback;
		// The converted request reaches the passport module in the bean's httpRequest field.
		PassportExBean requestBean = PassportExBean.obtain(312);
		requestBean.httpRequest = toHttpRequest2();
		ModuleManager.getInstance().getPassportModule().sendDataToModule(requestBean);
	}

	/**
	 * The same call in the form the passport module sends: url, headers, params, parser, retries,
	 * timeout and callback carried over.
	 */
	@SuppressWarnings("unchecked")
	private HttpRequest2<T> toHttpRequest2() {
		// Goes through getParser rather than the field, so a default parser exists even when none
		// was set.
		return HttpRequest2.create(genericType)
				.setUrl(url)
				.setHeaders(headers)
				.setFormParams(params)
				.setParser(getParser())
				.setRetryCount(maxRetry)
				.setTimeout(timeout)
				.setCallback(callback);
	}

	@Override
	public String toString() {
		// Prints only the url, headers and params under the short keys u, h and p; the callback,
		// parser and timing settings are left out.
		return "HttpRequest{" +
				"u='" + url + '\'' +
				", h=" + headers +
				", p=" + params +
				'}';
	}
}
