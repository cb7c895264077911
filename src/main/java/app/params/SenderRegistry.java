/*
 * Deprecated lookup that picks a PingbackSender in priority order: the packet's manager legacy
 * sender, then one set through setSender, then a NoOpSender whose send always returns false.
 */
package app.params;

import org.velreren.android.pingback.Pingback;

@Deprecated
public class SenderRegistry {
    private static PingbackSender customSender = null;
    private static final PingbackSender defaultSender = new NoOpSender();

    public static PingbackSender getSender() {
        // With no packet, the manager lookup is skipped.
        return getSender(null);
    }

    public static PingbackSender getSender(Pingback packet) {
        if (packet != null) {
            PingbackSender sender = packet.myManager().getLegacyParams();
            if (sender != null) {
                return sender;
            }
        }
        return (customSender == null) ? defaultSender : customSender;
    }

    /**
     * Passing null restores the NoOpSender fallback.
     */
    public static void setSender(PingbackSender packetSender) {
        customSender = packetSender;
    }

    public static class NoOpSender extends LegacyPingbackSender {

        @Override
        public boolean send(Pingback packet) {
            return false;
        }
    }
}
