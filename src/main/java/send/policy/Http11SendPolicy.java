/*
 * Matches any error whose cause is an I/O exception but is never available up front. It only marks
 * the request in configureClient, and configureRequest sets the instance's policy level to 1,
 * after which isDefaultPolicy reports false for that instance.
 */
package send.policy;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;
import org.velreren.net.toolbox.NetworkUtils;

import net.jalvovia.core.RequestConfig2;

/**
 * <pre>
 *       作用：http1.1的发送策略。
 * </pre>
 */

public class Http11SendPolicy extends BaseSendPolicy {
    public Http11SendPolicy(RequestConfig2 config, int retryTimes) {
        super(config, retryTimes);
    }

    @Override
    public boolean matchesError(Request req, HttpException error) {
        return NetworkUtils.isIOException(error.getCause());
    }

    @Override
    public void configureClient(Request req, OkHttpClient.Builder clientBuilder) {
        req.addMarker("http1.1 send policy");
    }

    @Override
    public void configureRequest(Request req, okhttp3.Request.Builder requestBuilder) {
        setPolicyLevel(1);

        req.getPerformanceListener().markSendPolicy(17);
    }

    @Override
    public boolean isAvailable(Request req) {
        return false;
    }
}
