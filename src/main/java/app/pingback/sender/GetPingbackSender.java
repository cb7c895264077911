/*
 * Sends one pingback as a GET request. It tags the URL with an rn value made of the session id and
 * the current time, URL-encodes each param onto the request, and executes it. The outcome is
 * reported through handleResponse as a single-item list.
 */
package app.pingback.sender;

import com.velreren.net.adapter.HttpRequest;

import app.http3.HttpResponse;
import app.pingback4.PingbackDeviceInfo;
import app.qos.QosMonitor;
import app.util3.StringUtils;

import java.util.Collections;
import java.util.Map;

import org.velreren.android.pingback.Pingback;

/**
 * Sender that sends pingbacks using common GET method.
 */
class GetPingbackSender extends BasePingbackSender {
    private Pingback pingback;

    GetPingbackSender(Pingback pingback) {
        this.pingback = pingback;
    }

    /**
     * Send a single pingback. Using GET method.
     *
     * @param callback the result callback
     */
    @Override
    void send(SendCallback callback) {
        String host = pingback.getUrl();
        // An empty URL returns without calling the callback, so this pingback gets neither success
        // nor failure.
        if (StringUtils.isNullString(host))
            return;

        // A URL without '?' gets "?rn=" appended and one with '?' gets "&rn="; a URL that already
        // contains "rn=" is left as it is.
        if (!host.contains("rn=")) {
            String value = PingbackDeviceInfo.getSessionId() + "_" + System.currentTimeMillis();
            if (host.contains("?")) {
                host = host + "&rn=" + value;
            } else {
                host = host + "?rn=" + value;
            }
        }
        QosMonitor.getInstance().onCacheFull(pingback);
        HttpRequest.RequestBuilder<Object> requestBuilder = newRequest()
                .setMethod(HttpRequest.Method.GET)
                .setUrl(host)
                .setCacheFlag(false)
                .setLegacyFlag(pingback.isAddNetSecurityParams())
                .setGenericClass(Object.class);

        Map<String, String> params = pingback.getParams();
        for (Map.Entry<String, String> param : params.entrySet()) {
            requestBuilder.addParam(param.getKey(), StringUtils.urlEncode(param.getValue()));
        }

        HttpResponse<Object> response = requestBuilder.build().execute();

        handleResponse(Collections.singletonList(pingback), response, callback);
    }
}
