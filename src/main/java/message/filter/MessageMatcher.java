package message.filter;

import com.iqiyi.hcim.proto.nano.ProtoPackets;

/**
 * Decides whether a packet received on the IM connection is the one a PacketCollector waits for.
 */
public interface MessageMatcher {

    boolean matches(ProtoPackets.QYOneMessage message);
}
