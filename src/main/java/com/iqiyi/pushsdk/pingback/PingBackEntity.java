/*
 * Serializable record of what a push pingback reports: message id, source channel code, pingback
 * type, error type and the full message text. The receiver builds it from a parsed id, a channel
 * code and the raw message, then hands it to the pingback sender. Title and content are not
 * stored; they are parsed out of the full message text again on every call.
 */
package com.iqiyi.pushsdk.pingback;

import java.io.Serializable;

/**
 *@description: 需要回捞的字段
 */
public class PingBackEntity implements Serializable {
    /**
     * 推到通道类型：
     * 0.百度
     * 1.奇艺
     * 2.小米
     * 3.华为
     * 4.OPPO
     * 5.vivo
     * 6.PEC
     * 7.荣耀
     */
    public static final String MSG_FROM_SDK_TYPE_BAIDU = "0";
    public static final String MSG_FROM_SDK_TYPE_QIYI = "1";
    public static final String MSG_FROM_SDK_TYPE_XIAOMI = "2";
    public static final String MSG_FROM_SDK_TYPE_HUAWEI = "3";
    public static final String MSG_FROM_SDK_TYPE_OPPO = "4";
    public static final String MSG_FROM_SDK_TYPE_VIVO = "5";
    public static final String MSG_FROM_SDK_TYPE_PEC = "6";
    public static final String MSG_FROM_SDK_TYPE_HONOR = "7";

    /*
    消息错误类型
     */
    public static final int MESSAGE_NO_ERROR = 0;

    /**
     * 回捞类型，默认为 0
     */
    private String pingbackType = "0";
    /**
     * 消息ID
     */
    private String messageId;

    /**
     * 消息来源渠道，取值见 MSG_FROM_SDK_TYPE_*
     */
    private String sdk;

    /**
     * 消息错误类型，默认 0 为正确消息
     */
    private int messageErrorType = MESSAGE_NO_ERROR;

    /**
     * 整条消息
     */
    private String wholeMessage;

    /**
     * Declared explicitly so that Java serialization does not compute its own version id. Changing
     * it makes entities serialized earlier unreadable.
     */
    private static final long serialVersionUID = -9208639593331854360L;

    /**
     * pingbackType stays "0" and messageErrorType stays MESSAGE_NO_ERROR until their setters are
     * called.
     */
    public PingBackEntity(String messageId, String sdk, String wholeMessage){
        this.messageId = messageId;
        this.sdk = sdk;
        this.wholeMessage = wholeMessage;
    }

    /** The message's title: "title" of the "message" object in the whole message text, else null. */
    public String getMsgTitle() {
        return readMessageField("title");
    }

    /** The message's content: "content" of the "message" object in the whole message text, else null. */
    public String getMsgContent() {
        return readMessageField("content");
    }

    /**
     * Returns null when the text is null, empty or not valid JSON, or has no "message" object. It
     * returns "" when that object lacks the field. Example: {"message":{"title":"Hi"}} gives a
     * title of "Hi" and a content of "". A non-string value such as 5 comes back as "5".
     */
    private String readMessageField(String name) {
        if (wholeMessage == null || wholeMessage.isEmpty()) {
            return null;
        }
        try {
            org.json.JSONObject message = new org.json.JSONObject(wholeMessage).optJSONObject("message");
            return message != null ? message.optString(name, "") : null;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public String getPingbackType() {
        return pingbackType;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSdk() {
        return sdk;
    }

    public String getWholeMessage() {
        return wholeMessage;
    }

    public int getMessageErrorType() {
        return messageErrorType;
    }

    public void setPingbackType(String pingbackType) {
        this.pingbackType = pingbackType;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setWholeMessage(String wholeMessage) {
        this.wholeMessage = wholeMessage;
    }

    public void setMessageErrorType(int messageErrorType) {
        this.messageErrorType = messageErrorType;
    }

    @Override
    public String toString() {
        // The whole message text is included verbatim, so this string can be long.
        return "PingBackEntity{" +
                "messageId='" + messageId + '\'' +
                ", sdk='" + sdk + '\'' +
                ", pingbackType='" + pingbackType + '\'' +
                ", messageErrorType=" + messageErrorType +
                ", wholeMessage='" + wholeMessage + '\'' +
                '}';
    }
}
