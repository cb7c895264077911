/*
 * Translates between the nano protobuf packets of the IM wire protocol and the SDK's entity
 * objects, in both directions. Outbound builders create packets from messages, commands, notices,
 * login info and devices, and stamp each one with a per-process id from nextMessageId;
 * wrapInOneMessage then puts any single packet into a QYOneMessage envelope. Inbound converters
 * turn received packets into entities by mapping numeric type codes to entity classes or enum
 * values, using the same codes the outbound side writes. Builders that address users read the SDK
 * config from HCSDK, so the SDK must be initialized first. The only mutable static state is the id
 * counter.
 */
package com.iqiyi.hcim.connector;

import android.text.TextUtils;

import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.BaseSignal;
import com.iqiyi.hcim.entity.ConflictError;
import com.iqiyi.hcim.entity.DeleteCommand;
import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.entity.KickoffCommand;
import com.iqiyi.hcim.entity.NoGroupError;
import com.iqiyi.hcim.entity.NotInGroupError;
import com.iqiyi.hcim.entity.OfflineNotice;
import com.iqiyi.hcim.entity.OnlineNotice;
import com.iqiyi.hcim.entity.QueryCommand;
import com.iqiyi.hcim.entity.ReceiptMessage;
import com.iqiyi.hcim.entity.RevokeCommand;
import com.iqiyi.hcim.entity.SpeakingNotice;
import com.iqiyi.hcim.entity.TypingNotice;
import com.iqiyi.hcim.entity.UploadCommand;
import com.iqiyi.hcim.manager.BizManager;
import com.iqiyi.hcim.proto.nano.ProtoPackets;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between protocol objects and model objects
 */
class ProtoConverter {

    /**
     * Set once when the class loads: five random characters plus a dash. Every id is this prefix
     * followed by idCounter, so the prefix tells apart runs whose counters both restart at zero.
     */
    private static String idPrefix = HCTools.randomString(5) + "-";
    /**
     * Read and incremented only inside the synchronized nextMessageId.
     */
    private static long idCounter = 0L;

    /**
     * Null-tolerant accessor: a missing QUID gives "", otherwise the user field is returned as it
     * is.
     */
    private static String quidUser(ProtoPackets.QUID quid) {
        if (quid == null) {
            return "";
        }
        return quid.user;
    }

    /**
     * Inverse of the codes that createMessageResponse writes: 0 is chat, 1 is groupchat and 2 is
     * sync. Any other code, for example 7, falls back to chat instead of failing.
     */
    private static BaseMessage.SessionType sessionTypeOf(int sessionType) {
        switch (sessionType) {
            case 0:
                return BaseMessage.SessionType.chat;
            case 1:
                return BaseMessage.SessionType.groupchat;
            case 2:
                return BaseMessage.SessionType.sync;
            default:
                return BaseMessage.SessionType.chat;
        }
    }

