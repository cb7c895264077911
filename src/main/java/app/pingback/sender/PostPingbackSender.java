/*
 * Posts pingbacks to one host as form bodies whose "msg" field holds a JSON array with one object
 * per pingback. send cuts the pending list into slices of the configured batch count. sendBatches
 * turns each slice into one or more arrays kept under half the max record bytes. postRequest
 * issues each HTTP call and hands its result to handleResponse. The list starts with the
 * constructing pingback and grows through add, which the factory calls before send.
 */
package app.pingback.sender;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.PostBody;

import app.pingback4.PingbackDeviceInfo;
import app.http3.HttpResponse;
import app.qos.QosMonitor;
import app.util3.StringUtils;
import pingback4.PingbackConfig;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;
import org.velreren.android.pingback.Pingback;

import logging.Logger2;

/**
 * Sender that sends pingbacks in common POST method.
 */
class PostPingbackSender extends BasePingbackSender {
    /**
     * Taken from the first pingback and used for every request this sender makes.
     */
    String host;
    boolean needParams;
    private List<Pingback> pingbacks;

    PostPingbackSender(Pingback pingback) {
        this.host = pingback.getHost();
        this.needParams = pingback.isAddNetSecurityParams();
        this.pingbacks = new LinkedList<>();
        this.pingbacks.add(pingback);
    }

    /**
     * Merges params with query params, with query params winning on a clash. Returns null when
     * both are empty or encoding throws, and the caller then skips the pingback.
     */
    private JSONStringer toJson(Pingback pingback) {
        Map<String, String> params = new LinkedHashMap<>(pingback.getParams());
        Map<String, String> extraParams = pingback.getQueryParams();
        if (extraParams != null && !extraParams.isEmpty())
            params.putAll(extraParams);

        if (params.isEmpty())
            return null;

        try {
            JSONStringer json = new JSONStringer().object();
            for (Map.Entry<String, String> param : params.entrySet()) {
                String cookie = param.getKey();
                String value;
                try {
                    value = param.getValue();
                } catch (ClassCastException cce) {
                    Logger2.error("PingbackManager.PingbackRequestPost", cce.getMessage());
                    value = null;
                }
                if (value == null) {
                    value = "";
                }
                json.key(cookie).value(encodeValue(value));
            }
            json.endObject();
            return json;
        } catch (JSONException je) {
            Logger2.logError("PingbackManager.PingbackRequestPost", je);
        } catch (Throwable th) {
            Logger2.error("PingbackManager.PingbackRequestPost", th.getMessage());
        }
        return null;
    }

    @Override
    final void send(SendCallback callback) {
        // An empty host returns before any request, so the callback is never called.
        if (StringUtils.isNullString(host))
            return;
        // Example: 7 pingbacks with a batch count of 3 are sent as slices [0,3), [3,6) and [6,7);
        // each slice is a view of the list, not a copy.
        int size = pingbacks.size();
        int batches = 0;
        int step = PingbackConfig.getMinBatchCount();
        while (batches < size) {
            int toIndex = batches + step;
            if (toIndex > size) {
                toIndex = size;
            }
            List<Pingback> sub = pingbacks.subList(batches, toIndex);
            sendBatches(sub, callback);
            batches += step;
        }
    }

    /**
     * Add pingback to possible bulk send.
     *
     * @param pingback the pingback to bulk.
     */
    public void add(Pingback pingback) {
        pingbacks.add(pingback);
    }

    void postRequest(List<Pingback> pingbacks, SendCallback callback, String message, boolean needParams) {
        String url = host;
        // rn is always appended here, while the GET path first checks for an existing one.
        String value = PingbackDeviceInfo.getSessionId() + "_" + System.currentTimeMillis();
        if (url.contains("?")) {
            url = url + "&rn=" + value;
        } else {
            url = url + "?rn=" + value;
        }
        QosMonitor.getInstance().onCacheOverflow(pingbacks);
        HttpRequest.RequestBuilder<Object> requestBuilder = newRequest()
                .setUrl(url)
                .setMethod(HttpRequest.Method.POST)
                .setCacheFlag(false)
                .setLegacyFlag(needParams)
                .setGenericClass(Object.class);
        String body = "msg=" + message;
        requestBuilder.setPostBody(new PostBody<Object>(body, "application/x-www-form-urlencoded", PostBody.BodyType.STRING_BODY));
        HttpResponse<Object> response = requestBuilder.build().execute();

        handleResponse(pingbacks, response, callback);
    }

    /**
     * In form-urlencoded bodies & separates fields and + decodes as a space, so values holding
     * either are URL-encoded; other values go in unchanged.
     */
    String encodeValue(String value) {
        if (value.contains("&") || value.contains("+")) {
            return StringUtils.urlEncode(value);
        }
        return value;
    }

    /**
     * Each request body is kept under half the configured max record bytes.
     */
    int getMaxBodySize() {
        return PingbackConfig.getMaxRecordBytes() / 2;
    }

    protected void sendBatches(List<Pingback> pingbacks, SendCallback callback) {
        if (pingbacks.isEmpty())
            return;

        boolean needParams = this.needParams;
        int maxSize = getMaxBodySize();
        List<Pingback> sideBySide = new LinkedList<>();

        StringBuilder msg = new StringBuilder("[");
        // totalSize counts only the objects' bytes, not brackets or commas. Example: with maxSize
        // 100 and objects of 60 and 50 bytes, adding the second would make 110, so the first is
        // posted alone and the second starts a new array.
        int totalSize = 0;
        for (Pingback pingback : pingbacks) {
            JSONStringer json = toJson(pingback);

            if (json == null) {
                Logger2.warn("PingbackManager.PingbackRequestPost", "Empty parameter set found, Skipping...");
                continue;
            }

            String jsonStr = json.toString();
            int originBodySize = jsonStr.getBytes().length;

            //in debug mode, a single message over the length limit is dropped.
            if (Logger2.isDebug() && originBodySize > maxSize) {
                Logger2.warn("PingbackManager.PingbackRequestPost", "Content too large to be posted, dropping...", "(expected: ",
                        maxSize, ", actual: ", originBodySize, "), ", pingback);
                continue;
            }

            // Flushes before this item would overflow. If the first item alone is oversized
            // outside debug, there is nothing to flush and it is posted on its own.
            if (!sideBySide.isEmpty() && totalSize + originBodySize > maxSize) {
                // Replaces the trailing comma with the closing bracket.
                msg.deleteCharAt(msg.length() - 1).append("]");
                postRequest(sideBySide, callback, msg.toString(), needParams);
                msg = new StringBuilder("[");
                sideBySide = new LinkedList<>();
                totalSize = 0;
            }

            totalSize += originBodySize;
            sideBySide.add(pingback);
            msg.append(jsonStr).append(",");
        }

        // Posts whatever remains; if every pingback in the slice was skipped, nothing is sent and
        // the callback is not called for it.
        if (!sideBySide.isEmpty()) {
            msg.deleteCharAt(msg.length() - 1).append("]");
            postRequest(sideBySide, callback, msg.toString(), needParams);
        }
    }

}
