/*
 * Turns a Base64 string holding a serialized QYOneMessage into a BaseMessage marked as coming from
 * the cloud store. A message element is converted together with the group name, and a command
 * element is converted without it. An empty input, a protobuf parse error or any other element
 * case yields null.
 */
package com.iqiyi.hcim.connector;

import android.text.TextUtils;
import android.util.Base64;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.proto.nano.ProtoPackets;

public class CloudProtoMessageParser {

    public static BaseMessage parse(String base64, String groupName) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        byte[] bytes = Base64.decode(base64, Base64.NO_PADDING);
        try {
            ProtoPackets.QYOneMessage message = ProtoPackets.QYOneMessage.parseFrom(bytes);
            // element case is the field number of the set oneof member: 2 = msg, 8 = cmd
            switch (message.getElementCase()) {
                case 2:
                    return ProtoConverter.toBaseMessageWithGroup(message.getMsg(), groupName).setFromCloudStore(true);
                case 8:
                    return ProtoConverter.toBaseCommand(message.getCmd()).setFromCloudStore(true);
                default:
                    return null;
            }
        } catch (InvalidProtocolBufferNanoException e) {
            // The parse error is only printed; the method then falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
