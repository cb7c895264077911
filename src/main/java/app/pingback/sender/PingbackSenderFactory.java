/*
 * Turns a list of pingbacks into senders and runs them in order. GET pingbacks and POST pingbacks
 * without batch support each get their own sender. Batchable POST pingbacks are grouped by host,
 * default-param flag and compress flag, and each group shares one sender, compressed or plain,
 * created for the group's first pingback. Senders keep the order in which their first pingback
 * appeared, and send runs each one on the calling thread with the same callback.
 */
package app.pingback.sender;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import logging.Logger2;

import org.velreren.android.pingback.Pingback;

/**
 * Build "Sender"s to send pingbacks.
 */
public class PingbackSenderFactory {

    public static List<BasePingbackSender> buildSenders(List<Pingback> pingbacks) {
        List<BasePingbackSender> senders = new LinkedList<>();
        // Created lazily when the first batchable POST pingback appears.
        Map<SenderKey, PostPingbackSender> senderMap = null;
        for (Pingback pingback : pingbacks) {
            if (pingback.isPost()) {
                if (!pingback.isSupportBatch()) {
                    senders.add(new PostPingbackSender(pingback));
                    continue;
                }
                if (senderMap == null) {
                    senderMap = new HashMap<>(2);
                }
                SenderKey key = new SenderKey(pingback);
                PostPingbackSender existed = senderMap.get(key);
                if (existed == null) {
                    PostPingbackSender sender;
                    if (key.supportCompress) {
                        sender = new CompressPostSender(pingback);
                        Logger2.debug("PingbackManager.PingbackRequestFactory", "compress sender");
                    } else {
                        sender = new PostPingbackSender(pingback);
                    }
                    senderMap.put(key, sender);
                    senders.add(sender);
                } else {
                    // Later pingbacks of a group join the existing sender, which is already in
                    // senders, so nothing is added to the list.
                    existed.add(pingback);
                }
                continue;
            } else {
                // A batch flag on a GET pingback is ignored, and the pingback is sent on its own.
                if (Logger2.isDebug() && pingback.isSupportBatch()) {
                    Logger2.warn("PingbackManager.PingbackRequestFactory", "Invalid pingback: BATCH and GET, ", pingback);
                }
                senders.add(new GetPingbackSender(pingback));
            }
        }
        return senders;
    }

    public static void send(List<Pingback> pingbacks, SendCallback callback) {
        List<BasePingbackSender> senders = buildSenders(pingbacks);
        if (Logger2.isDebug()) {
            Logger2.info("PingbackManager.PingbackRequestFactory", "SenderFactory.send, size:" + pingbacks.size() + " senders:" + senders.size());
        }
        for (BasePingbackSender s : senders) {
            s.send(callback);
        }
    }

    /**
     * Grouping key for batchable POST pingbacks. Equality and hash come only from the combined
     * string; for example, host "h" with true and false gives "h-true_false".
     */
    private static class SenderKey {
        private final String host;
        private final boolean addDefaultParams;
        private final boolean supportCompress;
        private final String key;

        SenderKey(Pingback pingback) {
            this.host = pingback.getHost();
            this.addDefaultParams = pingback.isAddDefaultParams();
            this.supportCompress = pingback.supportCompress();
            this.key = host + "-" + addDefaultParams + "_" + supportCompress;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SenderKey) {
                //equals by content
                return ((SenderKey) obj).key.equals(key);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }
}
