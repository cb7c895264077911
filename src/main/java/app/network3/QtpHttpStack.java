/*
 * Sends a Request over the QTP client and turns the reply into an HttpResponse with timing
 * statistics. perform starts the shared QtpClient on first use and picks the URL from the
 * request's send policy. It then copies headers, body and an optional bound DNS address onto a
 * QtpRequest. Plain requests run synchronously and read the whole body as a string. Stream and
 * byte-array requests run asynchronously and return as soon as the body starts, so the caller
 * reads it through a QtpInputStream. Both paths fill one CallStatistics that the request and its
 * performance listener hold.
 */
package app.network3;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norvabex.qtp.AsyncCallback;
import com.norvabex.qtp.QtpClient;
import com.norvabex.qtp.QtpRequest;
import com.norvabex.qtp.QtpStream;
import com.norvabex.qtp.Response;
import com.norvabex.qtp.ResponseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.jalvovia.HttpStack;

import org.velreren.net.Request;
import org.velreren.net.exception.AuthFailureException;

import codec.PayloadCodec;
import response.HttpResponse;
import stats.CallStatistics;
import qtp.stream.QtpInputStream;
import qtp.stream.RequestHelper;
import send.policy.GatewaySendPolicy;
import send.policy.SendPolicy;
import send.policy.SuperPipeSendPolicy;

/**
 * qtp http(s)请求类
 */
public class QtpHttpStack implements HttpStack {
    private QtpClient client;
    private boolean streaming;

    public QtpHttpStack(boolean streaming) {
        this.streaming = streaming;
    }

    /**
     * These requests take the asynchronous path in perform and are built with the streaming
     * QtpRequest flags.
     */
    private boolean isStreamRequest(Request<?> request) {
        return request.isStreamType() || request.getGenericType() == byte[].class;
    }

    /**
     * Maps the client's DNS type code to the stored value: 1 stays 1, 2 becomes 5, 4 becomes 6,
     * and any other code, such as 3, becomes 0.
     */
    private int mapDnsType(long qtpDnsType) {
        if (qtpDnsType == 1) {
            return 1;
        } else if (qtpDnsType == 2) {
            return 5;
        } else if (qtpDnsType == 4) {
            return 6;
        }
        return 0;
    }

    /**
     * Turns a dotted version into a protocol id, for example "2.0" into h2. Unknown or null
     * versions give an empty string.
     */
    private String mapHttpVersion(String version) {
        if (TextUtils.equals(version, "1.0")) {
            return "http/1.0";
        }

        if (TextUtils.equals(version, "1.1")) {
            return "http/1.1";
        }

        if (TextUtils.equals(version, "2.0")) {
            return "h2";
        }

        if (TextUtils.equals(version, "3.0")) {
            return "h3";
        }

        return "";
    }

    /**
     * Returns the B3 trace id header, or null when the header map or the entry is missing.
     */
    private String getTraceId(QtpRequest qtpRequest) {
        Map<String, String> headers = qtpRequest.request().getHeaders();
        if (headers != null) {
            return headers.get("X-B3-TraceId");
        }

        return null;
    }

