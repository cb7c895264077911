/*
 * Send policy tied to multi-link acceleration. Because isMultiLinkAvailable returns false,
 * matchesError rejects every error and isAvailable is false, so neither check selects it.
 * configureRequest marks the request and, when turboLevel is positive, tags it with a
 * RequestCounters maximum count.
 */
package send.policy;

import okhttp3.OkHttpClient;

import org.velreren.net.HttpManager;
import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;
import org.velreren.net.toolbox.NetworkUtils;

import app.network.RequestCounters;

/**
 * <pre>
 *       作用：双发请求加速策略
 * </pre>
 */

public class MultiLinkTurboSendPolicy extends BaseSendPolicy {

    private int turboLevel;

    protected MultiLinkTurboSendPolicy() {
        super(null, 0);
    }

    private boolean isMultiLinkAvailable() {
        HttpManager.getMultiLinkTurbo();
        return false;
    }

    @Override
    public boolean matchesError(Request req, HttpException error) {
        // The && evaluates isMultiLinkAvailable only for I/O causes, and its false result keeps
        // matches false, so the throwing branch below is not reached.
        boolean matches = NetworkUtils.isIOException(error.getCause()) && isMultiLinkAvailable();

        if (matches) {
            //多链路加速不可用，此处总是抛出 NullPointerException
            HttpManager.getMultiLinkTurbo();
            throw null;
        }

        return matches;
    }

    @Override
    public void configureClient(Request req, OkHttpClient.Builder clientBuilder) {
        //多链路加速不可用，此处总是抛出 NullPointerException
        HttpManager.getMultiLinkTurbo();
        throw null;
    }

    @Override
    public void configureRequest(Request req, okhttp3.Request.Builder requestBuilder) {
        req.getPerformanceListener().markSendPolicy(13);

        if (turboLevel > 0) {
            RequestCounters counters = new RequestCounters();
            counters.setMaxCount(turboLevel);
            requestBuilder.tag(RequestCounters.class, counters);
        }
    }

    @Override
    public boolean isAvailable(Request req) {
        return false;
    }
}
