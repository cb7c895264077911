/*
 * Blocking HTTP helpers over one shared OkHttpClient. The GET and POST calls return a Message
 * (status in what, text in obj), a status code, a response string or a parsed JSONObject.
 * getParamsQuery and appendParams build query strings from Bundles. The JSONObject methods add
 * retry and parsing on top of the same request code, and sign hashes sorted parameters plus a
 * secret through EncoderUtils.encodeMD5. Every call executes on the calling thread, so Android
 * forbids running them on the main thread; most of them set a TrafficStats tag on that thread
 * first.
 */
package com.iqiyi.hcim.utils.http;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.encode.EncoderUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ImHttpIpv6Utils {

	private static final String TAG = "ImHttpIpv6Utils";

	public static final String UTF_8 = "UTF-8";

	/**
	 * Base value added into the TrafficStats tag set before each request.
	 */
	private static final int THREAD_ID = 999999;

	private final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * Shared by every request in this class and built with default OkHttp settings.
	 */
	private static final OkHttpClient okHttpClient = (new OkHttpClient.Builder()).build();

	/**
	 * Build the URL with the additional params. For example, given a baseUrl
	 * "http://host.example/get" and parameters [a=1, b=2], the result would be
	 * "http://host.example/get?a=1&b=2"
	 *
	 * @param baseUrl The base URL to append the parameters to
	 * @param params  The parameters to add to the URL
	 * @return the URL with the parameters appended
	 */
	public static String appendParams(String baseUrl, Bundle params) {
		if (baseUrl == null || params == null) {
			return baseUrl;
		}
		// Adds a separator only when there are parameters and the URL does not already end in one.
		// For example, "h/get" with a=1 becomes "h/get?a=1", and "h/get?x=0" becomes
		// "h/get?x=0&a=1".
		if (!params.isEmpty() && !baseUrl.endsWith("?") && !baseUrl.endsWith("&")) {
			baseUrl += baseUrl.contains("?") ? "&" : "?";
		}
		String url = null;
		try {
			url = baseUrl + getParamsQuery(params);
		} catch (UnsupportedEncodingException e) {
			L.w(TAG, "appendParams", e);
			// On encoding failure the URL keeps any separator just added but carries no
			// parameters.
			url = baseUrl;
		}

		return url;
	}

	public static Message doGetRequest(String url) {
		Message message = new Message();
		if (TextUtils.isEmpty(url)) {
			// A what of -1 marks a local failure, kept apart from the HTTP statuses stored on
			// success.
			message.what = - 1;
			message.obj = "Url is null.";
			return message;
		}
		L.i("ipv6HttpUtils performGetRequest, Url: " + url);
		Request request = new Request.Builder().url(url).build();
		// The Random is seeded with 100 on each call, so its first nextInt, and with it the tag,
		// is the same for every request.
		TrafficStats.setThreadStatsTag(THREAD_ID + (new Random(100)).nextInt());
		try {
			Response response = okHttpClient.newCall(request).execute();
			message.what = response.code();
			// The body is read whatever the status, so error pages also arrive in obj with their
			// code in what.
			message.obj = response.body().string();
			response.body().close();
			return message;
		} catch (IOException e) {
			e.printStackTrace();
			message.what = - 1;
			message.obj = e.getMessage();
			return message;
		}
	}

	public static String doGetRequestForString(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		L.i("ipv6HttpUtils performGetRequest, Url: " + url);
		Request request = new Request.Builder().url(url).build();
		TrafficStats.setThreadStatsTag(THREAD_ID + (new Random(100)).nextInt());
		try {
			Response response = okHttpClient.newCall(request).execute();
			String responseString = response.body().string();
			// A non-2xx status, an empty success body and an IOException all produce the empty
			// string.
			boolean isSucceed = response.isSuccessful();
			response.body().close();
			if (isSucceed) {
				L.i("ipv6HttpUtils performGetRequest, Res: " + responseString);
				return responseString;
			}
			L.i("ipv6HttpUtils response failed, Res: " + responseString);
			return "";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static Message doPostFile(String url, File file) {

		// file must be non-null; it is sent as a single multipart part named "file" under its own
		// file name.
		RequestBody fileBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("file", file.getName(),
						RequestBody.create(MediaType.parse("multipart/form-data"), file))
				.build();

		Request request = new Request.Builder()
				.header("content-type", "multipart/form-data")
				.url(url)
				.post(fileBody)
				.build();

		Message message = new Message();
		try {
			Response e = okHttpClient.newCall(request).execute();
			int responseCode = e.code();
			L.d("doPostFile", responseCode + " | " + e.message());
			message.what = responseCode;
			// obj holds the HTTP reason phrase, not the response body.
			message.obj = e.message();
			e.close();
			return message;
		} catch (IOException e) {
			e.printStackTrace();
			// what keeps its default 0 here, while the other Message method uses -1 for failures.
			message.obj = e.getMessage();
			return message;
		}
	}

	public static String doPostJsonRequest(String url, Bundle params, String json) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(json)) {
			return "";
		}
		if (params != null) {
			try {
				// The separator is added even for an empty Bundle, e.g. url "h/p" becomes "h/p?".
				// If encoding throws, url is left unchanged, because the exception comes before
				// the concatenation.
				url += (url.contains("?") ? "&" : "?") + getParamsQuery(params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		RequestBody body = RequestBody.create(JSON, json);
		L.i("ipv6HttpUtils doPostRequestForString, Url: " + url + "\nPARAMS: " + body.toString());
		Request request = new Request.Builder().url(url).post(body).build();
		TrafficStats.setThreadStatsTag(THREAD_ID + (new Random(100)).nextInt());
		try {
			Response response = okHttpClient.newCall(request).execute();
			String responseString = response.body().string();
			boolean isSucceed = response.isSuccessful();
			response.body().close();
			if (isSucceed) {
				L.i("ipv6HttpUtils doPostRequestForString, Res: " + responseString);
				return responseString;
			}
			L.i("ipv6HttpUtils response failed, Res: " + responseString);
			return "";
		} catch (IOException e) {
			L.d(TAG, "okhttp exception: " + e);
			e.printStackTrace();
		}
		return "";
	}

	public static int doPostRequestCode(String url, RequestBody body) {
		if (TextUtils.isEmpty(url) || body == null) {
			// Returns -1 for missing input or an IOException; otherwise it returns whatever HTTP
			// status came back.
			return - 1;
		}
		L.i("ipv6HttpUtils doPostRequestCode, Url: " + url + "\nPARAMS: " + body.toString());
		Request request = new Request.Builder().url(url).post(body).build();
		TrafficStats.setThreadStatsTag(THREAD_ID + (new Random(100)).nextInt());
		try {
			Response response = okHttpClient.newCall(request).execute();
			int responseCode = response.code();
			response.body().close();
			L.i("ipv6HttpUtils doPostRequestCode, Res code: " + responseCode);
			return responseCode;
		} catch (IOException e) {
			L.d(TAG, "okhttp exception: " + e);
			e.printStackTrace();
		}
		return - 1;
	}

	/**
	 * Same read, close and success check as doGetRequestForString, but with the caller's body
	 * posted.
	 */
	public static String doPostRequestForString(String url, RequestBody body) {
		if (TextUtils.isEmpty(url) || body == null) {
			return "";
		}
		L.i("ipv6HttpUtils doPostRequestForString, Url: " + url + "\nPARAMS: " + body.toString());
		Request request = new Request.Builder().url(url).post(body).build();
		TrafficStats.setThreadStatsTag(THREAD_ID + (new Random(100)).nextInt());
		try {
			Response response = okHttpClient.newCall(request).execute();
			String responseString = response.body().string();
			boolean isSucceed = response.isSuccessful();
			response.body().close();
			if (isSucceed) {
				L.i("ipv6HttpUtils doPostRequestForString, Res: " + responseString);
				return responseString;
			}
			L.i("ipv6HttpUtils response failed, Res: " + responseString);
			return "";
		} catch (IOException e) {
			L.d(TAG, "okhttp exception: " + e);
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Joins each key in the Bundle's key set order as key=value with "&", URL-encoding both parts.
	 * Null values become empty, e.g. a=1 and b=null give "a=1&b=". An empty Bundle gives "".
	 */
	private static String getParamsQuery(Bundle bundle) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : bundle.keySet()) {
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			sb.append(URLEncoder.encode(key, UTF_8)).append("=")
					.append(URLEncoder.encode(bundle.get(key) != null ? bundle.get(key).toString() : "", UTF_8));
		}
		return sb.toString();
	}

	/**
	 * @param url    The URL to call upon to execute a GET request
	 * @param params Parameters to include in the URL
	 * @param retry  Whether to retry on failure
	 * @return JSON object associated with the response
	 */
	public static JSONObject performGetRequest(String url, Bundle params, boolean retry) {
		// Null params return an empty object without any request, even though appendParams itself
		// accepts null.
		if (TextUtils.isEmpty(url) || params == null) {
			return new JSONObject();
		}

		String urlWithParam = appendParams(url, params);
		L.i("ipv6HttpUtils performGetRequest, Url: " + urlWithParam);
		Request request = new Request.Builder().url(urlWithParam).build();
		TrafficStats.setThreadStatsTag(THREAD_ID + (new Random(100)).nextInt());
		JSONObject result = null;
		// One attempt without retry and three with it; the loop ends at the first response that
		// parses as JSON.
		int numRetryLeft = 1;
		if (retry) {
			numRetryLeft = 3;
		}
		while (numRetryLeft > 0 && result == null) {
			try {
				Response response = okHttpClient.newCall(request).execute();
				String responseString = response.body().string();
				if (response.isSuccessful()) {
					L.i("ipv6HttpUtils performGetRequest, Res: " + responseString);
					// Malformed JSON in a 2xx body leaves result null, so that attempt counts as
					// failed and is retried.
					result = new JSONObject(responseString);
				} else {
					L.i("ipv6HttpUtils response failed, Res: " + responseString);
				}
				response.body().close();
			} catch (IOException e) {
				L.d(TAG, "okhttp exception: " + e);
				e.printStackTrace();
			} catch (JSONException e) {
				L.d(TAG, "response to json failed : " + e);
				e.printStackTrace();
			}
			--numRetryLeft;
		}
		// Callers never receive null: exhausted attempts give an empty JSONObject.
		if (result == null) {
			result = new JSONObject();
		}

		return result;
	}

	public static JSONObject performPostJsonRequest(String url, Bundle params, String json) {
		L.i("ipv6HttpUtils performPostJsonRequest, Url: " + url
				+ "\nPARAMS: " + String.valueOf(params) + "\nJSON: " + json);
		// A missing url or json, or any request failure, gives "". The JSONObject constructor
		// rejects that string, so the result is an empty object.
		String responseString = doPostJsonRequest(url, params, json);
		L.i("ipv6HttpUtils performPostJsonRequest, Res: " + responseString);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseString);
		} catch (Throwable e) {
			L.w(TAG, "performPostJsonRequest", e);
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}

	/**
	 * @param url  The URL to call upon to execute a POST request
	 * @param body The body of the request to include in the request
	 * @param retry  Whether to retry on failure
	 * @return JSON object associated with the response
	 */
	public static JSONObject performPostRequest(String url, RequestBody body, boolean retry) {
		// Same empty-object result for missing input as performGetRequest, without making a
		// request.
		if (TextUtils.isEmpty(url) || body == null) {
			return new JSONObject();
		}

		JSONObject result = null;
		int numRetryLeft = 1;
		if (retry) {
			numRetryLeft = 3;
		}
		while (numRetryLeft > 0 && result == null) {
			// The same body object is sent on each attempt.
			String responseString = doPostRequestForString(url, body);
			// An empty string covers an HTTP failure, an IOException and an empty success body
			// alike, and each of these uses up one attempt.
			if (!TextUtils.isEmpty(responseString)) {
				try {
					result = new JSONObject(responseString);
				} catch (JSONException e) {
					L.d(TAG, "response to json failed : " + e);
					e.printStackTrace();
				}
			}
			--numRetryLeft;
		}
		if (result == null) {
			result = new JSONObject();
		}

		return result;
	}

	/**
	 * 签名方法
	 *
	 * @param params map 集合
	 * @param secret 密钥
	 * @return 返回16进制md5
	 */

	public static String sign(Map<String, String> params, String secret) {
		// 通过TreeMap 按 key 排序
		Map<String, String> treeMap = new TreeMap<>(params);
		// 从 key值中删除 sign
		treeMap.remove("sign");

		// Builds "key=value|" for each remaining key in ascending key order, then appends the
		// secret, with null values written as empty. For example, a=1, b=2 and sign=x with secret
		// s hash "a=1|b=2|s". The TreeMap copy cannot hold a null key under natural ordering.
		StringBuilder selfSortParamsString = new StringBuilder();
		for (String key : treeMap.keySet()) {
			String tempkey = key;
			String value;
			if (treeMap.get(key) == null) {
				value = "";
			} else {
				value = treeMap.get(key);
			}
			selfSortParamsString.append(tempkey).append("=")
					.append(value).append("|");
		}
		selfSortParamsString.append(secret);
		// Returns the string form from encodeMD5, which is empty when MD5 is unavailable.
		return EncoderUtils.encodeMD5(selfSortParamsString.toString());
	}
}