    /**
     * Blocks the caller for up to 12 seconds until the client reports body start or finish. The
     * one-element array is the hand-off slot between the callback thread and this thread. It ends
     * holding an HttpResponse, an IOException, or null when no callback ran in time.
     */
    private HttpResponse executeStreamRequest(final Request<?> request, final QtpRequest qtpRequest, final CallStatistics callStatistics) throws IOException {
        callStatistics.traceId = getTraceId(qtpRequest);
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final Object[] throwables = {null};
        qtpRequest.setAsyncCallback(new AsyncCallback() {
            @Override
            public void onFinish(Response response, long internalErrorCode, String s) {
                // onFinish stores an error only if onBodyStart has not already filled the slot.
                if (throwables[0] == null) {
                    // A finish that arrives without a body start therefore surfaces as an
                    // IOException carrying the client error code.
                    throwables[0] = new IOException("qtp InternalErrorCode=" + internalErrorCode + ",");
                }
                countDownLatch.countDown();
            }

            @Override
            public void onBodyStart(Response response, QtpStream qtpStream) {
                // Even after the body starts, a non-zero client error code yields an IOException
                // instead of a response.
                long internalErrorCode = qtpRequest.getQtpErrorCode();
                if (internalErrorCode == 0) {
                    throwables[0] = new HttpResponse((int) response.getHttpCode());
                    HttpResponse httpResponse = (HttpResponse) throwables[0];
                    if (response.isSuccess()) {
                        // Only successful responses get a body stream; others return status and
                        // headers with no inputStream.
                        final QtpInputStream inputStream = new QtpInputStream(qtpStream, qtpRequest, response);
                        inputStream.setReadListener(new QtpInputStream.ReadCompleteListener() {
                            @Override
                            public void onReadComplete(long bodyLen) {
                                // The end-of-call statistics are completed here, when the caller
                                // finishes reading, because this path returns before the body
                                // arrives. This happens only for sync requests that have a
                                // performance callback, and the listener then detaches itself from
                                // the stream.
                                if (request.isSyncRequest() && request.getPerformanceDataCallback() != null) {
                                    long now = SystemClock.elapsedRealtime();
                                    callStatistics.responseEndTime = now;
                                    callStatistics.callEndTime = now;
                                    callStatistics.responseDuration = now - callStatistics.bodyStartTime;
                                    callStatistics.bodyLength = bodyLen;
                                    callStatistics.totalDuration = now - callStatistics.startTime;
                                    request.getPerformanceListener().onCallEnd();
                                    request.getPerformanceDataCallback().onRequestEnd(request.generatePerformanceData());
                                    inputStream.setReadListener(null);
                                }
                            }
                        });
                        httpResponse.inputStream = inputStream;
                    }
                    QtpHttpStack.this.fillResponseHeaders(httpResponse, response);
                    QtpHttpStack.this.fillPerformance(callStatistics, response);
                    httpResponse.setScheme(callStatistics.scheme);
                    // Taken after the headers are copied; onReadComplete measures responseDuration
                    // from this time.
                    callStatistics.bodyStartTime = SystemClock.elapsedRealtime();
                } else {
                    throwables[0] = new IOException("qtp InternalErrorCode=" + internalErrorCode + ",");
                }
                countDownLatch.countDown();
            }
        });
        qtpRequest.execute();
        try {
            // If no callback arrives within 12 seconds, the slot stays null and the code below
            // throws a timeout IOException. An interrupt closes the request and leads to the same
            // check.
            countDownLatch.await(12000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            org.velreren.net.NetLog.logException(e, "request inputstream timeout");
            qtpRequest.close();
        }

        Object result = throwables[0];
        if (result == null) {
            throw new IOException("qtp request timeout");
        } else if (result instanceof IOException) {
            throw (IOException) result;
        } else {
            return (HttpResponse) result;
        }
    }

    /**
     * Splits the client's cumulative timings, given in seconds, into per-phase milliseconds by
     * subtracting consecutive milestones. Example: resolve 0.02, connect 0.05 and ssl 0.09 give
     * dnsDuration 20, connectDuration 30 and sslDuration 40. Each phase after connect is written
     * only when its milestone is later than the previous one, so otherwise the field keeps its
     * value instead of going negative.
     */
    private void fillPerformance(CallStatistics statistics, Response response) {
        ResponseInfo responseInfo = response.getResponseInfo();
        double totalTime = responseInfo.totalTime();            // 总耗时
        double resolvedTime = responseInfo.resolveTime();       // DNS耗时
        double tcpConnectTime = responseInfo.connectTime();     // 建立TCP连接耗时
        double sslConnectTime = responseInfo.appConnectTime();  // ssl握手
        double preTransTime = responseInfo.preTransTime();
        double postTransTime = responseInfo.startTransTime();
        responseInfo.redirectTime();

        statistics.dnsDuration = (long)(resolvedTime * 1000);
        statistics.connectDuration = (long)((tcpConnectTime - resolvedTime) * 1000);
        if (sslConnectTime > tcpConnectTime) {
            statistics.sslDuration = (long)((sslConnectTime - tcpConnectTime) * 1000);
        }

        if (preTransTime > sslConnectTime) {
            statistics.preTransferDuration = (long)((preTransTime - sslConnectTime) * 1000);
        }

        if (postTransTime > preTransTime) {
            statistics.waitDuration = (long)((postTransTime - preTransTime) * 1000);
        }

        if (totalTime > postTransTime) {
            statistics.responseDuration = (long)((totalTime - postTransTime) * 1000);
        }

        statistics.serverIp = responseInfo.serverIP();
        statistics.httpCode = (int)response.httpCode();
        statistics.dnsType = mapDnsType(responseInfo.dnsType());
        statistics.finalUrl = response.getFinalUrl();
        if (response.getHeaders() != null) {
            statistics.connection = (String) response.getHeaders().get("Connection");
            statistics.contentEncoding = (String) response.getHeaders().get("content-encoding");
        }

        statistics.bodyLength = response.getBodyLen();
        statistics.protocol = mapHttpVersion(response.getVersion());
    }

    /**
     * Records host, path and scheme of the final request URL; both paths of perform later copy the
     * scheme onto the HttpResponse.
     */
    private void fillUrlParts(CallStatistics statistics, String realUrl) {
        if (!TextUtils.isEmpty(realUrl)) {
            Uri realUri = Uri.parse(realUrl);
            statistics.host = realUri.getHost();
            statistics.path = realUri.getPath();
            statistics.scheme = realUri.getScheme();
            statistics.encodedUrl = PayloadCodec.encode(statistics.finalUrl);
        }
    }

    /**
     * Configures and starts the process-wide QtpClient with fixed pool and request limits, then
     * keeps it in client. It is synchronized so two threads do not run the setup at the same
     * moment.
     */
    private synchronized void startQtp() {
        QtpClient qtpClient = QtpClient.getInstance();
        qtpClient.keepAlivePoolSize(5).keepAliveTime(60).maxPoolSize(20).maxRequests(100).maxRequestsPerHost(3);
        qtpClient.start();
        org.velreren.net.NetLog.log("QTPHttpStack", " startQtp qtp start success ,version is : ",QtpClient.version());
        this.client = qtpClient;
    }

    /**
     * The client gives one value per header name, so each list holds a single entry; the original
     * map is also kept as rawHeaders.
     */
    private void fillResponseHeaders(HttpResponse httpResponse, Response response) {
        Map<String, String> headers = response.headers();
        Map<String, List<String>> map = new HashMap<>();

        if (headers != null) {
            for (String key : headers.keySet()) {
                List<String> list = new ArrayList<>();
                list.add(headers.get(key));
                map.put(key, list);
            }
        }

        httpResponse.headers = map;
        httpResponse.contentLength = response.getBodyLen();
        httpResponse.finalUrl = response.getFinalUrl();
        httpResponse.protocolVersion = response.getVersion();
        httpResponse.rawHeaders = response.headers();
    }

    @Override
    public HttpResponse perform(Request<?> request, Map<String, String> params) throws AuthFailureException, UnsupportedOperationException, IOException {
        if (client == null) {
            // 兜底实现，如果qtp没有初始化，就进行初始化
            startQtp();
        }
        String url;
        // 按发送策略确定请求url
        SendPolicy policy = request.getCurrentSendPolicy();
        if (policy instanceof SuperPipeSendPolicy) {
            policy.configureClient(request, null);
            url = ((SuperPipeSendPolicy) policy).buildUrl(request);
        } else if (policy instanceof GatewaySendPolicy) {
            url = HttpGateway.buildGatewayUrl(request);
        } else {
            url = request.getUrl();
        }
        // Params are merged into the request headers before RequestHelper prepares the request,
        // replacing headers with the same name.
        if (params != null) {
            request.getHeaders().putAll(params);
        }
        RequestHelper.prepareRequest(request);
        // 重新设置url
        String requestUrl = RequestHelper.buildRequestUrl(request, url);

        QtpRequest qtpRequest;
        if (isStreamRequest(request)) {
            qtpRequest = new QtpRequest(true, true);
        } else {
            qtpRequest = new QtpRequest(false, false);
        }

        qtpRequest.request().url(requestUrl);
        // 协议策略为3时开启alt-svc
        int altSvcSwitch = 0;
        if (request.getProtocolPolicy() == 3) {
            altSvcSwitch = 1;
        }
        // Connect and read each allow 10 seconds. The overall 12 seconds equals the wait used in
        // executeStreamRequest.
        qtpRequest.requestConf()
                .moduleID(4700L)
                .connectTimeOutMs(10000L)
                .readtimeOutMs(10000L)
                .timeOutMs(12000L)
                .timeOutSwitch(0L)
                .autoRedirect(1L)//开启自动重定向
                .qtpSwitch(1L)//开启qtp
                .altsvcSwitch(altSvcSwitch)
                .altsvcRetrySwitch(1L)//开启alt-svc失败重试
                .httpBodyAutoGunzip(1L);

        // 设置是否绑定指定域名对应的IP地址
        if (request.getDnsPolicy() != null && !TextUtils.isEmpty(request.getDnsPolicy().fallbackFor(qtpRequest.getHost()))) {
            // Binds the address that the DNS policy gives for this host into the client
            // configuration.
            qtpRequest.requestConf().bindDns(qtpRequest.getHost(), request.getDnsPolicy().fallbackFor(qtpRequest.getHost()));
        }

        // Only POST sends a body and a Content-Type; other methods send headers only.
        if (request.getMethod() == Request.Method.POST) {
            qtpRequest.request().body(request.getBody());
            qtpRequest.request().header("Content-Type", request.getBodyContentType());
        }

        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (String key : headers.keySet()) {
                qtpRequest.request().header(key, headers.get(key));
            }
        }

        long start = SystemClock.elapsedRealtime();
        CallStatistics statistics = new CallStatistics();
        // Attached before sending so that the later update from the stream path's read listener
        // lands on this same instance.
        request.setOkHttpStatisticsEntity(statistics);
        request.getPerformanceListener().bindStatistics(statistics);
        statistics.stackName = getName();
        statistics.method = request.getMethod().name();
        statistics.startTime = start;


        fillUrlParts(statistics, requestUrl);
        // Stream requests return here, before any body is read; their end statistics are completed
        // by the read listener.
        if(isStreamRequest(request)){
            return executeStreamRequest(request, qtpRequest, statistics);
        }

        qtpRequest.execute();
        Response response = qtpRequest.getResponse();
        long internalErrorCode = qtpRequest.getQtpErrorCode();
        String qtpErrorMsg = qtpRequest.getQtpErrorMsg();
        statistics.traceId = getTraceId(qtpRequest);
        // A non-zero client error code means no usable response. Request and response are closed,
        // and the caller gets an IOException with the code.
        if (internalErrorCode != 0) {
            org.velreren.net.NetLog.log("requset failed:%s", qtpErrorMsg);
            qtpRequest.close();
            response.close();
            throw new IOException("qtp InternalErrorCode=" + internalErrorCode);
        }
        HttpResponse httpResponse = new HttpResponse((int) response.getHttpCode());
        // Unsuccessful responses still return an HttpResponse with status and headers, but without
        // a body string.
        if (response.isSuccess()) {
            httpResponse.body = response.getBodyString();
        }
        fillResponseHeaders(httpResponse, response);
        // totalDuration uses this side's clock, while fillPerformance derives the phases from the
        // client's own timings.
        statistics.totalDuration = SystemClock.elapsedRealtime() - start;
        fillPerformance(statistics, response);
        httpResponse.setScheme(statistics.scheme);
        qtpRequest.close();
        response.close();
        return httpResponse;
    }

    @Override
    public String getName() {
        return "qtp";
    }
}
