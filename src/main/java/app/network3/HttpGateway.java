/*
 * Holds mutable static settings for a request gateway and builds the URLs that route requests
 * through it. buildGatewayUrl strips the scheme from a request's URL and nests the rest under the
 * gateway host and a fixed path segment. Keep-alive requests are the exception and go out
 * unchanged. sendKeepAlive sends a keep-alive request over the default stack, then a second one
 * over the cronet stack when that is enabled and present. Both sends are skipped while
 * gatewayEnabled is false. setGatewayHost changes the host used by every later call.
 */
package app.network3;

import android.text.TextUtils;

import net.jalvovia.HostFallback;
import net.jalvovia.core.NetworkExecutor;

import org.velreren.net.HttpManager;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;

public class HttpGateway {

    public static String gatewayHost = "api.videoapp.example";
    public static String scheme = "https";

    public static boolean gatewayEnabled;
    public static boolean cronetEnabled;

    public static int retryLimit;
    public static int keepAliveCount;

    public static int pendingCount;
    public static int successCount, failCount;

    public static String getGatewayHost() {
        return gatewayHost;
    }

    public static String getKeepAliveUrl() {
        return scheme + "://" + gatewayHost + "/keepalive";
    }

    public static String buildGatewayUrl(Request request) {
        String url = request.getUrl();
        if (isGatewayKeepAlive(request)) {
            return url;
        }

        if (url.startsWith("http://")) {
            url = url.substring(7);
        } else if (url.startsWith("https://")) {
            url = url.substring(8);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(scheme)
                .append("://");

        if (!TextUtils.isEmpty(request.getForceGatewayHost())) {
            builder.append(request.getForceGatewayHost());
        } else {
            builder.append(gatewayHost);
        }

        builder.append("/")
                .append("3f4")
                .append("/")
                .append(url);

        return builder.toString();
    }

    /**
     * A request is a keep-alive when it is flagged as gateway-sent or already targets gatewayHost,
     * and its path is exactly /keepalive. buildGatewayUrl returns such URLs as they are, so they
     * are not wrapped a second time.
     */
    public static boolean isGatewayKeepAlive(Request request) {
        return (request.isSendByGateway() || request.getHost().equals(gatewayHost))
                && request.getUri().getPath().equals("/keepalive");
    }

    public static void sendKeepAlive(IHttpCallback callback, HostFallback hostFallback) {
        sendKeepAliveRequest(callback, hostFallback, false);
        sendCronetKeepAlive(callback, hostFallback);
    }

    public static void sendKeepAliveRequest(IHttpCallback callback, HostFallback hostFallback, boolean useCronet) {
        if (!gatewayEnabled){
            return;
        }

        new Request.Builder<>()
                .url(getKeepAliveUrl())
                .sendByGateway(true)
                .setDnsPolicy(hostFallback)
                .retryOnSslError(false)
                .compressGet(false)
                .sendByCronet(useCronet)
                .disableAutoAddParams()
                .build(String.class)
                .sendRequest(callback);
    }

    public static void sendCronetKeepAlive(IHttpCallback callback, HostFallback hostFallback) {
        NetworkExecutor executor = HttpManager.getInstance().getNetwork();
        if (cronetEnabled && executor.getCronetStack() != null) {
            sendKeepAliveRequest(callback, hostFallback, true);
        }
    }

    /**
     * A null or empty host is ignored, so gatewayHost keeps its previous value.
     */
    public static void setGatewayHost(String host) {
        if(!TextUtils.isEmpty(host)) {
            HttpGateway.gatewayHost = host;
        }
    }
}
