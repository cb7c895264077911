package message.filter;

import com.iqiyi.hcim.proto.nano.ProtoPackets;

/**
 * Matches when every given matcher matches.
 */
public class AllMatcher implements MessageMatcher {

    private final MessageMatcher[] matchers;

    public AllMatcher(MessageMatcher... matchers) {
        this.matchers = matchers;
    }

    @Override
    public boolean matches(ProtoPackets.QYOneMessage message) {
        for (MessageMatcher matcher : matchers) {
            if (matcher != null && !matcher.matches(message)) {
                return false;
            }
        }
        return true;
    }
}
