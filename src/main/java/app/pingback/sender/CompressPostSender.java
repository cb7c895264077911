/*
 * Packs a batch of POST pingbacks into one compact JSON message. Key-value pairs that every
 * pingback with parameters shares with the same value go once into "cm", the rest of each
 * pingback's pairs go into the "cu" array, and "cnt" holds the number of entries in "cu". It
 * reuses the POST sender's slicing and postRequest. When there is only one pingback or no key is
 * shared, it falls back to the parent's plain array format. Size estimates for both formats go to
 * QosMonitor before posting.
 */
package app.pingback.sender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;
import org.velreren.android.pingback.Pingback;

import logging.Logger2;
import app.qos.QosMonitor;

/**
 * Sender that sends pingbacks in a compressed form. Only available for POST pingbacks which
 * support batch mode.
 */
class CompressPostSender extends PostPingbackSender {
    /**
     * Byte size of the message skeleton with empty "cm" and "cu"; the measured parts are added to
     * it below to estimate the compressed size without measuring the whole message again.
     */
    private static final int envelopeSize = byteLength("{\"cm\":{},\"cu\":,\"cnt\":\"\"}");
    private static final int separatorSize = byteLength(",");
    private static final int emptyObjectSize = byteLength("{}");
    private static final int emptyArraySize = byteLength("[]");

    /**
     * Constructs CompressPostSender
     *
     * @param pingback the first pingback of bulk
     */
    CompressPostSender(Pingback pingback) {
        super(pingback);
    }

    private JSONStringer encodeParams(Map<String, String> params) {
        JSONStringer json = null;
        try {
            json = new JSONStringer().object();
            for (Map.Entry<String, String> param : params.entrySet()) {
                String cookie = param.getKey();
                String value = param.getValue();
                if (null == value)
                    value = "";
                json.key(cookie).value(encodeValue(value));
            }
            json.endObject();
        } catch (JSONException je) {
            je.printStackTrace();
        } catch (Throwable th) {
            Logger2.error("PingbackManager.CompressPostSender", th.getMessage());
        }
        return json;
    }

