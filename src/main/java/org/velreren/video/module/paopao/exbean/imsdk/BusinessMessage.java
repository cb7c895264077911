/*
 * Chat message built on the common message fields. It adds a numeric type code, text, a sender
 * nickname, a session id and chat type, read, show and own flags, version bounds, extra text and
 * an optional media model. convertFieldToJson merges these into the JSON held in the inherited
 * body, and getItypeText and getItype(String) map between type codes and short tags. Equality
 * rests on the message id plus direction, and ordering rests on the inherited date. Parcelling
 * writes the inherited fields first, then this class's fields in a fixed order.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

public class BusinessMessage extends CommonMessage implements Serializable, Parcelable,
        Comparable<BusinessMessage> {
    /**
     * ITYPE_TEXT: 0,文本消息 <br> ITYPE_IMAGE: 2,图片 <br> ITYPE_ALERT: 21,通知信息
     * */
    public static final int ITYPE_TEXT = 0, ITYPE_IMAGE = 2, ITYPE_RAW = 9,
            ITYPE_ALERT = 21, ITYPE_CUSTOM = 37, ITYPE_ERROR = -1;

    public static final String BODY_KEY_TYPE = "itype";
    public static final String BODY_KEY_MSG = "msg";
    public static final String BODY_KEY_EXTRAMSG = "extraMsg";
    public static final String BODY_KEY_NICKNAME = "nickname";
    public static final String BODY_KEY_SUBTYPE = "subtype";
    public static final String BODY_KEY_PARAM = "param";
    public static final String BODY_KEY_MINVERSION = "minVersion";
    public static final String BODY_KEY_MAXVERSION = "maxVersion";
    public static final String BODY_KEY_SHOWTYPE = "showType";

    public static final String PARAM_KEY_SUB_NAME = "name";
    public static final String PARAM_KEY_SUB_MD5 = "md5";
    public static final String PARAM_KEY_SUB_SIZE = "size";
    public static final String PARAM_KEY_SUB_W = "w";
    public static final String PARAM_KEY_SUB_H = "h";
    public static final String PARAM_KEY_SUB_THUMBNAIL = "thumbnail";
    public static final String PARAM_KEY_SUB_URL = "url";
    public static final String PARAM_KEY_SUB_EXT = "ext";

    /**
     * Normally one of the ITYPE codes; getMediaModel checks it against the class of the stored
     * model.
     */
    private int itype;

    private String msgContent; // 消息内容
    private String senderNick; // 昵称
    private long sessionId; // 会话Id
    private int chatType; // 聊天类型
    private boolean isRead; // 是否已读
    private boolean isShow; // 是否显示
    private boolean fromMe; // 是否自己发送
    /**
     * Defaults to 1 for messages built with either body constructor; the Parcel constructor
     * overwrites it with the parcelled value.
     */
    private int showType = 1; // 消息显示类型
    /* 消息版本限制 */
    private String minVersion;
    private String maxVersion;
    private String extraMsg; // 附加消息

    private BaseModel mediaModel; // 媒体内容

    public BusinessMessage() {
        super("");
    }

    /* 将字段合并写入body的JSON中 */
    public String convertFieldToJson() {
        // Returns the merged text without storing it in body, so pass the result to setBody to
        // keep it.
        try {
            // Body keys not written below survive, while the listed keys are overwritten. A body
            // that is not valid JSON throws here and jumps to the catch. Android's JSONObject.put
            // removes a key when given a null value, so unset strings are left out of the output
            // rather than written as null.
            JSONObject json = TextUtils.isEmpty(getBody()) ?
                    new JSONObject() : new JSONObject(getBody());
            // Example: body {"a":1} with itype 2 yields "a":1, "itype":"img" and "showType":1
            // among the other keys.
            json.put(BODY_KEY_TYPE, getItypeText(getItype()));
            json.put(BODY_KEY_MSG, getMessage());
            json.put(BODY_KEY_NICKNAME, getSenderNick());
            json.put(BODY_KEY_MINVERSION, getMinVersion());
            json.put(BODY_KEY_MAXVERSION, getMaxVersion());
            json.put(BODY_KEY_SHOWTYPE, getShowType());
            json.put(BODY_KEY_EXTRAMSG, getExtraMsg());

            return json.toString();

        } catch (JSONException e) {
            // Failures are logged only when Logger2.isDebug() is true; the method then returns an
            // empty string.
            if (Logger2.isDebug())
                Logger2.log("convertFieldToJson", e.getMessage());
        }
        return "";
    }

    /**
     * Any code without a case, including ITYPE_ERROR (-1), becomes "txt", so an unknown code comes
     * back from getItype as ITYPE_TEXT.
     */
    public String getItypeText(int itype) {
        switch (itype) {
            case ITYPE_TEXT:
                return "txt";
            case ITYPE_IMAGE:
                return "img";
            case ITYPE_RAW:
                return "raw";
            case ITYPE_CUSTOM:
                return "custom";
            case ITYPE_ALERT:
                return "alert";
        }

        return "txt";
    }

    /**
     * "img" gives 2 and an unknown tag such as "video" gives -1. A null argument throws
     * NullPointerException from the String switch.
     */
    public int getItype(String itypeText) {
        switch (itypeText) {
            case "txt":
                return ITYPE_TEXT;
            case "img":
                return ITYPE_IMAGE;
            case "raw":
                return ITYPE_RAW;
            case "custom":
                return ITYPE_CUSTOM;
            case "alert":
                return ITYPE_ALERT;
        }

        return ITYPE_ERROR;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof BusinessMessage) {
            BusinessMessage message = (BusinessMessage) obj;
            // Equal only when both ids are non-empty and match and fromMe agrees. A sent and a
            // received copy with one id therefore differ, and a null or empty id on either side
            // gives false.
            if (!TextUtils.isEmpty(getMessageId()) && !TextUtils.isEmpty(message.getMessageId()))
                if (TextUtils.equals(getMessageId(), message.getMessageId()))
                    if (isFromMe() == message.isFromMe())
                        result = true;
        }

        return result;
    }

    public int getChatType() {
        return chatType;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public int getItype() {
        return itype;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    /**
     * The cast is unchecked: T is whatever the caller assigns the result to, so a wrong
     * expectation fails there with ClassCastException. Null comes back unless itype pairs with the
     * model class (image with ImageModel, raw with RawModel, custom with CustomModel), so text and
     * alert messages always get null.
     */
    public <T> T getMediaModel() {
        if (null == mediaModel) {
            return null;
        }

        /* 消息类型与子类需一致 */
        if ((itype == ITYPE_IMAGE && mediaModel instanceof ImageModel)
                || (itype == ITYPE_RAW && mediaModel instanceof RawModel)
                || (itype == ITYPE_CUSTOM && mediaModel instanceof CustomModel)) {
            return (T) mediaModel;
        }

        return null;
    }

    public String getMessage() {
        return msgContent;
    }

    /**
     * The media part goes through getMediaModel and prints null on a type mismatch; the Object
     * cast picks the append(Object) overload for the generic result.
     */
    public String getMessageDetailInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("BusinessMessage =").append("\n")
                .append("{")
                .append("business:")
                .append(getBusiness())
                .append("senderNick:")
                .append(getSenderNick())
                .append(",sessionId:")
                .append(getSessionId())
                .append(",messageId:")
                .append(getMessageId())
                .append(",minVersion:")
                .append(getMinVersion())
                .append(",maxVersion:")
                .append(getMaxVersion())
                .append(",showType:")
                .append(getShowType())
                .append(",extraMsg:")
                .append(getExtraMsg())
                .append(",groupId:")
                .append(getGroupId())
                .append(",body:")
                .append(getBody())
                .append(",date:")
                .append(getDate())
                .append(",from:")
                .append(getFrom())
                .append(",to:")
                .append(getTo())
                .append(",type:")
                .append(getItype())
                .append(",isRead:")
                .append(isRead())
                .append(",fromMe:")
                .append(isFromMe())
                .append(",isShow:")
                .append(isShow())
                .append(",mediaModel:")
                .append((Object) getMediaModel())
                .append("}")
                .toString();

        return null == sb ? "" : sb.toString();
    }

    public String getMinVersion() {
        return minVersion;
    }

    /**
     * "12345" gives 12345. A null, empty or non-numeric sender such as "abc" gives 0, the last
     * case after printing the stack trace.
     */
    public long getSenderId() {
        long uid = 0;
        if (!TextUtils.isEmpty(super.getFrom())) {
            try {
                uid = Long.parseLong(super.getFrom());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return uid;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Computes 31 plus the hash of the message id. This is consistent with equals because equal
     * messages always share an id; both directions of one id land in the same bucket.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getMessageId().hashCode();
        return result;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    public void setIsFromMe(boolean isFromMe) {
        this.fromMe = isFromMe;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMediaModel(BaseModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    public void setMessage(String message) {
        this.msgContent = message;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * Stores the id as decimal text in from, which getSenderId parses back; 42 becomes "42".
     */
    public void setSenderId(long from) {
        super.setFrom(String.valueOf(from));
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Reads in the same order writeToParcel writes: inherited fields via super(in), then this
     * class's fields, with booleans as non-zero ints and the media model last. Changing one side
     * without the other shifts every later read.
     */
    public BusinessMessage(Parcel in) {
        super(in);
        this.itype = in.readInt();
        this.msgContent = in.readString();
        this.senderNick = in.readString();
        this.minVersion = in.readString();
        this.maxVersion = in.readString();
        this.showType = in.readInt();
        this.extraMsg = in.readString();
        this.chatType = in.readInt();
        this.sessionId = in.readLong();
        this.fromMe = in.readInt() != 0;
        this.isRead = in.readInt() != 0;
        this.isShow = in.readInt() != 0;
        this.mediaModel = in.readParcelable(BusinessMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.itype);
        dest.writeString(msgContent);
        dest.writeString(senderNick);
        dest.writeString(minVersion);
        dest.writeString(maxVersion);
        dest.writeInt(showType);
        dest.writeString(extraMsg);
        dest.writeInt(chatType);
        dest.writeLong(sessionId);
        dest.writeInt(fromMe ? 1 : 0);
        dest.writeInt(isRead ? 1 : 0);
        dest.writeInt(isShow ? 1 : 0);
        dest.writeParcelable(mediaModel, flags);
    }

    public static final Creator<BusinessMessage> CREATOR = new Creator<BusinessMessage>() {
        @Override
        public BusinessMessage createFromParcel(Parcel in) {
            return new BusinessMessage(in);
        }

        @Override
        public BusinessMessage[] newArray(int size) {
            return new BusinessMessage[size];
        }
    };

    /* 对于更早的消息, 做排序排到前面。 */
    public int compareTo(BusinessMessage businessMessage) {
        // Sorts ascending by date, so earlier messages come first: 100 against 200 gives -1, the
        // reverse gives +1, and equal dates give 0. Comparing explicitly avoids the overflow of
        // subtracting longs into an int.
        if (date == businessMessage.getDate()) {
            return 0;
        }

        return date > businessMessage.getDate() ? 1 : -1;
    }

    public BusinessMessage(String body) {
        super(body);
    }
}
