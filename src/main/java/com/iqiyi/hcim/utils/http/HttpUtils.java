/*
 * Sends HTTP requests through HttpURLConnection with 10-second connect and read timeouts: GET,
 * form-style POST, JSON-body POST and a PUT file upload. Bundle parameters become a URL-encoded
 * query string, and UTF-8 response bodies are parsed into JSONObject. The perform* methods build
 * and log the URL, call the do*ForString or doPostJsonRequest readers, which call the private
 * connection builders, which call getParamsQuery. Failures are logged and turned into null, -1 or
 * an empty JSONObject instead of being thrown. sign computes an MD5 signature over sorted
 * parameters plus an app key and shares no state with the request code.
 */
package com.iqiyi.hcim.utils.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.encode.EncoderUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Http工具类
 */
public class HttpUtils {
    /** UTF_8编码方式 */
    public static final String UTF_8 = "UTF-8";
    /**
     * 执行Post请求
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return Post请求发起后获取到的HTTP链接对象
     * @throws IOException
     */
    private static HttpURLConnection doPostRequest(String url, Bundle params) throws IOException {
        // The connection is returned still open with no response read; the caller must trigger the
        // exchange (for example with getResponseCode) and then disconnect.
        HttpURLConnection connection;
        OutputStream output = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setDoInput(true);
            // No request method is set; once output is enabled and its stream is requested,
            // HttpURLConnection sends the request as POST.
            connection.setDoOutput(true);

            // With null params no body stream is opened, and output stays null when it reaches the
            // finally block.
            if (null != params) {
                output = connection.getOutputStream();
                String query = getParamsQuery(params);
                // The body is the same key=value&... text that getParamsQuery builds for URLs; no
                // Content-Type header is set here.
                output.write(query.getBytes(UTF_8));
                output.flush();
            }
        } finally {
            CodeUtils.closeStream(output);
        }