    /**
     * Copies the query params and overlays params, so a params value wins on a key clash. Returns
     * null when there are no query params, which keeps that pingback out of "cm" and "cu",
     * although it is still passed to postRequest and the callback.
     */
    private Map<String, String> mergeParams(Pingback pingback) {
        if (pingback == null || pingback.getQueryParams() == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>(pingback.getQueryParams());
        for (Map.Entry<String, String> entry : pingback.getParams().entrySet()) {
            try {
                params.put(entry.getKey(), entry.getValue());
            } catch (ClassCastException cce) {
                Logger2.error("PingbackManager.CompressPostSender", cce.getMessage());
            }
        }
        return params;
    }

    /**
     * Counts bytes in the platform default charset, the same way each assembled part is measured.
     */
    private static int byteLength(String str) {
        return str.getBytes().length;
    }

    /**
     * <pre>
     * {
     *      "cm" : {"k1" : "v1", "k2" : "v2"},
     *      "cu" : [{}, {"k3" : "v3"}],
     *      "cnt" : "1"
     * }
     * </pre>
     *
     * @param pingbacks list
     */
    @Override
    protected void sendBatches(List<Pingback> pingbacks, SendCallback callback) {
        boolean needParams = this.needParams;
        long nano = System.nanoTime();
        int count = pingbacks.size();
        // A lone pingback gains nothing from splitting out common keys, so the parent's plain
        // array is sent.
        if (count == 1) {
            super.sendBatches(pingbacks, callback);
            return;
        }
        Set<String> commonKeySet = new HashSet<>();
        List<Map<String, String>> paramsList = new ArrayList<>(count);
        for (Pingback pingback : pingbacks) {
            Map<String, String> params = mergeParams(pingback);
            if (params != null && !params.isEmpty()) {
                // Intersection of key sets of all pingbacks with params; the first such pingback's
                // keys seed the set, and the value check below filters further.
                if (paramsList.isEmpty()) {
                    commonKeySet.addAll(params.keySet());
                } else {
                    commonKeySet.retainAll(params.keySet());
                }
                paramsList.add(params);
                continue;
            }
        }
        if (commonKeySet.isEmpty() || paramsList.isEmpty()) {
            super.sendBatches(pingbacks, callback);
            return;
        }
        // Example: {a:1,b:2} and {a:1,b:3} first give the key set {a,b}; below, b is dropped when
        // its second value differs, leaving commonSamples {a:1}, and the message becomes
        // {"cm":{"a":"1"},"cu":[{"b":"2"},{"b":"3"}],"cnt":"2"}.
        int commonCnt = paramsList.size();
        //a key whose value differs between pingbacks is removed from commonKeySet
        Map<String, String> commonSamples = new HashMap<>(commonKeySet.size());
        for (int i = 0; i < commonCnt; i++) {
            Map<String, String> params = paramsList.get(i);
            for (Map.Entry<String, String> param : params.entrySet()) {
                String cookie = param.getKey();
                String value;
                try {
                    value = param.getValue();
                } catch (ClassCastException cce) {
                    Logger2.error("PingbackManager.CompressPostSender", cce.getMessage());
                    value = null;
                }
                if (value == null) {
                    value = "";
                }
                // Once a key leaves commonKeySet it stays out, so a later pingback repeating the
                // first value cannot restore it.
                if (commonKeySet.contains(cookie)) {
                    String compareValue = commonSamples.get(cookie);
                    if (compareValue == null) {
                        commonSamples.put(cookie, value);
                    } else if (!compareValue.equals(value)) {
                        commonKeySet.remove(cookie);
                        commonSamples.remove(cookie);
                    }
                }
            }
        }

        StringBuilder msg = new StringBuilder("{\"");
        msg.append("cm").append("\":");
        String commonObjStr;
        JSONStringer commonObj = encodeParams(commonSamples);
        if (commonObj == null) {
            commonObjStr = "{}";
        } else {
            commonObjStr = commonObj.toString();
        }
        msg.append(commonObjStr).append(",");
        // Bytes of the common pairs alone, without the braces; this is what each entry would carry
        // again if nothing were shared.
        int estimateUncompressedSize = byteLength(commonObjStr) - emptyObjectSize;
        msg.append("\"").append("cu").append("\"").append(":[");
        int contentLength = 0;
        for (int i = 0; i < commonCnt; i++) {
            Map<String, String> params = paramsList.get(i);
            // Strips the shared keys from the copies made by mergeParams. An entry left with
            // nothing becomes {}, so positions in "cu" follow the order of the pingbacks that have
            // params.
            params.keySet().removeAll(commonSamples.keySet());
            String jsonStr;
            JSONStringer json;
            if (!params.isEmpty() && (json = encodeParams(params)) != null) {
                jsonStr = json.toString();
            } else {
                jsonStr = "{}";
            }
            msg.append(jsonStr).append(",");
            contentLength += byteLength(jsonStr);

        }
        contentLength += (commonCnt - 1) * separatorSize;
        // commonCnt is at least one here, so there is always a trailing comma to remove.
        msg.deleteCharAt(msg.length() - 1).append("],\"").append("cnt").append("\":\"").append(commonCnt).append("\"")
                .append("}");
        String message = msg.toString();
        long took = (System.nanoTime() - nano) / 1000;
        int compressedSize = envelopeSize + contentLength
                + emptyArraySize
                + estimateUncompressedSize
                + byteLength(String.valueOf(commonCnt));
        // Uncompressed estimate, where every entry repeats the common pairs plus a comma: with
        // content 20, common pairs 10 and 2 entries this gives 2 + 20 + 11 * 2 = 44.
        int uncompressedSize = emptyArraySize + contentLength
                + (separatorSize + estimateUncompressedSize) * commonCnt;
        // Ratio scaled by 100000, so half the size reads 50000; uncompressedSize includes the two
        // array bytes, so the divisor is never zero.
        int ratio = (int) (100000L * compressedSize / uncompressedSize);
        QosMonitor.getInstance().recordStats(commonCnt, uncompressedSize, compressedSize, (int) took, ratio);
        postRequest(pingbacks, callback, message, needParams);
    }
}
