/*
 * Handles any error on a request sent through an enabled gateway, whatever the error is, and is
 * never available up front. It forces its policy level to 3 when built with fallbackHttp and to 1
 * otherwise, so isDefaultPolicy is false for it. Before sending it turns off compressed GET on the
 * request and marks the request with its policy value.
 */
package send.policy;

import okhttp3.OkHttpClient;

import org.velreren.net.NetLog;
import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

import app.network3.HttpGateway;

import net.jalvovia.core.RequestConfig2;

/**
 * <pre>
 *       作用：Gateway失败后改为直连发送
 * </pre>
 */

public class GatewayFallbackSendPolicy extends BaseSendPolicy {
    private boolean fallbackRetry;

    public GatewayFallbackSendPolicy(RequestConfig2 config, int retryTimes, boolean fallbackHttp) {
        super(config, retryTimes);
        this.fallbackRetry = fallbackHttp;
        setPolicyLevel(fallbackHttp ? 3 : 1);
    }

    @Override
    public boolean matchesError(Request req, HttpException error) {
        return req.isSendByGateway() && HttpGateway.gatewayEnabled;
    }

    @Override
    public void configureClient(Request req, OkHttpClient.Builder clientBuilder) {
        req.setCompressGet(false);
        setPolicyLevel(fallbackRetry ? 3 : 1);
    }

    @Override
    public void configureRequest(Request req, okhttp3.Request.Builder requestBuilder) {
        if (NetLog.DEBUG) {
            req.addMarker("Gateway fallback send policy. compget = " + req.isCompressGet()
                    + ", timeout = " + getConnectTimeout());
        }

        req.getPerformanceListener().markSendPolicy(16);
    }

    @Override
    public boolean isAvailable(Request req) {
        return false;
    }
}
