package message.filter;

import android.text.TextUtils;

import com.iqiyi.hcim.proto.nano.ProtoPackets;

/**
 * Matches the response carrying the given id: the mId of the answer Connector waits for
 * (message, auth, pong, command, logout or negotiation response). Other elements never match.
 */
public class MessageIdMatcher implements MessageMatcher {

    private final String messageId;

    public MessageIdMatcher(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public boolean matches(ProtoPackets.QYOneMessage message) {
        return message != null && !TextUtils.isEmpty(messageId) && TextUtils.equals(messageId, responseId(message));
    }

    private static String responseId(ProtoPackets.QYOneMessage message) {
        switch (message.getElementCase()) {
            case ProtoPackets.QYOneMessage.MSGRSP_FIELD_NUMBER:
                return message.getMsgrsp() == null ? null : message.getMsgrsp().mId;
            case ProtoPackets.QYOneMessage.AUTHRSP_FIELD_NUMBER:
                return message.getAuthrsp() == null ? null : message.getAuthrsp().mId;
            case ProtoPackets.QYOneMessage.PONG_FIELD_NUMBER:
                return message.getPong() == null ? null : message.getPong().mId;
            case ProtoPackets.QYOneMessage.CMDRSP_FIELD_NUMBER:
                return message.getCmdrsp() == null ? null : message.getCmdrsp().mId;
            case ProtoPackets.QYOneMessage.LOGOUTRSP_FIELD_NUMBER:
                return message.getLogoutrsp() == null ? null : message.getLogoutrsp().mId;
            case ProtoPackets.QYOneMessage.NEGRSP_FIELD_NUMBER:
                return message.getNegrsp() == null ? null : message.getNegrsp().mId;
            default:
                return null;
        }
    }
}
