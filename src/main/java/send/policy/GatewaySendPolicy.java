/*
 * Routes a request through the gateway when the gateway is enabled and the request was sent by it,
 * and is available up front only with default level and timeouts. configureRequest replaces the
 * URL with the gateway URL, adds a RequestCounters tag carrying the pending count when one exists,
 * and asks for compressed GET through a header.
 */
package send.policy;

import okhttp3.OkHttpClient;

import org.velreren.net.NetLog;
import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

import app.network.RequestCounters;

import app.network3.HttpGateway;

import net.jalvovia.core.RequestConfig2;

/**
 * <pre>
 *       作用：Gateway发送策略。
 * </pre>
 */

public class GatewaySendPolicy extends BaseSendPolicy {
    public GatewaySendPolicy(RequestConfig2 config, int retryTimes) {
        super(config, retryTimes);
    }

    @Override
    public boolean matchesError(Request req, HttpException error) {
        // The error itself is ignored; only the gateway flag and the request's routing decide.
        return HttpGateway.gatewayEnabled && req.isSendByGateway();
    }

    @Override
    public void configureClient(Request req, OkHttpClient.Builder clientBuilder) {

    }

    @Override
    public void configureRequest(Request req, okhttp3.Request.Builder requestBuilder) {
        //1. set gateway url
        String gatewayUrl = HttpGateway.buildGatewayUrl(req);
        requestBuilder.url(gatewayUrl);

        //2. set request counters tag
        if (HttpGateway.pendingCount > 0) {
            RequestCounters counters = new RequestCounters();
            counters.setRetryCount(HttpGateway.pendingCount);
            requestBuilder.tag(RequestCounters.class, counters);
        }

        if (NetLog.DEBUG) {
            req.addMarker("Gateway send policy, compget = " + req.isCompressGet()
                    + ", timeout = " + getConnectTimeout());
        }

        //3. comp_get header
        if (req.getMethod().equals(Request.Method.GET) && req.isCompressGet()) {
            requestBuilder.addHeader("comp_get", "1");
        }

        req.getPerformanceListener().markSendPolicy(15);
    }

    @Override
    public boolean isAvailable(Request req) {
        //只有当默认发送策略并且非定制超时的情况可以使用GatewaySendPoilicy
        return isDefaultPolicy() && isUnconfigured();
    }
}
