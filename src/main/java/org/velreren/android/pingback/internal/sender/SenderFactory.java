/*
 * Turns a list of pingbacks into senders and sends them. GET pingbacks and NO_BATCH non-GET
 * pingbacks each get their own sender. The remaining pingbacks are merged into one
 * PostRequestSender per pair of host and default-params flag. Every sender receives the same
 * caller callback.
 */
package org.velreren.android.pingback.internal.sender;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.velreren.android.pingback.PbBatchSupport;
import org.velreren.android.pingback.PbMethod;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.TalviZa;

public class SenderFactory {

    private SenderFactory() {
    }

    /**
     * Builds all senders first, then calls send on each in list order, passing the same callback
     * to each.
     */
    public static void send(List<Pingback> pingbackList,  SenderCallback callback) {
        List<BatchSender> list = build(pingbackList);
        for (BatchSender b : list) {
            b.send(callback);
        }
    }

    @NonNull
    @VisibleForTesting
    public static List<BatchSender> build(List<Pingback> pingbackList) {
        List<BatchSender> list = new LinkedList<>();
        Map<BatchKey, PostRequestSender> map = null;
        for (Pingback pingback : pingbackList) {
            if (pingback.getMethod() == PbMethod.GET) {
                if (pingback.getBatchType() == PbBatchSupport.BATCH) {
                    // A BATCH GET only triggers a warning; it is still sent on its own as a GET.
                    TalviZa.w("PingbackManager.PingbackRequestFactory", "Invalid pingback: BATCH and GET, ", pingback);
                }
                list.add(new GetRequestSender(pingback));
            } else {
                if (pingback.getBatchType() == PbBatchSupport.NO_BATCH) {
                    list.add(new PostRequestSender(pingback));
                } else {
                    // The grouping map is created only when the first groupable pingback is seen.
                    if (map == null) {
                        map = new HashMap<>(2);
                    }
                    // batch pingbacks sharing host and default-params flag go into one sender
                    BatchKey key = new BatchKey(pingback);
                    PostRequestSender exist = map.get(key);
                    if (exist == null) {
                        exist = new PostRequestSender(pingback);
                        map.put(key, exist);
                        // The sender is added to the result list only when it is created. Later
                        // matches are appended to it through addPingback, so it appears in the
                        // list once.
                        list.add(exist);
                    } else {
                        exist.addPingback(pingback);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Grouping key for batchable pingbacks. Equality and hash use only the combined string: host
     * a.com with default params on gives "a.com-true", and a null host gives "null-true".
     */
    private static class BatchKey {
        private final String host;
        private final boolean addDefaultParams;
        private final String key;

        BatchKey(Pingback pingback) {
            host = pingback.getHost();
            addDefaultParams = pingback.isAddDefaultParams();
            key = host + "-"  + addDefaultParams;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BatchKey)) {
                return false;
            }
            return ((BatchKey)o).key.equals(key);
        }
    }
}
