/*
 * Retries a failed HTTPS request over plain HTTP when the failure cause is an I/O exception,
 * changing only the URL scheme. It keeps the grown timeouts and is available up front only with
 * default level and timeouts.
 */
package send.policy;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;
import org.velreren.net.toolbox.NetworkUtils;

import net.jalvovia.core.RequestConfig2;

/**
 * <pre>
 *       作用：直连https出错时，改用http重试。
 * </pre>
 */

public class FallbackToHttpSendPolicy extends BaseSendPolicy {

    public FallbackToHttpSendPolicy(RequestConfig2 config, int retryTimes) {
        super(config, retryTimes);
    }

    @Override
    public boolean matchesError(Request req, HttpException error) {
        return req.isHttpsRequest() && NetworkUtils.isIOException(error.getCause());
    }

    @Override
    public void configureClient(Request req, OkHttpClient.Builder clientBuilder) {

    }

    @Override
    public void configureRequest(Request req, okhttp3.Request.Builder requestBuilder) {
        req.addMarker("fallback to http retry");
        requestBuilder.url("http" + req.getUrl().substring(5));
        req.getPerformanceListener().markSendPolicy(2);
    }

    @Override
    public boolean isAvailable(Request req) {
        return isDefaultPolicy() && isUnconfigured();
    }
}
