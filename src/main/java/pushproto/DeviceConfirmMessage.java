package pushproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Confirms to the server that this device (by both its ids) received a push message.
 */
public final class DeviceConfirmMessage extends MessageNano {

    public String messageId;
    public String pushToken;
    public String businessType;
    public String deviceId;
    public String deviceIdV1;
    public String payload;
    public String extraInfo;

    public DeviceConfirmMessage() {
        clear();
    }

    public DeviceConfirmMessage clear() {
        messageId = "";
        pushToken = "";
        businessType = "";
        deviceId = "";
        deviceIdV1 = "";
        payload = "";
        extraInfo = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!messageId.equals("")) {
            output.writeString(1, messageId);
        }
        if (!pushToken.equals("")) {
            output.writeString(2, pushToken);
        }
        if (!businessType.equals("")) {
            output.writeString(3, businessType);
        }
        if (!deviceId.equals("")) {
            output.writeString(4, deviceId);
        }
        if (!deviceIdV1.equals("")) {
            output.writeString(5, deviceIdV1);
        }
        if (!payload.equals("")) {
            output.writeString(6, payload);
        }
        if (!extraInfo.equals("")) {
            output.writeString(7, extraInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!messageId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, messageId);
        }
        if (!pushToken.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, pushToken);
        }
        if (!businessType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, businessType);
        }
        if (!deviceId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, deviceId);
        }
        if (!deviceIdV1.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, deviceIdV1);
        }
        if (!payload.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, payload);
        }
        if (!extraInfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, extraInfo);
        }
        return size;
    }

    @Override
    public DeviceConfirmMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    messageId = input.readString();
                    break;
                case 18:
                    pushToken = input.readString();
                    break;
                case 26:
                    businessType = input.readString();
                    break;
                case 34:
                    deviceId = input.readString();
                    break;
                case 42:
                    deviceIdV1 = input.readString();
                    break;
                case 50:
                    payload = input.readString();
                    break;
                case 58:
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

    public static DeviceConfirmMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DeviceConfirmMessage(), data);
    }

}
