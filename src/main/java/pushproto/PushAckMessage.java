package pushproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Acknowledges a received push message (resItemId is its message id) so the server stops resending it.
 */
public final class PushAckMessage extends MessageNano {

    public String pushToken;
    public long resItemId;
    public String extra;
    public String extraData;
    public String extraInfo;

    public PushAckMessage() {
        clear();
    }

    public PushAckMessage clear() {
        pushToken = "";
        resItemId = 0L;
        extra = "";
        extraData = "";
        extraInfo = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!pushToken.equals("")) {
            output.writeString(1, pushToken);
        }
        if (resItemId != 0L) {
            output.writeInt64(2, resItemId);
        }
        if (!extra.equals("")) {
            output.writeString(3, extra);
        }
        if (!extraData.equals("")) {
            output.writeString(4, extraData);
        }
        if (!extraInfo.equals("")) {
            output.writeString(5, extraInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!pushToken.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, pushToken);
        }
        if (resItemId != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, resItemId);
        }
        if (!extra.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, extra);
        }
        if (!extraData.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, extraData);
        }
        if (!extraInfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, extraInfo);
        }
        return size;
    }

    @Override
    public PushAckMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    pushToken = input.readString();
                    break;
                case 16:
                    resItemId = input.readInt64();
                    break;
                case 26:
                    extra = input.readString();
                    break;
                case 34:
                    extraData = input.readString();
                    break;
                case 42:
                    extraInfo = input.readString();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PushAckMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushAckMessage(), data);
    }

}
