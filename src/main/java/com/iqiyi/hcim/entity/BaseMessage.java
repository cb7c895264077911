/*
 * Models one chat message as a mutable bean that can travel through Java serialization or an
 * Android Parcel and that implements Shadow. Callers build it with the body constructor and
 * chained setters, each of which returns this. Status, receipt and store codes are kept as plain
 * numbers taken from the constants below. writeToParcel and the Parcel constructor must list
 * fields in exactly the same order and types, because a Parcel carries no field names.
 */
package com.iqiyi.hcim.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Shadow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseMessage implements Serializable, Shadow, Parcelable {
    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {
        public BaseMessage createFromParcel(Parcel source) {
            return new BaseMessage(source);
        }

        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };
    /**
     * Values for pushSwitch; the public constructor starts every new message at PUSH_SWITCH_ON.
     */
    public static final String PUSH_SWITCH_OFF = "off";
    public static final String PUSH_SWITCH_ON = "on";
    /**
     * Codes for receiptType and requestType; isRequestReadReceipt compares requestType against
     * RECEIPT_TYPE_READ.
     */
    public static final long RECEIPT_TYPE_READ = 2;
    public static final long RECEIPT_TYPE_SEND = 1;
    /**
     * Codes for sendStatus. The int field accepts any number, so nothing here checks that a value
     * is one of these.
     */
    public static final int STATUS_FAILED = 104;
    public static final int STATUS_HTTP_SENT = 105;
    public static final int STATUS_SENDING = 101;
    public static final int STATUS_SENT = 102;
    public static final int STATUS_TIMEOUT = 103;
    public static final int STATUS_UNKNOW = 100;
    /**
     * Codes for storeStatus, held in a plain int in the same way.
     */
    public static final int STORE_STATUS_DELETED = 2;
    public static final int STORE_STATUS_NORMAL = 0;
    public static final int STORE_STATUS_REVOKED = 1;
    /**
     * isCommand compares the sender uid with this value.
     */
    public static final String UID_COMMANDER = "1296604560";
    /**
     * Created lazily by getAtList, so it stays null until first used; in that state toString
     * prints null for it.
     */
    protected List<String> atList;
    protected String body;
    protected String business;
    protected int category;
    protected long date;
    protected int encryptType;
    protected String from;
    protected String groupId;
    protected String hint;
    protected boolean isFromCloudStore;
    protected String messageId;
    protected PrivacyType privacyType;
    protected String pushSwitch;
    protected long queueDate;
    protected long receiptType;
    protected long requestType;
    protected int sendStatus;
    protected SessionType sessionType;
    protected long storeId;
    protected int storeStatus;
    protected String to;
    protected Type type;

    /**
     * Maps encryption kinds to stored int codes. The message keeps encryptType as a plain int, so
     * callers convert with getValue and newInstance.
     */
    public enum EncryptType {
        NO_ENCRYPT(0),
        AES256(1),
        @Deprecated AES128(2),
        QIM_ENCRYPT(3);

        private int encryptValue;

        private EncryptType(int i) {
            this.encryptValue = i;
        }

        public int getValue() {
            return this.encryptValue;
        }

        /**
         * Reverses getValue. Any code outside 0 to 3, such as 7 or -1, falls back to NO_ENCRYPT
         * instead of throwing.
         */
        public static EncryptType newInstance(int value) {
            switch (value) {
                case 0:
                    return NO_ENCRYPT;
                case 1:
                    return AES256;
                case 2:
                    return AES128;
                case 3:
                    return QIM_ENCRYPT;
                default:
                    return NO_ENCRYPT;
            }
        }
    }

    public enum PrivacyType {
        PUBLIC,
        PRIVATE
    }

    public enum SessionType {
        chat,
        groupchat,
        sync
    }

    /**
     * Each constant has a wire name returned by getCustomType. TEXT and IMAGE carry short names,
     * and the rest fall back to their constant names in lower case.
     */
    public enum Type {
        UNKNOWN,
        CUSTOM,
        TEXT("txt"),
        IMAGE("img"),
        AUDIO,
        SIGHT,
        VIDEO,
        GIF,
        ALERT,
        VCARD,
        FILE,
        WEBCAM,
        MIX,
        RECEIPT,
        REDBAG;
        
        /**
         * Enum constants are process-wide singletons, so setCustomType changes the name every
         * message sees for that constant.
         */
        private String customType;

        private Type() {
        }

        private Type(String customType) {
            this.customType = customType;
        }

        /**
         * Looks up a constant by its exact Java name. An unknown name such as "text" prints the
         * stack trace and returns CUSTOM instead of throwing.
         */
        public static Type value(String name) {
            try {
                return valueOf(name);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return CUSTOM;
            }
        }

        /**
         * With no name set, this uses the constant name in lower case, so AUDIO gives "audio",
         * while TEXT gives "txt".
         */
        public String getCustomType() {
            if (TextUtils.isEmpty(this.customType)) {
                return name().toLowerCase();
            }
            return this.customType;
        }

        public Type setCustomType(String customType) {
            this.customType = customType;
            return this;
        }
    }

    /**
     * Sets only body and pushSwitch; the enum fields stay null and the numbers stay 0 until set.
     */
    public BaseMessage(String data) {
        this.body = data;
        this.pushSwitch = PUSH_SWITCH_ON;
    }

    /**
     * Goes through getAtList so that the list exists before the add.
     */
    public BaseMessage addAtUid(String uid) {
        getAtList().add(uid);
        return this;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Creates and keeps an empty ArrayList when the field is null. Even after setAtList(null), the
     * next call returns a fresh list, so this never returns null.
     */
    public List<String> getAtList() {
        if (this.atList == null) {
            this.atList = new ArrayList<>();
        }
        return this.atList;
    }

    public String getBody() {
        return this.body;
    }

    public String getBusiness() {
        return this.business;
    }

    public int getCategory() {
        return this.category;
    }

    public long getDate() {
        return this.date;
    }

    public int getEncryptType() {
        return this.encryptType;
    }

    public String getFrom() {
        return this.from;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getHint() {
        return this.hint;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public PrivacyType getPrivacyType() {
        return this.privacyType;
    }

    public String getPushSwitch() {
        return this.pushSwitch;
    }

    public long getQueueDate() {
        return this.queueDate;
    }

    public long getReceiptType() {
        return this.receiptType;
    }

    public long getRequestType() {
        return this.requestType;
    }

    public int getSendStatus() {
        return this.sendStatus;
    }

    public SessionType getSessionType() {
        return this.sessionType;
    }

    public long getStoreId() {
        return this.storeId;
    }

    public int getStoreStatus() {
        return this.storeStatus;
    }

    public String getTo() {
        return this.to;
    }

    public Type getType() {
        return this.type;
    }

    /**
     * True only when the sender is exactly UID_COMMANDER; a null sender gives false.
     */
    public boolean isCommand() {
        return TextUtils.equals(UID_COMMANDER, getFrom());
    }

    public boolean isFromCloudStore() {
        return this.isFromCloudStore;
    }

    /**
     * Group membership is taken from a non-empty groupId, not from sessionType.
     */
    public boolean isFromGroup() {
        return !TextUtils.isEmpty(this.groupId);
    }

    /**
     * Only RECEIPT_TYPE_READ counts, so RECEIPT_TYPE_SEND or 0 give false.
     */
    public boolean isRequestReadReceipt() {
        return this.requestType == RECEIPT_TYPE_READ;
    }

    /**
     * Keeps the caller's list object itself, so a later addAtUid adds into that same list.
     */
    public BaseMessage setAtList(List<String> atList) {
        this.atList = atList;
        return this;
    }

    public BaseMessage setBody(String body) {
        this.body = body;
        return this;
    }

    public BaseMessage setBusiness(String business) {
        this.business = business;
        return this;
    }

    public BaseMessage setCategory(int category) {
        this.category = category;
        return this;
    }

    public BaseMessage setDate(long date) {
        this.date = date;
        return this;
    }

    public BaseMessage setEncryptType(int encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public BaseMessage setFrom(String from) {
        this.from = from;
        return this;
    }

    public BaseMessage setFromCloudStore(boolean fromCloudStore) {
        this.isFromCloudStore = fromCloudStore;
        return this;
    }

    public BaseMessage setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public BaseMessage setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public BaseMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public BaseMessage setPrivacyType(PrivacyType privacyType) {
        this.privacyType = privacyType;
        return this;
    }

    public BaseMessage setPushSwitch(String pushSwitch) {
        this.pushSwitch = pushSwitch;
        return this;
    }

    public BaseMessage setQueueDate(long queueDate) {
        this.queueDate = queueDate;
        return this;
    }

    public BaseMessage setReceiptType(long receiptType) {
        this.receiptType = receiptType;
        return this;
    }

    public BaseMessage setRequestType(long requestType) {
        this.requestType = requestType;
        return this;
    }

    public BaseMessage setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
        return this;
    }

    public BaseMessage setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
        return this;
    }

    public BaseMessage setStoreId(long storeId) {
        this.storeId = storeId;
        return this;
    }

    public BaseMessage setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
        return this;
    }

    public BaseMessage setTo(String to) {
        this.to = to;
        return this;
    }

    public BaseMessage setType(Type type) {
        this.type = type;
        return this;
    }

    /**
     * Reads the body through getBody, so a subclass override of getBody shows here. business,
     * privacyType and requestType are not printed.
     */
    public String toString() {
        return "BaseMessage{atList=" + this.atList + ", date=" + this.date + ", body='" + getBody() + '\'' + ", hint='" + this.hint + '\'' + ", from='" + this.from + '\'' + ", to='" + this.to + '\'' + ", messageId='" + this.messageId + '\'' + ", groupId='" + this.groupId + '\'' + ", type='" + this.type + '\'' + ", sessionType='" + this.sessionType + '\'' + ", pushSwitch='" + this.pushSwitch + '\'' + ", queueDate=" + this.queueDate + ", storeId=" + this.storeId + ", storeStatus=" + this.storeStatus + ", sendStatus=" + this.sendStatus + ", encryptType=" + this.encryptType + ", isFromCloudStore=" + this.isFromCloudStore + ", receiptType=" + this.receiptType + ", category=" + this.category + '}';
    }

    /**
     * The order of writes here is the parcel format. BaseNotice and KickoffCommand append their
     * own fields after these, so a new field must go at the same position here and in the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.date);
        dest.writeString(this.body);
        dest.writeString(this.hint);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeString(this.messageId);
        dest.writeString(this.groupId);
        // Enums travel as ordinals, with -1 for null. Reordering or inserting constants therefore
        // changes how a value decodes; IMAGE, for example, is written as 3.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.sessionType == null ? -1 : this.sessionType.ordinal());
        dest.writeInt(this.privacyType == null ? -1 : this.privacyType.ordinal());
        dest.writeString(this.pushSwitch);
        dest.writeLong(this.queueDate);
        dest.writeLong(this.storeId);
        dest.writeInt(this.storeStatus);
        // A null list is written so that createStringArrayList reads it back as null.
        dest.writeStringList(this.atList);
        dest.writeInt(this.sendStatus);
        dest.writeInt(this.encryptType);
        // The boolean is written as a byte, 1 or 0.
        dest.writeByte((byte) (this.isFromCloudStore ? 1 : 0));
        dest.writeLong(this.receiptType);
        dest.writeLong(this.requestType);
        dest.writeString(this.business);
        dest.writeInt(this.category);
    }

    /**
     * Mirrors writeToParcel step by step; tmpType is reused for the three enum ordinals in the
     * order they were written.
     */
    protected BaseMessage(Parcel in) {
        this.date = in.readLong();
        this.body = in.readString();
        this.hint = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        this.messageId = in.readString();
        this.groupId = in.readString();
        int tmpType = in.readInt();
        // -1 restores null, and any other value indexes values(), so 3 becomes IMAGE.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        tmpType = in.readInt();
        this.sessionType = tmpType == -1 ? null : SessionType.values()[tmpType];
        tmpType = in.readInt();
        this.privacyType = tmpType == -1 ? null : PrivacyType.values()[tmpType];
        this.pushSwitch = in.readString();
        this.queueDate = in.readLong();
        this.storeId = in.readLong();
        this.storeStatus = in.readInt();
        this.atList = in.createStringArrayList();
        this.sendStatus = in.readInt();
        this.encryptType = in.readInt();
        // Any nonzero byte reads back as true.
        this.isFromCloudStore = in.readByte() != (byte) 0;
        this.receiptType = in.readLong();
        this.requestType = in.readLong();
        this.business = in.readString();
        this.category = in.readInt();
    }
}
