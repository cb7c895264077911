/*
 * Base message model extended by the message and notice classes. It holds body text, a hint, a
 * timestamp, sender and receiver ids, message, group and server store ids, store and send status
 * codes, an @ list, an encryption type, a cloud-store flag and a business tag. Setters return the
 * object for chaining, and getAtList creates the list on first use. The Parcel constructor reads
 * fields in the exact order writeToParcel writes them, and subclasses extend that order by calling
 * super first.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonMessage implements Serializable, Parcelable {
    public static final String DANMU = "dm";
    public static final String PAOPAO = "paopao";
    public static final String FYT = "fyt";
    // 未知
    public static final int STATUS_UNKNOW = 100;
    // 正在发送中
    public static final int STATUS_SENDING = 101;
    // 已发送
    public static final int STATUS_SENT = 102;
    // 超时
    public static final int STATUS_TIMEOUT = 103;
    // 失败
    public static final int STATUS_FAILED = 104;
    // 已通过HTTP发送
    public static final int STATUS_HTTP_SENT = 105;

    // 正常状态
    public static final int STORE_STATUS_NORMAL = 0;
    // 已撤回
    public static final int STORE_STATUS_REVOKED = 1;
    // 已删除
    public static final int STORE_STATUS_DELETED = 2;

    protected String body; // 用户发送的内容
    protected String hint; // 提示文字
    protected long date; // 时间戳
    protected String from; // 发送方
    protected String to; // 接收方
    protected String messageId; // 消息Id
    protected String groupId; // 群 Id
    protected long storeId; // 服务器存储Id
    protected int storeStatus; // 存储的消息状态 0-正常 1-已撤回 2-已删除
    protected List<String> atList; // @列表
    protected int sendStatus; // 发送状态
    protected int encryptType; // 加密类型
    protected boolean isFromCloudStore;  // 消息是否是从服务器拉取
    protected String business; // 业务标识

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates and stores an empty list on the first call, so callers never get null and edits to
     * the returned list change this message. After setAtList(null), the next call creates a new
     * list.
     */
    public List<String> getAtList() {
        if (atList == null) {
            atList = new ArrayList<>();
        }
        return atList;
    }

    public String getBody() {
        return body;
    }

    public String getBusiness() {
        return business;
    }

    public long getDate() {
        return date;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public String getFrom() {
        return from;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHint() {
        return hint;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public long getStoreId() {
        return storeId;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public String getTo() {
        return to;
    }

    /**
     * True only when the sender string exactly equals the fixed id in the code; a null sender
     * never matches.
     */
    public boolean isCommand() {return TextUtils.equals("1296604560", getFrom()); }

    public boolean isFromCloudStore() {
        return isFromCloudStore;
    }

    /**
     * Any non-empty group id marks a group message; a null or empty id means it is not one.
     */
    public boolean isFromGroup() {
        return !TextUtils.isEmpty(groupId);
    }

    /**
     * Setters return this typed as CommonMessage, so a chain cannot continue with a subclass's own
     * setters without a cast.
     */
    public CommonMessage setAtList(List<String> atList) {
        this.atList = atList;
        return this;
    }

    public CommonMessage setBody(String body) {
        this.body = body;
        return this;
    }

    public CommonMessage setBusiness(String business) {
        this.business = business;
        return this;
    }

    public CommonMessage setDate(long date) {
        this.date = date;
        return this;
    }

    public CommonMessage setEncryptType(int encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public CommonMessage setFrom(String from) {
        this.from = from;
        return this;
    }

    public CommonMessage setFromCloudStore(boolean fromCloudStore) {
        isFromCloudStore = fromCloudStore;
        return this;
    }

    public CommonMessage setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public CommonMessage setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public CommonMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public CommonMessage setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
        return this;
    }

    public CommonMessage setStoreId(long storeId) {
        this.storeId = storeId;
        return this;
    }

    public CommonMessage setStoreStatus(int status) {
        this.storeStatus = status;
        return this;
    }

    public CommonMessage setTo(String to) {
        this.to = to;
        return this;
    }

    /**
     * Sets only body; every other field keeps its Java default (0, null or false).
     */
    public CommonMessage(String body) {
        this.body = body;
    }

    /**
     * Debug text listing the base fields; atList prints as null until getAtList or setAtList fills
     * it.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder("BaseMessage{");
        sb.append("atList=").append(atList);
        sb.append(", date=").append(date);
        sb.append(", body='").append(getBody()).append('\'');
        sb.append(", hint='").append(hint).append('\'');
        sb.append(", from='").append(from).append('\'');
        sb.append(", to='").append(to).append('\'');
        sb.append(", messageId='").append(messageId).append('\'');
        sb.append(", groupId='").append(groupId).append('\'');
        sb.append(", storeId=").append(storeId);
        sb.append(", storeStatus=").append(storeStatus);
        sb.append(", sendStatus=").append(sendStatus);
        sb.append(", encryptType=").append(encryptType);
        sb.append(", isFromCloudStore=").append(isFromCloudStore);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is a wire contract with the Parcel constructor and with subclasses,
        // which append their own fields after calling this. Reordering or inserting a field breaks
        // the reading of everything after it.
        dest.writeLong(this.date);
        dest.writeString(this.body);
        dest.writeString(this.hint);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeString(this.messageId);
        dest.writeString(this.groupId);
        dest.writeLong(this.storeId);
        dest.writeInt(this.storeStatus);
        // A null atList is written as an absent list and read back as null by
        // createStringArrayList, not as an empty list.
        dest.writeStringList(this.atList);
        dest.writeInt(this.sendStatus);
        dest.writeInt(this.encryptType);
        // The flag travels as a single byte, 1 or 0.
        dest.writeByte((byte) (isFromCloudStore ? 1 : 0));
        dest.writeString(this.business);
    }

    protected CommonMessage(Parcel in) {
        this.date = in.readLong();
        this.body = in.readString();
        this.hint = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        this.messageId = in.readString();
        this.groupId = in.readString();
        this.storeId = in.readLong();
        this.storeStatus = in.readInt();
        this.atList = in.createStringArrayList();
        this.sendStatus = in.readInt();
        this.encryptType = in.readInt();
        this.isFromCloudStore = in.readByte() != 0;
        this.business = in.readString();
    }

    /**
     * Rebuilds a plain CommonMessage; each subclass declares its own CREATOR so that its extra
     * fields are read too.
     */
    public static final Creator<CommonMessage> CREATOR = new Creator<CommonMessage>() {
        @Override
        public CommonMessage createFromParcel(Parcel in) {
            return new CommonMessage(in);
        }

        @Override
        public CommonMessage[] newArray(int size) {
            return new CommonMessage[size];
        }
    };
}
