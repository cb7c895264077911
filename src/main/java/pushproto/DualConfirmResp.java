package pushproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Server answer to a dual-channel confirm request: whether the cached message with this biz content id is to be shown.
 */
public final class DualConfirmResp extends MessageNano {

    public String bizContentId;
    public boolean needDispatch;

    public DualConfirmResp() {
        clear();
    }

    public DualConfirmResp clear() {
        bizContentId = "";
        needDispatch = false;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!bizContentId.equals("")) {
            output.writeString(1, bizContentId);
        }
        if (needDispatch) {
            output.writeBool(2, needDispatch);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!bizContentId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, bizContentId);
        }
        if (needDispatch) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, needDispatch);
        }
        return size;
    }

    @Override
    public DualConfirmResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    bizContentId = input.readString();
                    break;
                case 16:
                    needDispatch = input.readBool();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static DualConfirmResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DualConfirmResp(), data);
    }

}