        return connection;
    }

    /**
     * 执行GET请求
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return GET请求发起后获取到的HTTP链接对象
     * @throws IOException
     */
    private static HttpURLConnection doGetRequest(String url, Bundle params) throws IOException {
        // "?" is added unconditionally, so this assumes the URL has no query yet; in this class it
        // is only called with null params.
        if (null != params) {
            String query = getParamsQuery(params);
            url = url + "?" + query;
        }

        // Opening the connection does not contact the server; the request goes out when the caller
        // reads the response code or input stream.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(10000);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * 执行附件上传
     *
     * @param httpUrl    请求地址
     * @param strFilePath 本地文件路径
     * @param params     请求参数
     * @return 上传请求发起后获取到的HTTP链接对象
     * @throws Exception
     */
    public static HttpURLConnection doPutUpload(String httpUrl, String strFilePath, Bundle params) throws Exception {
        // TextUtils.isEmpty is true for both null and "", so either case is rejected before any
        // network work.
        if (TextUtils.isEmpty(httpUrl) || TextUtils.isEmpty(strFilePath)) {
            throw new NullPointerException("url or path is invalid.");
        }

        HttpURLConnection connection;
        OutputStream outputStream = null;

        try {
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();

            //set header
            connection.setRequestMethod("PUT");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // Here the Bundle entries become request headers, not query parameters; createHeader
            // builds a one-entry Bundle of this shape.
            if (null != params && !params.isEmpty()) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    connection.setRequestProperty(key, params.getString(key));
                }
            }

            outputStream = connection.getOutputStream();
            FileInputStream inputStream = new FileInputStream(strFilePath);
            // The whole file is read into memory before being written; if no array comes back, the
            // PUT is still sent but with no body.
            byte[] buffer = CodeUtils.parseInputStream2ByteArray(inputStream);
            if (buffer != null) {
                outputStream.write(buffer);
                outputStream.flush();
            }
        } finally {
            CodeUtils.closeStream(outputStream);
        }

        // As with doPostRequest, the caller reads the response and disconnects.
        return connection;
    }

    /**
     * 执行GET请求，并返回字符串方式的返回结果
     *
     * @param url 请求地址
     * @return String类型的请求结果
     */
    public static String doGetRequestForString(String url) {
        String resultString = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            connection = doGetRequest(url, null);

            // This call sends the request; any status other than 200, including other 2xx codes,
            // leaves the result null.
            int responseCode = connection.getResponseCode();
            L.i("HttpUtils doGetRequestForString, Res code: " + responseCode);

            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                resultString = CodeUtils.parseInputStream2String(inputStream, UTF_8);
                inputStream.close();
            }
        } catch (Throwable e) {
            resultString = null;
            L.w(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return resultString;
    }

    /**
     * 执行POST请求，并返回错误码结果
     * @param url    请求地址
     * @param params 请求参数
     * @return int类型的请求错误码
     */
    public static int doPostRequestCode(String url, Bundle params) {
        // -1 means no status was obtained, which keeps it apart from every real HTTP status code.
        int rtnCode = -1;

        try {
            HttpURLConnection connection = doPostRequest(url, params);
            int responseCode = connection.getResponseCode();
            L.i("HttpUtils doPostRequestCode, Res code: " + responseCode);
            // The body is never read; only the status code matters to callers.
            connection.disconnect();
            rtnCode = responseCode;
        } catch (Throwable e) {
            L.w(e);
        }

        return rtnCode;
    }

    /**
     * 执行POST请求，并返回字符串结果
     * @param url    请求地址
     * @param params 请求参数
     * @return String类型的请求结果
     */
    public static String doPostRequestForString(String url, Bundle params) {
        String resultString = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            connection = doPostRequest(url, params);
            int responseCode = connection.getResponseCode();
            L.i("HttpUtils doPostRequestForString, Res code: " + responseCode);

            // Same rule as the GET reader: only HTTP 200 yields a body string.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                resultString = CodeUtils.parseInputStream2String(inputStream, UTF_8);
                inputStream.close();
            }
        } catch (Throwable e) {
            resultString = null;
            L.w(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return resultString;
    }

    /**
     * 执行提交JSON包体的POST请求
     * @param url 请求地址
     * @param params 请求参数
     * @param JSON 请求包体
     * @return String类型的请求结果
     */
    public static String doPostJsonRequest(String url, Bundle params, String JSON) {
        String rtnStr = null;
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            if (null != params) {
                String query = getParamsQuery(params);
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            outputStream = connection.getOutputStream();
            // A null JSON body throws here and is caught below, giving a null result.
            outputStream.write(JSON.getBytes(UTF_8));
            outputStream.flush();

            // The status code is not checked; for error statuses getInputStream throws
            // IOException, which is caught, so only successful responses produce a string.
            inputStream = connection.getInputStream();
            rtnStr = CodeUtils.parseInputStream2String(inputStream, UTF_8);
            inputStream.close();
        } catch (Throwable e) {
            rtnStr = null;
            L.w(e);
        } finally {
            CodeUtils.closeStream(outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return rtnStr;
    }

    /**
     * 将params参数转换成query构成的字符串，例如{ key=value }转换为key=value
     *
     * @param params 请求参数
     * @return 转义后的query字符串
     * @throws UnsupportedEncodingException
     */
    private static String getParamsQuery(Bundle params) throws UnsupportedEncodingException {
        // Keys follow the Bundle's own key-set order, not sorted order; an empty Bundle yields "".
        StringBuilder query = new StringBuilder();
        boolean first = true;
        for (String key : params.keySet()) {
            if (first) {
                first = false;
            } else {
                query.append("&");
            }
            query.append(URLEncoder.encode(key, UTF_8));
            query.append("=");
            Object obj = params.get(key);
            // Null values become empty strings and other values use toString(), e.g. {a="x y",
            // b=null} encodes to "a=x+y&b=".
            String value = obj == null ? "" : obj.toString();
            query.append(URLEncoder.encode(value, UTF_8));
        }
        return query.toString();
    }

    /**
     * 创建包头Bundle，将新构造的Bundle中添加需要请求到服务器才添加需要的包头字段
     *
     * @param key   包头字段的key
     * @param value 包头字段的value
     */
    public static Bundle createHeader(String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        return params;
    }

    /**
     * 签名算法
     *
     * @param sParaTemp  要签名的参数
     * @param appKey    应用密钥
     * @return String 签名结果字符串
     */
    public static String sign(Map<String, String> sParaTemp, String appKey) {
        // The TreeMap copy sorts keys so the signature does not depend on input order and leaves
        // the caller's map untouched; removing "sign" lets a map that already carries its
        // signature be re-signed to the same value.
        Map<String, String> sPara = new TreeMap<String, String>(sParaTemp);
        sPara.remove("sign"); // 除去sign参数
        StringBuilder query = new StringBuilder();
        Set<String> keySet = sPara.keySet();
        for (String key : keySet) {
            // Values are not URL-encoded and null values become "", e.g. {b="2", a="1"} with key K
            // gives "a=1|b=2|K" before hashing.
            String value = (sPara.get(key) == null ? "" : sPara.get(key));
            query.append(key);
            query.append("=");
            query.append(value);
            query.append("|");
        }
        // 加入到最后：
        query.append(appKey);

        String paramStr = query.toString();

        return EncoderUtils.encodeMD5(paramStr);
    }

    /**
     * 将参数params的内容拼接到指定URL对应的字符串，构成一个完整的访问请求地址
     *
     * @param url    基础请求地址
     * @param params 要添加的参数
     * @return 拼接好的字符串
     */
    public static String appendParams(String url, Bundle params) {
        if (params != null && url != null) {
            if (!(params.isEmpty() || url.endsWith("?") || url.endsWith("&"))) {
                url = url + (url.contains("?") ? "&" : "?");
            }
            try {
                return url + getParamsQuery(params);
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure the URL is returned, including any separator that was
                // already added.
                L.w(e);
            }
        }
        return url;
    }

    /**
     * 执行GET请求
     * @param url 请求地址
     * @param reqParams 请求参数
     */
    public static JSONObject performGetRequest(String url, Bundle reqParams) {
        // A null reqParams or null url leaves the URL unchanged.
        url = HttpUtils.appendParams(url, reqParams);

        L.i("HttpUtils performGetRequest, Url: " + url);
        String res = HttpUtils.doGetRequestForString(url);
        L.i("HttpUtils performGetRequest, Res: " + res);
        JSONObject jsonObject = null;
        try {
            // Any failure to parse res, whether it is null after a failed request or not JSON, is
            // caught as Throwable and replaced by an empty object, so this method never returns
            // null.
            jsonObject = new JSONObject(res);
        } catch (Throwable e) {
            L.w(e);
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }


    /**
     * 执行POST请求，并发送JSON包体
     * @param url 请求地址
     * @param reqParams 请求参数
     * @param JSON 请求包体
     */
    public static JSONObject performPostJsonRequest(String url, Bundle reqParams, String JSON) {
        // reqParams.toString() runs unconditionally, so reqParams must be non-null here even
        // though doPostJsonRequest itself accepts null params.
        L.i("HttpUtils performPostJsonRequest, Url: " + url
                + "\nPARAMS: " + reqParams.toString()
                + "\nJSON: " + JSON);
        String res = HttpUtils.doPostJsonRequest(url, reqParams, JSON);
        L.i("HttpUtils performPostJsonRequest, Res: " + res);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(res);
        } catch (Throwable e) {
            L.w(e);
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * 执行POST请求
     * @param url 请求地址
     * @param reqParams 请求参数
     */
    public static JSONObject performPostRequest(String url, Bundle reqParams) {
        // An empty or null URL returns an empty object before anything is logged or sent.
        if (TextUtils.isEmpty(url)) {
            return new JSONObject();
        }

        // As in performPostJsonRequest, reqParams must be non-null for this log line.
        L.i("HttpUtils performPostRequest, Url: " + url
                + "\nPARAMS: " + reqParams.toString());

        String res = HttpUtils.doPostRequestForString(url, reqParams);
        L.i("HttpUtils performPostRequest, Res: " + res);

        // A null or empty body is turned into an empty object before parsing, so only non-empty,
        // non-JSON text reaches the catch below.
        if (TextUtils.isEmpty(res)) {
            return new JSONObject();
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(res);
        } catch (Throwable e) {
            L.w(e);
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }
}
