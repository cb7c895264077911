package message.filter;

import com.iqiyi.hcim.proto.nano.ProtoPackets;

/**
 * Matches packets whose element is of the given type (QYOneMessage's element case, e.g. 7 pong).
 */
public class MessageTypeMatcher implements MessageMatcher {

    private final int type;

    public MessageTypeMatcher(int type) {
        this.type = type;
    }

    @Override
    public boolean matches(ProtoPackets.QYOneMessage message) {
        return message != null && message.getElementCase() == type;
    }
}
