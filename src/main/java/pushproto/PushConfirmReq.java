package pushproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Dual-channel confirm request, resent until the server answers with a DualConfirmResp for the same biz content id.
 */
public final class PushConfirmReq extends MessageNano {

    public String pushAppId;
    public String pushExtra;
    public String bizContentId;
    public long startTime;
    public String requestId;

    public PushConfirmReq() {
        clear();
    }

    public PushConfirmReq clear() {
        pushAppId = "";
        pushExtra = "";
        bizContentId = "";
        startTime = 0L;
        requestId = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!pushAppId.equals("")) {
            output.writeString(1, pushAppId);
        }
        if (!pushExtra.equals("")) {
            output.writeString(2, pushExtra);
        }
        if (!bizContentId.equals("")) {
            output.writeString(3, bizContentId);
        }
        if (startTime != 0L) {
            output.writeInt64(4, startTime);
        }
        if (!requestId.equals("")) {
            output.writeString(5, requestId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!pushAppId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, pushAppId);
        }
        if (!pushExtra.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, pushExtra);
        }
        if (!bizContentId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, bizContentId);
        }
        if (startTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, startTime);
        }
        if (!requestId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, requestId);
        }
        return size;
    }

    @Override
    public PushConfirmReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    pushAppId = input.readString();
                    break;
                case 18:
                    pushExtra = input.readString();
                    break;
                case 26:
                    bizContentId = input.readString();
                    break;
                case 32:
                    startTime = input.readInt64();
                    break;
                case 42:
                    requestId = input.readString();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PushConfirmReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushConfirmReq(), data);
    }

}
