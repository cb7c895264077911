package pushproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A gateway response carried over the push connection: the key of the request it answers, its body and how the body is encoded (1: plain); errorCode is set by the receiver when decoding fails.
 */
public final class Unit extends MessageNano {

    public String key;
    public int encoding;
    public byte[] body;
    public int errorCode;

    public Unit() {
        clear();
    }

    public Unit clear() {
        key = "";
        encoding = 0;
        body = WireFormatNano.EMPTY_BYTES;
        errorCode = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!key.equals("")) {
            output.writeString(1, key);
        }
        if (encoding != 0) {
            output.writeInt32(2, encoding);
        }
        if (!java.util.Arrays.equals(body, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, body);
        }
        if (errorCode != 0) {
            output.writeInt32(4, errorCode);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!key.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, key);
        }
        if (encoding != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, encoding);
        }
        if (!java.util.Arrays.equals(body, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, body);
        }
        if (errorCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, errorCode);
        }
        return size;
    }

    @Override
    public Unit mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    key = input.readString();
                    break;
                case 16:
                    encoding = input.readInt32();
                    break;
                case 26:
                    body = input.readBytes();
                    break;
                case 32:
                    errorCode = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static Unit parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Unit(), data);
    }

}
