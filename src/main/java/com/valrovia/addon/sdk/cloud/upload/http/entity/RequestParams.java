/*
 * Collects everything needed for one HTTP request, the URL and method plus header, query,
 * form-string and file parameters, and turns them into a URL and OkHttp objects. Each parameter
 * map is created lazily as a synchronized HashMap on the first add, so an unused kind stays null
 * and the builders treat null as absent. Callers add parameters first, may call checkParams to
 * reject empty header or file values, then read getUrlWithQueryString, getHeadersWithParams and
 * getRequestBodyWithParams. The upload type and content type are stored strings, and only the
 * upload type affects how the body is built.
 */
package com.valrovia.addon.sdk.cloud.upload.http.entity;

import android.text.TextUtils;

import com.valrovia.addon.sdk.cloud.upload.http.consts.HttpCacheType;
import com.valrovia.addon.sdk.cloud.upload.http.consts.HttpMethod;

import org.apache.http.client.utils.URLEncodedUtils;

import iqiyi.upload.BasicNameValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.NameValuePair;

/**
 * 发送请求的必要参数信息
 */
public class RequestParams implements Serializable {

	// 接口方法
	private HttpMethod mMethod;

	// 接口请求参数 Header Map
	private Map<String, String> headerParams;

	// 接口请求参数 Quary Map
	private Map<String, String> queryParams;

	// 接口请求参数，结构体 Map
	private Map<String, String> entityStringParams;

	// 接口请求参数，文件体 Map
	private Map<String, String> entityFileParams;

	// 接口 URL
	private String mUrl;

	// 编码格式
	private static String ENCODING = "UTF-8";

	// 缓存类型
	private HttpCacheType mCacheType = HttpCacheType.HTTP_CACHE_TYPE_NON;

	private static final long serialVersionUID = 9029577035284941668L;

	// 上传类型
	private String mUploadType;

	// contentType
	private String mContentType;

	/**
	 * 构造方法
	 * 
	 * @param url
	 *            请求的url
	 * @param method
	 *            请求的方法
	 */
	public RequestParams(String url, HttpMethod method) {
		// No check is made here; a null url fails in getUrlWithQueryString once query params
		// exist, because that method searches the url for '?'.
		this.mUrl = url;
		this.mMethod = method;
	}

	/**
	 * 返回queryParams集合
	 */
	private List<NameValuePair> getQueryParamsList() {

		// Copies every query entry into a BasicNameValue pair for URLEncodedUtils; it is called
		// only after queryParams was found non-null.
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		for (Map.Entry<String, String> entry : queryParams.entrySet()) {
			params.add(new BasicNameValue(entry.getKey(), entry.getValue()));
		}

		return params;
	}

	/**
	 * 添加
	 */
	public void addEntityFileParam(String key, String value) {

		if (null == entityFileParams) {
			// Created on the first add. Values are local file paths opened by
			// getRequestBodyWithParams, and a null key there means that file is sent as the whole
			// body.
			this.entityFileParams = Collections.synchronizedMap(new HashMap());
		}
		this.entityFileParams.put(key, value);
	}

	/**
	 * 添加
	 */
	public void addEntityStringParam(String key, String value) {

		if (null == entityStringParams) {
			// Created on the first add; a null key with a value makes getRequestBodyWithParams
			// send that value as the entire form-encoded body.
			this.entityStringParams = Collections.synchronizedMap(new HashMap());
		}
		this.entityStringParams.put(key, value);
	}

	/**
	 * 添加 Header 参数
	 */
	public void addHeaderParam(String key, double value) {
		// Numeric values are stored as their String.valueOf text, so 2.5 gives "2.5" and 2.0 gives
		// "2.0".
		addHeaderParam(key, String.valueOf(value));
	}

	/**
	 * 添加 Query 参数
	 */
	public void addQueryParam(String key, double value) {
		addQueryParam(key, String.valueOf(value));
	}

	/**
	 * 检查每个参数，不能出现错误参数
	 */
	public void checkParams() {
		if (queryParams != null) {
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
			}
		}

		// Header values must be non-empty: an empty or null value throws IllegalArgumentException
		// naming the key before any Headers are built.
		if (headerParams != null) {
			for (Map.Entry<String, String> entry : headerParams.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (TextUtils.isEmpty(value)) {
					throw new IllegalArgumentException("The \"header param\" key \"" + key + "\", it's value is null");
				}
			}
		}

		if (entityStringParams != null) {
			for (Map.Entry<String, String> entry : entityStringParams.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
			}
		}

