/*
 * Resends a request through the schedule system after an I/O failure or a server error, whether
 * that error is thrown directly or is the cause. configureClient prepares the request with
 * ScheduleUrlHelper, and configureRequest replaces its URL with one built for the chosen scheme.
 * It passes zero retries, so the timeouts are not grown.
 */
package send.policy;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;
import org.velreren.net.exception.ServerErrorException;
import org.velreren.net.toolbox.NetworkUtils;

import net.jalvovia.core.RequestConfig2;
import net.jalvovia.core.ScheduleUrlHelper;

/**
 * <pre>
 *       作用：超级通道发送策略。
 * </pre>
 */

public class SuperPipeSendPolicy extends BaseSendPolicy {
    private String scheme;

    public SuperPipeSendPolicy(RequestConfig2 config, String urlScheme) {
        super(config, 0);
        this.scheme = urlScheme;
    }

    @Override
    public boolean matchesError(Request req, HttpException error) {
        return NetworkUtils.isIOException(error.getCause())
                || error instanceof ServerErrorException
                || error.getCause() instanceof ServerErrorException;
    }

    @Override
    public void configureClient(Request req, OkHttpClient.Builder clientBuilder) {
        ScheduleUrlHelper.prepareScheduledRequest(req);
    }

    @Override
    public void configureRequest(Request req, okhttp3.Request.Builder requestBuilder) {
        req.addMarker("schedule system send policy");
        requestBuilder.url(buildUrl(req));
    }

    @Override
    public boolean isAvailable(Request req) {
        return false;
    }

    public String buildUrl(Request req) {
        String url = req.getUrl();

        boolean gowhttps = false;
        if ("https".equals(scheme) || (!"http".equals(scheme) && url.startsWith("https://"))) {
            gowhttps = true;
        } else if ("http".equals(scheme) || url.startsWith("http://")) {
            gowhttps = false;
        }

        return ScheduleUrlHelper.buildScheduleUrl(req, gowhttps);
    }
}
