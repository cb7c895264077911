package pushproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Connect request sent when the push connection opens: the device, app and user it is for and which push features (acks, dual confirm) the client takes part in.
 */
public final class MivoViaPreSubmitEvent extends MessageNano {

    public String deviceId;
    public String deviceIdV1;
    public String authToken;
    public String platform;
    public String appKey;
    public String appVersion;
    public int sdkVersion;
    public String osVersion;
    public String deviceModel;
    public String userId;
    public String resource;
    public boolean ackEnabled;
    public boolean dualConfirmEnabled;
    public String networkType;
    public int clientType;
    public String channel;
    public String extraInfo;

    public MivoViaPreSubmitEvent() {
        clear();
    }

    public MivoViaPreSubmitEvent clear() {
        deviceId = "";
        deviceIdV1 = "";
        authToken = "";
        platform = "";
        appKey = "";
        appVersion = "";
        sdkVersion = 0;
        osVersion = "";
        deviceModel = "";
        userId = "";
        resource = "";
        ackEnabled = false;
        dualConfirmEnabled = false;
        networkType = "";
        clientType = 0;
        channel = "";
        extraInfo = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!deviceId.equals("")) {
            output.writeString(1, deviceId);
        }
        if (!deviceIdV1.equals("")) {
            output.writeString(2, deviceIdV1);
        }
        if (!authToken.equals("")) {
            output.writeString(3, authToken);
        }
        if (!platform.equals("")) {
            output.writeString(4, platform);
        }
        if (!appKey.equals("")) {
            output.writeString(5, appKey);
        }
        if (!appVersion.equals("")) {
            output.writeString(6, appVersion);
        }
        if (sdkVersion != 0) {
            output.writeInt32(7, sdkVersion);
        }
        if (!osVersion.equals("")) {
            output.writeString(8, osVersion);
        }
        if (!deviceModel.equals("")) {
            output.writeString(9, deviceModel);
        }
        if (!userId.equals("")) {
            output.writeString(10, userId);
        }
        if (!resource.equals("")) {
            output.writeString(11, resource);
        }
        if (ackEnabled) {
            output.writeBool(12, ackEnabled);
        }
        if (dualConfirmEnabled) {
            output.writeBool(13, dualConfirmEnabled);
        }
        if (!networkType.equals("")) {
            output.writeString(14, networkType);
        }
        if (clientType != 0) {
            output.writeInt32(15, clientType);
        }
        if (!channel.equals("")) {
            output.writeString(16, channel);
        }
        if (!extraInfo.equals("")) {
            output.writeString(17, extraInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!deviceId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, deviceId);
        }
        if (!deviceIdV1.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, deviceIdV1);
        }
        if (!authToken.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, authToken);
        }
        if (!platform.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, platform);
        }
        if (!appKey.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, appKey);
        }
        if (!appVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, appVersion);
        }
        if (sdkVersion != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, sdkVersion);
        }
        if (!osVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, osVersion);
        }
        if (!deviceModel.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, deviceModel);
        }
        if (!userId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, userId);
        }
        if (!resource.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, resource);
        }
        if (ackEnabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(12, ackEnabled);
        }
        if (dualConfirmEnabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(13, dualConfirmEnabled);
        }
        if (!networkType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(14, networkType);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(15, clientType);
        }
        if (!channel.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(16, channel);
        }
        if (!extraInfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(17, extraInfo);
        }
        return size;
    }

    @Override
    public MivoViaPreSubmitEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    deviceId = input.readString();
                    break;
                case 18:
                    deviceIdV1 = input.readString();
                    break;
                case 26:
                    authToken = input.readString();
                    break;
                case 34:
                    platform = input.readString();
                    break;
                case 42:
                    appKey = input.readString();
                    break;
                case 50:
                    appVersion = input.readString();
                    break;
                case 56:
                    sdkVersion = input.readInt32();
                    break;
                case 66:
                    osVersion = input.readString();
                    break;
                case 74:
                    deviceModel = input.readString();
                    break;
                case 82:
                    userId = input.readString();
                    break;
                case 90:
                    resource = input.readString();
                    break;
                case 96:
                    ackEnabled = input.readBool();
                    break;
                case 104:
                    dualConfirmEnabled = input.readBool();
                    break;
                case 114:
                    networkType = input.readString();
                    break;
                case 120:
                    clientType = input.readInt32();
                    break;
                case 130:
                    channel = input.readString();
                    break;
                case 138:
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

    public static MivoViaPreSubmitEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MivoViaPreSubmitEvent(), data);
    }

}
