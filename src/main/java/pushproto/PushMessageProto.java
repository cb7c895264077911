package pushproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One packet of the push connection: its type and exactly one element, whose field number
 * getElementCase returns (0 when none is set), e.g. 3 for a connect response or 10 for a
 * dual-channel push message.
 */
public final class PushMessageProto extends MessageNano {

    public static final int CONNECT_FIELD_NUMBER = 2;
    public static final int CONNECT_RESP_FIELD_NUMBER = 3;
    public static final int PUSH_MESSAGE_FIELD_NUMBER = 4;
    public static final int PUSH_ACK_FIELD_NUMBER = 5;
    public static final int DUAL_CONFIRM_REQ_FIELD_NUMBER = 8;
    public static final int DUAL_CONFIRM_RESP_FIELD_NUMBER = 9;
    public static final int DUAL_PUSH_MESSAGE_FIELD_NUMBER = 10;
    public static final int GATEWAY_RESPONSE_FIELD_NUMBER = 12;
    public static final int DEVICE_SIGNAL_FIELD_NUMBER = 13;
    public static final int DEVICE_CONFIRM_FIELD_NUMBER = 14;

    public int type;

    private int elementCase = 0;
    private MessageNano element;

    public PushMessageProto() {
        clear();
    }

    public PushMessageProto clear() {
        type = 0;
        elementCase = 0;
        element = null;
        cachedSize = -1;
        return this;
    }

    public int getElementCase() {
        return elementCase;
    }

    private void setElement(int fieldNumber, MessageNano value) {
        if (value == null) {
            throw new NullPointerException();
        }
        elementCase = fieldNumber;
        element = value;
    }

    private MessageNano getElement(int fieldNumber) {
        return elementCase == fieldNumber ? element : null;
    }

    public MivoViaPreSubmitEvent getConnect() {
        return (MivoViaPreSubmitEvent) getElement(2);
    }

    public PushMessageProto setConnect(MivoViaPreSubmitEvent value) {
        setElement(2, value);
        return this;
    }

    public ConnectResponse getConnectResp() {
        return (ConnectResponse) getElement(3);
    }

    public PushMessageProto setConnectResp(ConnectResponse value) {
        setElement(3, value);
        return this;
    }

    public PushMessage getPushMessage() {
        return (PushMessage) getElement(4);
    }

    public PushMessageProto setPushMessage(PushMessage value) {
        setElement(4, value);
        return this;
    }

    public PushAckMessage getPushAck() {
        return (PushAckMessage) getElement(5);
    }

    public PushMessageProto setPushAck(PushAckMessage value) {
        setElement(5, value);
        return this;
    }

    public PushConfirmReq getDualConfirmReq() {
        return (PushConfirmReq) getElement(8);
    }

    public PushMessageProto setDualConfirmReq(PushConfirmReq value) {
        setElement(8, value);
        return this;
    }

    public DualConfirmResp getDualConfirmResp() {
        return (DualConfirmResp) getElement(9);
    }

    public PushMessageProto setDualConfirmResp(DualConfirmResp value) {
        setElement(9, value);
        return this;
    }

    public PushMessage getDualPushMessage() {
        return (PushMessage) getElement(10);
    }

    public PushMessageProto setDualPushMessage(PushMessage value) {
        setElement(10, value);
        return this;
    }

    public Unit getGatewayResponse() {
        return (Unit) getElement(12);
    }

    public PushMessageProto setGatewayResponse(Unit value) {
        setElement(12, value);
        return this;
    }

    public DeviceSignal getDeviceSignal() {
        return (DeviceSignal) getElement(13);
    }

    public PushMessageProto setDeviceSignal(DeviceSignal value) {
        setElement(13, value);
        return this;
    }

    public DeviceConfirmMessage getDeviceConfirm() {
        return (DeviceConfirmMessage) getElement(14);
    }

    public PushMessageProto setDeviceConfirm(DeviceConfirmMessage value) {
        setElement(14, value);
        return this;
    }

    /** The dual-channel push message this packet carries, as cached for a pending confirm. */
    public PushMessage toPushMessage() {
        return getDualPushMessage();
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (element != null) {
            output.writeMessage(elementCase, element);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(elementCase, element);
        }
        return size;
    }

    @Override
    public PushMessageProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            int fieldNumber = WireFormatNano.getTagFieldNumber(tag);
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                type = input.readInt32();
                continue;
            }
            // Wire type 2 (length-delimited) is how an embedded message is written.
            MessageNano value = (tag & 7) == 2 ? newElement(fieldNumber) : null;
            if (value != null) {
                // A repeated element merges into the one already read, as protobuf does.
                if (elementCase == fieldNumber && element != null) {
                    value = element;
                }
                input.readMessage(value);
                setElement(fieldNumber, value);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    private static MessageNano newElement(int fieldNumber) {
        switch (fieldNumber) {
            case 2:
                return new MivoViaPreSubmitEvent();
            case 3:
                return new ConnectResponse();
            case 4:
                return new PushMessage();
            case 5:
                return new PushAckMessage();
            case 8:
                return new PushConfirmReq();
            case 9:
                return new DualConfirmResp();
            case 10:
                return new PushMessage();
            case 12:
                return new Unit();
            case 13:
                return new DeviceSignal();
            case 14:
                return new DeviceConfirmMessage();
            default:
                return null;
        }
    }

    public static PushMessageProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMessageProto(), data);
    }

    @Override
    public String toString() {
        return "PushMessageProto{type=" + type + ", elementCase=" + elementCase + ", element="
                + (element == null ? "null" : element.toString()) + "}";
    }
}
