package pushproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A signal addressed to one device (by either of its ids), e.g. a request to upload logs.
 */
public final class DeviceSignal extends MessageNano {

    public String messageId;
    public String bid;
    public String content;
    public long createTime;
    public String domain;
    public long ttl;
    public String receiverDeviceId;
    public String receiverDeviceIdV1;

    public DeviceSignal() {
        clear();
    }

    public DeviceSignal clear() {
        messageId = "";
        bid = "";
        content = "";
        createTime = 0L;
        domain = "";
        ttl = 0L;
        receiverDeviceId = "";
        receiverDeviceIdV1 = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!messageId.equals("")) {
            output.writeString(1, messageId);
        }
        if (!bid.equals("")) {
            output.writeString(2, bid);
        }
        if (!content.equals("")) {
            output.writeString(3, content);
        }
        if (createTime != 0L) {
            output.writeInt64(4, createTime);
        }
        if (!domain.equals("")) {
            output.writeString(5, domain);
        }
        if (ttl != 0L) {
            output.writeInt64(6, ttl);
        }
        if (!receiverDeviceId.equals("")) {
            output.writeString(7, receiverDeviceId);
        }
        if (!receiverDeviceIdV1.equals("")) {
            output.writeString(8, receiverDeviceIdV1);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!messageId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, messageId);
        }
        if (!bid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, bid);
        }
        if (!content.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, content);
        }
        if (createTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, createTime);
        }
        if (!domain.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, domain);
        }
        if (ttl != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, ttl);
        }
        if (!receiverDeviceId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, receiverDeviceId);
        }
        if (!receiverDeviceIdV1.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, receiverDeviceIdV1);
        }
        return size;
    }

    @Override
    public DeviceSignal mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    messageId = input.readString();
                    break;
                case 18:
                    bid = input.readString();
                    break;
                case 26:
                    content = input.readString();
                    break;
                case 32:
                    createTime = input.readInt64();
                    break;
                case 42:
                    domain = input.readString();
                    break;
                case 48:
                    ttl = input.readInt64();
                    break;
                case 58:
                    receiverDeviceId = input.readString();
                    break;
                case 66:
                    receiverDeviceIdV1 = input.readString();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static DeviceSignal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DeviceSignal(), data);
    }

}