		if (entityFileParams != null) {
			for (Map.Entry<String, String> entry : entityFileParams.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// A file value must name a path because the body builder opens it as a File; an
				// empty or null value throws here instead.
				if (TextUtils.isEmpty(value)) {
					throw new IllegalArgumentException("The \"entity file\" key \"" + key + "\", it's value is null");
				}
			}
		}
	}

	/**
	 * 清空 Header 参数
	 */
	public void clearHeaderParams() {
		// Drops the map itself, not just its entries, so getHeadersWithParams returns null
		// afterwards and the next add starts a new map.
		if (this.headerParams == null) {
			return;
		} else {
			this.headerParams.clear();
			this.headerParams = null;
		}
	}

	/**
	 * 清空 Query 参数
	 */
	public void clearQueryParams() {
		// With the field null, getUrlWithQueryString returns the bare url until a query param is
		// added again.
		if (this.queryParams == null) {
			return;
		} else {
			this.queryParams.clear();
			this.queryParams = null;
		}
	}

	public String getContentType() {
		return mContentType;
	}

	public Headers getHeadersWithParams() {

		if (headerParams == null) {
			return null;
		}

		// An empty map also yields null, so callers get no Headers object rather than an empty
		// one.
		if (headerParams.size() == 0) {
			return null;
		}

		Headers.Builder builder = new Headers.Builder();

		for (Map.Entry<String, String> entry : headerParams.entrySet()) {

			// The map holds one value per key, so each header name is added once even though the
			// builder would accept repeats.
			builder.add(entry.getKey(), entry.getValue());
		}

		return builder.build();
	}

	public HttpMethod getMethod() {
		return mMethod;
	}

	public RequestBody getRequestBodyWithParams() throws FileNotFoundException {

		// Returns no body at all when neither form-string nor file params were added.
		if (null == entityStringParams && null == entityFileParams) {
			return null;
		}

		// With no files, string params become a form-urlencoded FormBody; entries with a null
		// value are skipped.
		if (entityFileParams == null) {

			// Builds new {@link FormBody} objects.
			FormBody.Builder builder = new FormBody.Builder();

			/*
			 * entityStringParams是key-value集合，每个request需要添加for循环，访问key-value
			 */
			for (Map.Entry<String, String> entry : entityStringParams.entrySet()) {

				// A null key with a value short-circuits: that value becomes the entire body and
				// any entries already added are dropped, e.g. {null: "a=1&b=2"} sends exactly
				// a=1&b=2.
				if (null == entry.getKey() && null != entry.getValue()) {
					return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), entry.getValue());
				} else if (null != entry.getKey() && null != entry.getValue()) {
					builder.add(entry.getKey(), entry.getValue());
				}
			}

			return builder.build();
		} else if ("FaceSwap".equals(getUploadType()) && entityFileParams != null) {

			// For the FaceSwap upload type, the first file entry with a non-null path, in HashMap
			// iteration order, is sent alone as a raw octet-stream body; if every path is null, an
			// empty form body results.
			FormBody.Builder builder = new FormBody.Builder();

			for (Map.Entry<String, String> entry : entityFileParams.entrySet()) {

				if (null != entry.getValue()) {
					String fileName = entry.getValue();
					File f = new File(fileName);
					if (!f.exists()) {
						throw new FileNotFoundException("entity file not found!");
					} else {
						return RequestBody.create(MediaType.parse("application/octet-stream"), f);
					}
				}
			}
			return builder.build();
		} else { // 执行 entityFileParams != null 和 getUploadType != "FaceSwap"
					// Builds new {@link MultipartBody} objects.
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

			// Any other upload type with files builds a multipart form: each file becomes a part
			// named by its key with the file name "filename", and string params follow as plain
			// parts.
			if (null != entityFileParams) {

				for (Map.Entry<String, String> entry : entityFileParams.entrySet()) {
					String fileName = entry.getValue();
					File f = new File(fileName);
					// A missing file aborts the whole body with FileNotFoundException, even if
					// earlier parts were already added.
					if (!f.exists()) {
						throw new FileNotFoundException("entity file not found!");
					} else {
						// A null key sends that single file as the whole body with a
						// text/x-markdown type, discarding the multipart builder.
						if (null == entry.getKey()) {
							return RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), f);
						} else {
							builder.addFormDataPart(entry.getKey(), "filename", RequestBody.create(null, f));
						}
					}
				}
			}

			if (null != entityStringParams) {

				/*
				 * entityStringParams是key-value集合，每个request需要添加for循环，访问key-value
				 */
				for (Map.Entry<String, String> entry : entityStringParams.entrySet()) {

					// Same null-key rule as the form case: the value alone becomes a
					// form-urlencoded body, dropping every file part already added.
					if (null == entry.getKey() && null != entry.getValue()) {
						return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
								entry.getValue());
					} else if (null != entry.getKey() && null != entry.getValue()) {
						builder.addFormDataPart(entry.getKey(), entry.getValue());
					}
				}
			}

			return builder.build();
		}
	}

	public HttpCacheType getRequestCacheType() {
		return mCacheType;
	}

	/**
	 * Returns this instance itself, so a tag set from it refers to this params object by
	 * reference.
	 */
	public Object getTagWithParams() {
		return this;
	}

	public String getUploadType() {
		return mUploadType;
	}

	/**
	 * 将url和queryParams参数拼接
	 */
	public String getUrlWithQueryString() {

		// 获取请求的url
		String url = this.mUrl;

		// Without query params, the stored url is returned unchanged. Otherwise the pairs are
		// UTF-8 encoded and joined with '&', then appended after '?' or '&' depending on whether
		// the url already has a query: "/upload" with x=1 gives "/upload?x=1", and "/upload?y=2"
		// gives "/upload?y=2&x=1".
		if (queryParams != null) {

			// 获取请求的参数
			String params = URLEncodedUtils.format(getQueryParamsList(), ENCODING);

			// 判断url中是否带有参数
			if (url.indexOf("?") == -1) {
				// 前面不带参数
				url = url + "?" + params;
			} else {
				// 前面带有参数
				url = url + "&" + params;
			}
		}
		return url;
	}

	public void setContentType(String contentType) {
		mContentType = contentType;
	}

	public void setRequestCacheType(HttpCacheType cacheType) {
		mCacheType = cacheType;
	}

	public void setUploadType(String type) {
		mUploadType = type;
	}

	/**
	 * Prints only the url, unlike toString, which adds the method and every non-empty parameter
	 * map.
	 */
	public String toShortString() {
		String result = "<url>:" + mUrl;
		return result;
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append("<url>:" + mUrl);
		sb.append(";<method>:" + mMethod);

		if (queryParams != null && queryParams.size() != 0) {

			sb.append(";<queryParams>:");
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
				sb.append(";");
			}
		}

		if (headerParams != null && headerParams.size() != 0) {

			sb.append("<headerParams>:");
			for (Map.Entry<String, String> entry : headerParams.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
				sb.append(";");
			}
		}
		if (entityStringParams != null && entityStringParams.size() != 0) {

			sb.append("<entityStringParams>:");
			for (Map.Entry<String, String> entry : entityStringParams.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
				sb.append(";");
			}
		}

		// File params show their path after a [FILE] marker; only the path is printed, never the
		// file contents.
		if (entityFileParams != null && entityFileParams.size() != 0) {

			sb.append("<entityFileParams>:");
			for (Map.Entry<String, String> entry : entityFileParams.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append("[FILE]");
				sb.append(entry.getValue());
				sb.append(";");
			}
		}

		return sb.toString();
	}

	/**
	 * 添加 Header 参数
	 */
	public void addHeaderParam(String key, float value) {
		addHeaderParam(key, String.valueOf(value));
	}

	/**
	 * 添加 Query 参数
	 */
	public void addQueryParam(String key, float value) {
		addQueryParam(key, String.valueOf(value));
	}

	/**
	 * 添加 Header 参数
	 */
	public void addHeaderParam(String key, int value) {
		addHeaderParam(key, String.valueOf(value));
	}

	/**
	 * 添加 Query 参数
	 */
	public void addQueryParam(String key, int value) {
		addQueryParam(key, String.valueOf(value));
	}

	/**
	 * 添加 Header 参数
	 */
	public void addHeaderParam(String key, long value) {
		addHeaderParam(key, String.valueOf(value));
	}

	/**
	 * 添加 Query 参数
	 */
	public void addQueryParam(String key, long value) {
		addQueryParam(key, String.valueOf(value));
	}

	/**
	 * 添加 Header 参数
	 */
	public void addHeaderParam(String key, String value) {
		// Follows the same lazy creation as the entity maps; a repeated key replaces the earlier
		// value.
		if (null == headerParams) {
			this.headerParams = Collections.synchronizedMap(new HashMap());
		}
		this.headerParams.put(key, value);
	}

	/**
	 * 添加 Query 参数
	 */
	public void addQueryParam(String key, String value) {

		if (null == queryParams) {
			this.queryParams = Collections.synchronizedMap(new HashMap<String, String>() {

			});
		}
		// Query pairs reach the URL in HashMap iteration order, not in the order they were added.
		this.queryParams.put(key, value);
	}

	/**
	 * 添加 Header 参数
	 */
	public void addHeaderParam(String key, boolean value) {
		addHeaderParam(key, String.valueOf(value));
	}

	/**
	 * 添加 Query 参数
	 */
	public void addQueryParam(String key, boolean value) {
		addQueryParam(key, String.valueOf(value));
	}

}
