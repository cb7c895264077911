/*
 * Baseline policy: it accepts every error, leaves the client builder untouched and only marks the
 * request.
 */
package send.policy;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

import net.jalvovia.core.RequestConfig2;

/**
 * <pre>
 *       作用：默认的发送策略。
 * </pre>
 */

public class DefaultSendPolicy extends BaseSendPolicy {
    public DefaultSendPolicy(RequestConfig2 config) {
        // Zero retries means growTimeouts changes nothing, so isUnconfigured can still hold when
        // the config uses the default timeouts.
        super(config, 0);
    }

    @Override
    public boolean matchesError(Request req, HttpException error) {
        //默认策略，适用于所有请求
        return true;
    }

    @Override
    public void configureClient(Request req, OkHttpClient.Builder clientBuilder) {

    }

    @Override
    public void configureRequest(Request req, okhttp3.Request.Builder requestBuilder) {
        req.addMarker("default send policy, timeout = " + getConnectTimeout());
    }

    @Override
    public boolean isAvailable(Request req) {
        //只有当默认发送策略并且非定制超时的情况可以使用DefaultSendPoilicy
        return isDefaultPolicy() && isUnconfigured();
    }
}
