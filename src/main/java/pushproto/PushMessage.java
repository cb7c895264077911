package pushproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A push message delivered over the push connection (directly, or on the dual channel where it waits for a confirm).
 */
public final class PushMessage extends MessageNano {

    public long msgId;
    public String bizContentId;
    public int needAck;
    public int msgType;
    public String content;
    public long sendTime;
    public long expireTime;
    public boolean needNotify;
    public boolean isOffline;
    public long startTime;

    public PushMessage() {
        clear();
    }

    public PushMessage clear() {
        msgId = 0L;
        bizContentId = "";
        needAck = 0;
        msgType = 0;
        content = "";
        sendTime = 0L;
        expireTime = 0L;
        needNotify = false;
        isOffline = false;
        startTime = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (msgId != 0L) {
            output.writeInt64(1, msgId);
        }
        if (!bizContentId.equals("")) {
            output.writeString(2, bizContentId);
        }
        if (needAck != 0) {
            output.writeInt32(3, needAck);
        }
        if (msgType != 0) {
            output.writeInt32(4, msgType);
        }
        if (!content.equals("")) {
            output.writeString(5, content);
        }
        if (sendTime != 0L) {
            output.writeInt64(6, sendTime);
        }
        if (expireTime != 0L) {
            output.writeInt64(7, expireTime);
        }
        if (needNotify) {
            output.writeBool(8, needNotify);
        }
        if (isOffline) {
            output.writeBool(9, isOffline);
        }
        if (startTime != 0L) {
            output.writeInt64(10, startTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (msgId != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, msgId);
        }
        if (!bizContentId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, bizContentId);
        }
        if (needAck != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, needAck);
        }
        if (msgType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, msgType);
        }
        if (!content.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, content);
        }
        if (sendTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, sendTime);
        }
        if (expireTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(7, expireTime);
        }
        if (needNotify) {
            size += CodedOutputByteBufferNano.computeBoolSize(8, needNotify);
        }
        if (isOffline) {
            size += CodedOutputByteBufferNano.computeBoolSize(9, isOffline);
        }
        if (startTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(10, startTime);
        }
        return size;
    }

    @Override
    public PushMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    msgId = input.readInt64();
                    break;
                case 18:
                    bizContentId = input.readString();
                    break;
                case 24:
                    needAck = input.readInt32();
                    break;
                case 32:
                    msgType = input.readInt32();
                    break;
                case 42:
                    content = input.readString();
                    break;
                case 48:
                    sendTime = input.readInt64();
                    break;
                case 56:
                    expireTime = input.readInt64();
                    break;
                case 64:
                    needNotify = input.readBool();
                    break;
                case 72:
                    isOffline = input.readBool();
                    break;
                case 80:
                    startTime = input.readInt64();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PushMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMessage(), data);
    }

}