    /**
     * Only the hotchat business wraps the payload in an "extra" field; others get the content back
     * as is, and invalid JSON in hotchat mode yields an empty string.
     */
    private static String extractExtra(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            // The business mode is read on every call, so a change in BizManager takes effect on
            // the next conversion.
            if (!BizManager.getInstance().isHotchat()) {
                return content;
            }
            JSONObject json = new JSONObject(content);
            // Example: in hotchat mode {"extra":"hi"} gives "hi", while {"text":"hi"} is returned
            // unchanged as the whole JSON string.
            return json.has("extra") ? json.optString("extra") : content;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Counterpart of extractExtra, used by toQNotice for custom notices. In hotchat mode the
     * content "hi" is sent as {"extra":"hi"}; otherwise the content goes out untouched. Empty or
     * null content always becomes "".
     */
    private static String wrapExtra(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            if (!BizManager.getInstance().isHotchat()) {
                return content;
            }
            json.put("extra", content);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when json.put throws, so the raw content is sent instead.
        return content;
    }

    private static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * synchronized makes the read-and-increment atomic, so two threads never receive the same
     * counter value. Ids are handed out in call order: the prefix followed by 0, then 1, then 2.
     */
    private static synchronized String nextMessageId() {
        return idPrefix + Long.toString(idCounter++);
    }

    /**
     * Logout packet for the given session, carrying a fresh mId like every other outbound packet.
     */
    static ProtoPackets.QLogout createLogout(String sessionId) {
        ProtoPackets.QLogout qLogout = new ProtoPackets.QLogout();
        qLogout.sessionId = sessionId;
        qLogout.mId = nextMessageId();

        return qLogout;
    }

    /**
     * The codes written here mirror sessionTypeOf. A null sessionType skips the switch and leaves
     * the packet field at its default value.
     */
    static ProtoPackets.QMessageResponse createMessageResponse(String messageId, BaseMessage.SessionType sessionType) {
        ProtoPackets.QMessageResponse msgResponse = new ProtoPackets.QMessageResponse();
        msgResponse.mId = nextMessageId();
        msgResponse.messageId = messageId;
        if (sessionType != null) {
            switch (sessionType) {
                case chat:
                    msgResponse.sessionType = 0;
                    break;
                case groupchat:
                    msgResponse.sessionType = 1;
                    break;
                case sync:
                    msgResponse.sessionType = 2;
                    break;
                default:
                    msgResponse.sessionType = 1;
                    break;
            }
        }
        return msgResponse;
    }

    /**
     * Exactly one payload is set, chosen by the first instanceof test that matches. Any other
     * object, including null, yields an envelope with only the version set.
     */
    static ProtoPackets.QYOneMessage wrapInOneMessage(Object object) {
        ProtoPackets.QYOneMessage result = new ProtoPackets.QYOneMessage();
        // Protocol version string stamped on every envelope.
        result.version = "2";
        if (object instanceof ProtoPackets.QMessage) {
            result.setMsg((ProtoPackets.QMessage) object);
        } else if (object instanceof ProtoPackets.QMessageResponse) {
            result.setMsgrsp((ProtoPackets.QMessageResponse) object);
        } else if (object instanceof ProtoPackets.QAuth) {
            result.setAuth((ProtoPackets.QAuth) object);
        } else if (object instanceof ProtoPackets.QAuthResponse) {
            result.setAuthrsp((ProtoPackets.QAuthResponse) object);
        } else if (object instanceof ProtoPackets.QPing) {
            result.setPing((ProtoPackets.QPing) object);
        } else if (object instanceof ProtoPackets.QPong) {
            result.setPong((ProtoPackets.QPong) object);
        } else if (object instanceof ProtoPackets.QCommand) {
            result.setCmd((ProtoPackets.QCommand) object);
        } else if (object instanceof ProtoPackets.QCommandResponse) {
            result.setCmdrsp((ProtoPackets.QCommandResponse) object);
        } else if (object instanceof ProtoPackets.QError) {
            result.setError((ProtoPackets.QError) object);
        } else if (object instanceof ProtoPackets.QLogout) {
            result.setLogout((ProtoPackets.QLogout) object);
        } else if (object instanceof ProtoPackets.QLogoutResponse) {
            result.setLogoutrsp((ProtoPackets.QLogoutResponse) object);
        } else if (object instanceof ProtoPackets.QNegotiation) {
            result.setNeg((ProtoPackets.QNegotiation) object);
        } else if (object instanceof ProtoPackets.QNotice) {
            result.setNotice((ProtoPackets.QNotice) object);
        } else if (object instanceof ProtoPackets.QNoticeResponse) {
            result.setNoticersp((ProtoPackets.QNoticeResponse) object);
        } else if (object instanceof ProtoPackets.QSignal) {
            result.setSignal((ProtoPackets.QSignal) object);
        } else if (object instanceof ProtoPackets.QSignalResponse) {
            result.setSignalResponse((ProtoPackets.QSignalResponse) object);
        }
        return result;
    }

    /**
     * Heartbeat packet that carries only a fresh mId.
     */
    static ProtoPackets.QPing createPing() {
        ProtoPackets.QPing ping = new ProtoPackets.QPing();
        ping.mId = nextMessageId();
        return ping;
    }

    /**
     * Codes must mirror toMessageType; types without a case here are sent as 0 (UNKNOWN).
     */
    private static int typeToCode(BaseMessage.Type type) {
        switch (type) {
            case UNKNOWN:
                return 0;
            case CUSTOM:
                return 1;
            case TEXT:
                return 2;
            case VIDEO:
                return 3;
            case AUDIO:
                return 4;
            case IMAGE:
                return 5;
            case FILE:
                return 6;
            case VCARD:
                return 7;
            case MIX:
                return 8;
            case WEBCAM:
                return 9;
            case GIF:
                return 10;
            case RECEIPT:
                return 11;
            case ALERT:
                return 12;
            case SIGHT:
                return 13;
            case REDBAG:
                return 14;
            default:
                return 0;
        }
    }

    /**
     * Builds a command entity in two passes. The first pass parses the content as JSON for types
     * 2, 3 and 5. The second pass handles types 4 and 6, which need no JSON. Anything still
     * unbuilt becomes a custom command, and then the common header fields are copied.
     */
    protected static BaseCommand toBaseCommand(ProtoPackets.QCommand qCommand) {
        JSONObject jsonObject = null;
        BaseCommand command = null;
        try {
            // If the content is not valid JSON, the exception is only printed and jsonObject stays
            // null. Types 2, 3 and 5 then fall through to the generic custom command below.
            jsonObject = new JSONObject(qCommand.content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            switch (qCommand.type) {
                case 2:
                    command = RevokeCommand.fill(jsonObject);
                    break;
                case 3:
                    command = KickoffCommand.fill(jsonObject);
                    break;
                case 5:
                    command = QueryCommand.fill(jsonObject);
                    break;
                default:
                    break;
            }
        }
        // This switch runs even when parsing failed. An upload command takes no payload, and a
        // delete command keeps the raw content string.
        switch (qCommand.type) {
            case 4:
                command = new UploadCommand();
                break;
            case 6:
                command = new DeleteCommand(qCommand.content);
                break;
            // 其余命令类型都是自定义命令：CUSTOM -- 1
            default:
                break;
        }
        // Catches every other type code, and also JSON-typed commands whose content did not parse.
        // The body is the raw content, and the type is CUSTOM tagged with the packet's
        // extTypeName.
        if (command == null) {
            command = new BaseCommand(qCommand.content);
            command.setType(BaseMessage.Type.CUSTOM.setCustomType(qCommand.extTypeName));
        }
        // These header fields are applied to every command, whichever branch built it.
        command.setBusiness(qCommand.business);
        command.setMessageId(qCommand.cmdId);
        command.setDate(qCommand.createTime);
        command.setFrom(quidUser(qCommand.from));
        command.setTo(quidUser(qCommand.to));
        command.setCategory(qCommand.category);
        // A gid of zero or below means no group, and the group id stays unset. For example, gid 0
        // leaves it empty, while gid 42 sets "42".
        if (qCommand.gid > 0) {
            command.setGroupId(String.valueOf(qCommand.gid));
        }

        return command;
    }

    /**
     * Codes 2, 3 and 4 parse errorInfo into specific error classes. Every other code yields a
     * plain BaseError that carries the raw errorInfo.
     */
    protected static BaseError toBaseError(ProtoPackets.QError qError) {
        switch (qError.type) {
            case 2:
                return NotInGroupError.parse(qError.errorInfo);
            case 3:
                return NoGroupError.parse(qError.errorInfo);
            case 4:
                return ConflictError.parse(qError.errorInfo);
            default:
                break;
        }
        return new BaseError().setErrorInfo(qError.errorInfo);
    }

    /**
     * Code 1 means private. Code 0 and every unlisted code mean public, matching the codes that
     * createMessageTypeInfo writes.
     */
    private static BaseMessage.PrivacyType privacyTypeOf(int privacyType) {
        switch (privacyType) {
            case 0:
                return BaseMessage.PrivacyType.PUBLIC;
            case 1:
                return BaseMessage.PrivacyType.PRIVATE;
            default:
                return BaseMessage.PrivacyType.PUBLIC;
        }
    }

    /**
     * Reverse of typeToCode. An unlisted code, for example 20, keeps UNKNOWN.
     */
    protected static BaseMessage.Type toMessageType(ProtoPackets.QMessageTypeInfo typeInfo) {
        BaseMessage.Type type = BaseMessage.Type.UNKNOWN;
        switch (typeInfo.messageType) {
            case 0:
                type = BaseMessage.Type.UNKNOWN;
                break;
            case 1:
                type = BaseMessage.Type.CUSTOM;
                break;
            case 2:
                type = BaseMessage.Type.TEXT;
                break;
            case 3:
                type = BaseMessage.Type.VIDEO;
                break;
            case 4:
                type = BaseMessage.Type.AUDIO;
                break;
            case 5:
                type = BaseMessage.Type.IMAGE;
                break;
            case 6:
                type = BaseMessage.Type.FILE;
                break;
            case 7:
                type = BaseMessage.Type.VCARD;
                break;
            case 8:
                type = BaseMessage.Type.MIX;
                break;
            case 9:
                type = BaseMessage.Type.WEBCAM;
                break;
            case 10:
                type = BaseMessage.Type.GIF;
                break;
            case 11:
                type = BaseMessage.Type.RECEIPT;
                break;
            case 12:
                type = BaseMessage.Type.ALERT;
                break;
            case 13:
                type = BaseMessage.Type.SIGHT;
                break;
            case 14:
                type = BaseMessage.Type.REDBAG;
                break;
        }
        // The packet's typeName is attached to the chosen constant through setCustomType for every
        // code, before the constant is returned.
        type.setCustomType(typeInfo.typeName);
        return type;
    }

    protected static BaseMessage toBaseMessage(ProtoPackets.QMessage qMessage) {
        return toBaseMessageWithGroup(qMessage, null);
    }

    /**
     * Builds either an ordinary message or a receipt from the packet. The recipient, sender, ids,
     * dates and session data are then copied onto whichever was built.
     */
    protected static BaseMessage toBaseMessageWithGroup(ProtoPackets.QMessage qMessage, String groupId) {
        BaseMessage result;
        ProtoPackets.QMessageReceipt qMessageReceipt = qMessage.msgReceipt;
        // A packet that carries msgReceipt becomes a ReceiptMessage and skips the body, type,
        // group and hint handling.
        if (qMessageReceipt == null) {
            result = new BaseMessage(qMessage.bodyContent);
            result.setType(toMessageType(qMessage.msgTypeInfo));
            if (qMessage.gid > 0) {
                result.setGroupId(String.valueOf(qMessage.gid));
                // A caller-supplied groupId replaces the recipient only for group messages (gid >
                // 0). Otherwise it is ignored.
                if (groupId != null) {
                    result.setTo(groupId);
                }
            }
            if (qMessage.msgRequest != null) {
                result.setRequestType(qMessage.msgRequest.requestType);
            }
            if (qMessage.msgHint != null) {
                ProtoPackets.QMessageHint qMessageHint = qMessage.msgHint;
                result.setHint(qMessageHint.hint);
                // The push switch follows the flag the sender set.
                result.setPushSwitch(qMessageHint.pushswitch ? "on" : "off");
                if (!TextUtils.isEmpty(qMessageHint.at)) {
                    // Example: at "u1,u2" gives the list [u1, u2] in the same order. Arrays.asList
                    // returns a fixed-size list.
                    List<String> atList = Arrays.asList(qMessageHint.at.split(","));
                    result.setAtList(atList);
                }
            }
        } else {
            result = toReceiptMessage(qMessageReceipt);
        }
        // Falls back to the packet's recipient whenever the groupId override did not set one,
        // including for receipts.
        if (TextUtils.isEmpty(result.getTo())) {
            result.setTo(quidUser(qMessage.to));
        }
        // These fields are applied to both ordinary and receipt messages.
        result.setMessageId(qMessage.messageId);
        result.setEncryptType(qMessage.encType);
        result.setFrom(quidUser(qMessage.from));
        result.setStoreId(qMessage.storeId);
        result.setDate(qMessage.createTime);
        result.setPrivacyType(privacyTypeOf(qMessage.msgTypeInfo.privacyType));
        result.setSessionType(sessionTypeOf(qMessage.sessionType));
        result.setBusiness(qMessage.businessType);
        result.setCategory(qMessage.category);
        return result;
    }

    private static BaseMessage toReceiptMessage(ProtoPackets.QMessageReceipt qMsgReceipt) {
        // The messageId and storeId here identify the message being acknowledged, not the receipt
        // packet itself. createMessageReceipt writes them back out the same way.
        ReceiptMessage message = new ReceiptMessage(qMsgReceipt.messageStatus, qMsgReceipt.messageId, qMsgReceipt.storeId);
        message.setTotal(qMsgReceipt.total);
        message.setSendTotal(qMsgReceipt.sendTotal);
        message.setReadTotal(qMsgReceipt.readTotal);
        if (qMsgReceipt.gid > 0) {
            message.setReceiptGroupId(String.valueOf(qMsgReceipt.gid));
        }
        return message;
    }

    protected static BaseNotice toBaseNotice(ProtoPackets.QNotice qNotice) {
        BaseNotice notice = null;
        String content = qNotice.content;
        try {
            // The default case is written first, but the switch still dispatches by value. Codes 2
            // to 5 build specific notices; every other code builds a custom notice whose content
            // goes through extractExtra.
            switch (qNotice.type) {
                default:
                    notice = new BaseNotice(extractExtra(content));
                    notice.setCustomType(qNotice.extTypeName);
                    break;
                case 2:
                    // If the content is not JSON, the JSONObject constructor throws before a
                    // notice exists. The exception is caught below, and the method returns null.
                    notice = OnlineNotice.fill(new JSONObject(content));
                    break;
                case 3:
                    notice = OfflineNotice.fill(new JSONObject(content));
                    break;
                case 4:
                    notice = new TypingNotice();
                    break;
                case 5:
                    notice = new SpeakingNotice();
                    break;
            }
            notice.setBusiness(qNotice.business);
            notice.setMessageId(qNotice.noticeId);
            notice.setDate(qNotice.createTime);
            notice.setFrom(quidUser(qNotice.from));
            notice.setTo(quidUser(qNotice.to));
            // The group id is set only for positive ids.
            notice.setCategory(qNotice.category);
            if (qNotice.gid > 0) {
                notice.setGroupId(String.valueOf(qNotice.gid));
            }
        } catch (Exception e) {
            L.e("Converter, convert QNotice, error: " + e.getMessage());
        }
        return notice;
    }

    /**
     * A field-by-field copy of a signal packet.
     */
    protected static BaseSignal toBaseSignal(ProtoPackets.QSignal qSignal) {
        BaseSignal result = new BaseSignal();
        result.setMessageId(qSignal.messageId);
        result.setBid(qSignal.business);
        result.setContent(qSignal.content);
        result.setCreateTime(qSignal.createTime);
        result.setDomain(qSignal.domain);
        result.setTtl(qSignal.ttl);
        result.setStoreId(qSignal.storeId);
        // uid and devices are copied only when present. Otherwise the entity keeps its own
        // defaults.
        if (qSignal.uid != null) {
            result.setUser(qSignal.uid.user);
        }

        if (qSignal.devices != null) {
            result.setDevices(qSignal.devices);
        }
        result.setType(qSignal.type);
        return result;
    }

    /**
     * Builds the login packet. The device is converted first, and the packet gets a fresh mId.
     */
    protected static ProtoPackets.QAuth createAuth(ImLoginInfo loginInfo, ImDevice imDevice) {
        ProtoPackets.QDevice qDevice = toQDevice(imDevice);
        ProtoPackets.QAuth auth = new ProtoPackets.QAuth();
        auth.mId = nextMessageId();
        auth.appVersion = loginInfo.getClientVersion();
        auth.type = loginInfo.getSaslType().toString();
        auth.userId = loginInfo.getAccount();
        auth.authstr = loginInfo.getToken();
        auth.loginType = loginInfo.getLoginType().toString();
        auth.domain = loginInfo.getServiceName();
        auth.device = qDevice;
        // Business and extra are assigned only when non-empty, so empty values leave the packet
        // defaults in place.
        if (isNotEmpty(loginInfo.getBusiness())) {
            auth.business = loginInfo.getBusiness();
        }
        if (isNotEmpty(loginInfo.getExtra())) {
            auth.extra = loginInfo.getExtra();
        }
        return auth;
    }

    protected static ProtoPackets.QCommand toQCommand(BaseCommand command) {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        ProtoPackets.QCommand qCmd = new ProtoPackets.QCommand();
        qCmd.mId = nextMessageId();
        // createQuid runs before config.getBusiness below, and it throws when the SDK config is
        // missing. An uninitialized SDK therefore fails here with that message.
        qCmd.from = createQuid(command.getFrom(), false);
        qCmd.to = createQuid(command.getTo(), command.isFromGroup());
        qCmd.content = command.getBody();
        qCmd.cmdId = command.getMessageId();
        // The entity's own business takes priority. Null or empty falls back to the configured
        // business.
        qCmd.business = TextUtils.isEmpty(command.getBusiness()) ? config.getBusiness() : command.getBusiness();
        qCmd.category = command.getCategory();

        // Only revoke commands get an explicit type code: 2, the same code toBaseCommand reads
        // back. Other commands keep the packet's default type.
        if (command instanceof RevokeCommand) {
            qCmd.type = 2;
        }
        return qCmd;
    }

    /**
     * deviceId is always copied. Each optional field is assigned only when non-empty.
     */
    protected static ProtoPackets.QDevice toQDevice(ImDevice device) {
        ProtoPackets.QDevice qDevice = new ProtoPackets.QDevice();
        qDevice.deviceId = device.getDeviceId();
        if (isNotEmpty(device.getDeviceIdV1())) {
            qDevice.deviceIdv1 = device.getDeviceIdV1();
        }
        if (isNotEmpty(device.getDeviceModel())) {
            qDevice.deviceModel = device.getDeviceModel();
        }
        if (isNotEmpty(device.getPlatform())) {
            qDevice.platform = device.getPlatform();
        }
        if (isNotEmpty(device.getPushToken())) {
            qDevice.pushToken = device.getPushToken();
        }
        if (isNotEmpty(device.getPushDeviceId())) {
            qDevice.pushDevice = device.getPushDeviceId();
        }
        if (isNotEmpty(device.getDeviceName())) {
            qDevice.deviceName = device.getDeviceName();
        }
        if (isNotEmpty(device.getOs())) {
            qDevice.os = device.getOs();
        }
        return qDevice;
    }

    protected static ProtoPackets.QMessage toQMessage(BaseMessage message) {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        ProtoPackets.QMessage qMessage = new ProtoPackets.QMessage();
        qMessage.mId = nextMessageId();
        qMessage.messageId = message.getMessageId();
        // The string group id is parsed into gid, which receivers test with gid > 0.
        qMessage.gid = NumUtils.parseLong(message.getGroupId());
        qMessage.createTime = message.getDate();
        qMessage.storeId = message.getStoreId();
        qMessage.msgTypeInfo = createMessageTypeInfo(message.getType(), message.getPrivacyType());
        qMessage.from = createQuid(message.getFrom(), false);
        qMessage.to = createQuid(message.getTo(), message.isFromGroup());
        qMessage.encType = message.getEncryptType();
        // Only 0 or 1 is produced here, based on isFromGroup. The sync code 2 is never sent by
        // this method.
        qMessage.sessionType = message.isFromGroup() ? 1 : 0;
        qMessage.msgHint = createMessageHint(message.getHint(), message.getPushSwitch(), message.getAtList());
        qMessage.businessType = TextUtils.isEmpty(message.getBusiness()) ? config.getBusiness() : message.getBusiness();
        qMessage.category = message.getCategory();
        // Receipts send an empty body and return early, so the request block below is never added
        // to them.
        if (message instanceof ReceiptMessage) {
            qMessage.msgReceipt = createMessageReceipt((ReceiptMessage) message);
            qMessage.bodyContent = "";
            return qMessage;
        }
        qMessage.bodyContent = message.getBody();
        // Any non-zero request type is sent as request type 2; for example, 5 becomes 2. A request
        // type of 0 sends no request block.
        if (message.getRequestType() != 0L) {
            ProtoPackets.QMessageRequest qMessageRequest = new ProtoPackets.QMessageRequest();
            qMessageRequest.requestType = 2;
            qMessage.msgRequest = qMessageRequest;
        }
        return qMessage;
    }

    /**
     * Returns null when there is no hint, no push switch and no mentions, so the message goes out
     * without a hint block.
     */
    private static ProtoPackets.QMessageHint createMessageHint(String hint, String pushSwitch, List<String> atList) {
        boolean hasAt = (atList != null) && (!atList.isEmpty());
        if (!isNotEmpty(hint) && !isNotEmpty(pushSwitch) && !hasAt) {
            return null;
        }
        ProtoPackets.QMessageHint qMessageHint = new ProtoPackets.QMessageHint();
        if (isNotEmpty(hint)) {
            qMessageHint.hint = hint;
        }
        if (isNotEmpty(pushSwitch)) {
            // "on" becomes true. Any other non-empty value, such as "off" or "ON", becomes false.
            // An empty value leaves the packet default.
            qMessageHint.pushswitch = ("on".equals(pushSwitch));
        }
        if (hasAt) {
            // Example: [a, b] builds ",a,b", and substring(1) drops the leading comma to give
            // "a,b". That is the format toBaseMessageWithGroup splits on commas.
            StringBuilder sb = new StringBuilder();
            for (String uid : atList) {
                sb.append(",").append(uid);
            }
            qMessageHint.at = sb.substring(1, sb.length());
        }
        return qMessageHint;
    }

    /**
     * Outbound receipts always carry message status 2, whatever status the ReceiptMessage holds.
     */
    private static ProtoPackets.QMessageReceipt createMessageReceipt(ReceiptMessage msg) {
        ProtoPackets.QMessageReceipt qMessageReceipt = new ProtoPackets.QMessageReceipt();
        qMessageReceipt.messageId = msg.getReceiptMessageId();
        qMessageReceipt.storeId = msg.getReceiptStoreId();
        qMessageReceipt.messageStatus = 2;
        qMessageReceipt.gid = NumUtils.parseLong(msg.getReceiptGroupId());
        return qMessageReceipt;
    }

    /**
     * A null type yields no type info at all.
     */
    protected static ProtoPackets.QMessageTypeInfo createMessageTypeInfo(BaseMessage.Type type, BaseMessage.PrivacyType privacyType) {
        if (type == null) {
            return null;
        }
        ProtoPackets.QMessageTypeInfo qMessageTypeInfo = new ProtoPackets.QMessageTypeInfo();
        qMessageTypeInfo.messageType = typeToCode(type);
        if (isNotEmpty(type.getCustomType())) {
            qMessageTypeInfo.typeName = type.getCustomType();
        } else {
            // Example: TEXT with no custom type is sent as typeName "text".
            qMessageTypeInfo.typeName = type.name().toLowerCase();
        }
        // A null privacy type is sent as public (0).
        if (privacyType == null) {
            qMessageTypeInfo.privacyType = 0;
            return qMessageTypeInfo;
        }
        switch (privacyType) {
            case PRIVATE:
                qMessageTypeInfo.privacyType = 1;
                break;
            case PUBLIC:
                qMessageTypeInfo.privacyType = 0;
                break;
            default:
                qMessageTypeInfo.privacyType = 0;
                break;
        }
        return qMessageTypeInfo;
    }

    /**
     * Negotiation packet announcing TLS support, with a fresh mId.
     */
    protected static ProtoPackets.QNegotiation createNegotiation(boolean supportTLS) {
        ProtoPackets.QNegotiation negotiation = new ProtoPackets.QNegotiation();
        negotiation.supportTLS = supportTLS;
        negotiation.mId = nextMessageId();
        return negotiation;
    }

    protected static ProtoPackets.QNotice toQNotice(BaseNotice notice) {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        ProtoPackets.QNotice qNotice = new ProtoPackets.QNotice();
        qNotice.mId = nextMessageId();
        qNotice.createTime = notice.getDate();
        qNotice.business = TextUtils.isEmpty(notice.getBusiness()) ? config.getBusiness() : notice.getBusiness();
        qNotice.gid = NumUtils.parseLong(notice.getGroupId());
        qNotice.from = createQuid(notice.getFrom(), false);
        qNotice.to = createQuid(notice.getTo(), notice.isFromGroup());
        // For custom notices this is overwritten below with the body passed through wrapExtra.
        qNotice.content = notice.getBody();
        qNotice.noticeId = notice.getMessageId();
        qNotice.category = notice.getCategory();
        // These codes mirror toBaseNotice. Online and offline notices can only be received, so
        // converting them throws IllegalArgumentException.
        if (notice instanceof TypingNotice) {
            qNotice.type = 4;
        } else if (notice instanceof SpeakingNotice) {
            qNotice.type = 5;
        } else if (notice instanceof OfflineNotice) {
            throw new IllegalArgumentException("OfflineNotice can not convert to QNotice.");
        } else if (notice instanceof OnlineNotice) {
            throw new IllegalArgumentException("OnlineNotice can not convert to QNotice.");
        } else {
            qNotice.type = 1;
            qNotice.extTypeName = notice.getCustomType();
            qNotice.content = wrapExtra(notice.getBody());
        }
        return qNotice;
    }

    /**
     * Acknowledges a received signal by its messageId, with a fresh mId.
     */
    protected static ProtoPackets.QSignalResponse createSignalResponse(String messageId, long ack) {
        ProtoPackets.QSignalResponse response = new ProtoPackets.QSignalResponse();
        response.mId = nextMessageId();
        response.messageId = messageId;
        // The ack argument is sent back as the ack id.
        response.ackId = ack;
        return response;
    }

    /**
     * Builds the address for a user or group. It throws NullPointerException when the SDK config
     * is missing, so every outbound message, command and notice requires initialization.
     */
    private static ProtoPackets.QUID createQuid(String userId, boolean isGroup) {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        if (config == null) {
            throw new NullPointerException("IM-SDK 未初始化");
        }
        ProtoPackets.QUID qUid = new ProtoPackets.QUID();
        qUid.user = userId;
        qUid.domain = config.getServiceName();
        // Example: for group recipients the service name S becomes "muc." + S. Senders always use
        // the plain domain.
        if (isGroup) {
            qUid.domain = "muc." + qUid.domain;
        }
        return qUid;
    }

    protected static String getResponseMessageId(ProtoPackets.QMessageResponse qMessageResponse) {
        return qMessageResponse.messageId;
    }

}
