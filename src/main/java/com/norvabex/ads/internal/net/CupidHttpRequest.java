/*
 * Sends an HTTP GET for the first URL passed to execute, on the AsyncTask background thread, and
 * reports the outcome to an IHttpCallback as a result map plus one of the HTTP_SEND_* codes.
 * doInBackground checks the URL, then sendRequest makes one attempt and passes any failure to
 * handleFailure, which either calls sendRequest again with the next timeout or reports the
 * failure. The attempt count, the current timeout and url are instance fields shared across these
 * recursive calls. The callback runs on the background thread, not the UI thread.
 */
package com.norvabex.ads.internal.net;

import android.os.AsyncTask;

import com.norvabex.ads.internal.common.CupidUtils;
import com.norvabex.ads.internal.common.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class CupidHttpRequest extends AsyncTask<String, Void, Void>{
    private IHttpCallback callback;
    // 默认超时7s
    private int timeoutMillis = 7000;
    // HTTP重新请求次数。默认重试2次
    private int maxRetries = 2;
    /**
     * Counts attempts made so far, including the first, because sendRequest increments it before
     * sending; buildResult reports it as retriedTimes.
     */
    private int retryCount = 0;
    /**
     * Per-attempt timeouts: entry i is the timeout for attempt i+1.
     */
    private List<Integer> retryTimeouts;
    // Http请求URL
    private String url;
    private int adType;
    /**
     * Status codes passed as requestStatus to ResponseCallback.
     */
    public static final int HTTP_SEND_SUCCESS = 0;
    public static final int HTTP_SEND_TIMEOUT = 1;
    public static final int HTTP_SEND_HTTPERR = 2;
    public static final int HTTP_SEND_PARAMERR = 3;
    /**
     * Keys of the map built by buildResult.
     */
    public static final String RETRIED_TIMES = "retriedTimes";
    public static final String DURATION = "duration";
    public static final String RESPONSE_DATA = "responseData";
    public static final String AD_TYPE = "adType";

    /**
     * 实例化一个http请求
     * @param adType 广告类型，随回调结果返回
     * @param httpTimeouts 每次请求的超时时间(单位ms)，size为请求次数
     * @param callback 回调接口
     */
    public CupidHttpRequest(int adType, List<Integer> httpTimeouts, IHttpCallback callback ) {
        this.callback = callback;
        this.adType = adType;

        // With a null or empty list, the defaults of 7000 ms and 2 attempts remain.
        if (httpTimeouts != null) {
            this.retryTimeouts = httpTimeouts;
            if (httpTimeouts.size() > 0) {
                // The list size is the total number of attempts, not the number of extra retries.
                this.maxRetries = httpTimeouts.size();
                this.timeoutMillis = httpTimeouts.get(0);
            }
        }
    }

    // 回调接口
    public interface IHttpCallback {
        void ResponseCallback(Map<String, Object> httpRequestReport, int requestStatus);
    }

    @Override
    protected Void doInBackground(String... httpUrl) {
        URI uri;
        url = httpUrl[0];
        try {
            // 转换urlStr发送请求
            uri = new URI(url);
        } catch (Exception e) {
            // A malformed URL is reported at once with duration 0 and no attempt counted.
            callback.ResponseCallback(buildResult(0,"URI exchange error: " + e.getMessage() + ", url: " + url), HTTP_SEND_PARAMERR);
            return null;
        }

        if (uri.getHost() == null) {
            callback.ResponseCallback(buildResult(0,"domain is null, url: " + url), HTTP_SEND_PARAMERR);
        } else {
            sendRequest(uri);
        }

        return null;
    }

    private void sendRequest(URI uri) {
        retryCount++;
        String responseData;
        int httpCode;
        int duration = 0; // 单位ms

        // A timeout outside 0 to 10000 ms, including one taken from the list, is replaced by 5000
        // ms.
        if (timeoutMillis < 0 || timeoutMillis > 10000 ) {
            timeoutMillis = 5000;
        }

        BasicHttpParams httpParameters = new BasicHttpParams();
        // 禁止HttpGet 302跳转
        HttpClientParams.setRedirecting(httpParameters, false);
        // 设置超时时间
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutMillis);
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutMillis);
        // 设置TCP NoDelay
        HttpConnectionParams.setTcpNoDelay(httpParameters, false);
        DefaultHttpClient client = new DefaultHttpClient(httpParameters);

        try {
            HttpGet httpGet = new HttpGet(uri);
            // 增加Host头域
            httpGet.setHeader("Host", uri.getHost());
            httpGet.setHeader("User-Agent", android.os.Build.MODEL);
            // 计算HTTP的执行时间
            long curTime = new Date().getTime();
            HttpResponse response = client.execute(httpGet);
            // Only the execute call is timed, so duration stays 0 when execute throws.
            duration = (int) (new Date().getTime() - curTime);

            // 读取返回信息
            httpCode = response.getStatusLine().getStatusCode();
            if (httpCode == 200 ) {
                responseData = readResponseBody(response);
                if (CupidUtils.isValidStr(responseData)) {
                    callback.ResponseCallback(buildResult(duration, responseData), HTTP_SEND_SUCCESS);
                } else {
                    // A 200 reply whose body fails isValidStr is treated as a parameter error and
                    // may be retried.
                    handleFailure(uri, duration,"httpCode: " + httpCode + ", response is null：" + url, HTTP_SEND_PARAMERR);
                }
            } else {
                handleFailure(uri, duration, "httpCode: " + httpCode + ", url: " + url, HTTP_SEND_HTTPERR);
            }
        } catch (ConnectTimeoutException ctException) {
            handleFailure(uri, duration, "ConnectTimeout: " + ctException.getMessage(), HTTP_SEND_TIMEOUT);
        }catch (SocketTimeoutException stException) {
            handleFailure(uri, duration, "SocketTimeout: " + stException.getMessage(), HTTP_SEND_TIMEOUT);
        }catch (AssertionError ae) {
            handleFailure(uri, duration, "AssertionError: " + ae.toString(), HTTP_SEND_PARAMERR);
        }catch (Exception e) {
            handleFailure(uri, duration, "Exception: " + e.toString(), HTTP_SEND_PARAMERR);
        } finally {
            // Retries run recursively from inside the catch blocks, so this client is shut down
            // only after every nested attempt has returned.
            client.getConnectionManager().shutdown();
        }
    }


    private void handleFailure(URI uri, int duration, String responseData, int failCode) {
        // For example, with timeouts [3000, 5000, 8000], after the first failure retryCount is 1
        // and the next attempt uses get(1) = 5000. The index never goes past the list, because
        // maxRetries equals its size.
        if (retryCount < maxRetries) {
            // 设置下次超时时间(单位ms)
            if (retryTimeouts != null && retryTimeouts.size() > 0) {
                timeoutMillis = retryTimeouts.get(retryCount);
            }
            Logger.logDebugChunked("HttpRetry(): retriesTimes: " + retryCount + ", url: " + url);
            sendRequest(uri);
        } else if (retryCount == maxRetries && timeoutMillis == 7000) {
            // 重试次数用尽且当前超时时间为7000ms，则改用https再请求一次
            try {
                // This replaces every occurrence of http: in url. The field itself is changed, so
                // later messages and results show the new URL.
                url = url.replace("http:", "https:");
                uri = new URI(url);
                Logger.logDebugChunked("HttpRetry(): retriesTimes: " + retryCount + ", url: " + url);
                sendRequest(uri);
            } catch (Exception e) {
                // A URI error while switching schemes is reported with the previous failure's
                // message appended.
                callback.ResponseCallback(buildResult(duration, "url: " + url + ",msg: " + responseData), HTTP_SEND_PARAMERR);
            }
        } else {
            // The final failure is reported with the failCode and message of the last attempt.
            callback.ResponseCallback(buildResult(duration, responseData), failCode);
        }

    }
    private Map<String, Object> buildResult(int duration, String responseData) {
        Logger.logDebugChunked("generateHttpResult(): http duration: " + duration);
        //封装HTTPReport
        Map<String, Object> httpRequestReport = new HashMap<>();
        httpRequestReport.put(RETRIED_TIMES, retryCount);
        httpRequestReport.put(DURATION, duration);
        httpRequestReport.put(RESPONSE_DATA, responseData);
        httpRequestReport.put(AD_TYPE, adType);

        return httpRequestReport;
    }

    /**
     * Each line is followed by a newline, so a non-empty body ends with one. Bytes are decoded
     * with the platform default charset. A null response gives an empty string.
     */
    private String readResponseBody(HttpResponse response) throws IOException {
        String response_string = "";
        StringBuilder sb = new StringBuilder();
        if(response != null) {
            InputStream inputstream = response.getEntity().getContent();
            InputStreamReader inputstreamreader = new InputStreamReader(inputstream);
            BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
            try {
                String readLineContent;
                while ((readLineContent = bufferedreader.readLine()) != null) {
                    sb.append(readLineContent).append('\n');
                }
            } finally {
                bufferedreader.close();
            }

            response_string = sb.toString();
        }
        return response_string;
    }

}
