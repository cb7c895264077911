/*
 * Defines the messages of a binary chat protocol and their protobuf-nano wire encoding. Every
 * nested class keeps its data in fields, resets them to defaults in clear(), sizes and writes only
 * the fields that differ from their defaults, and reads them back in mergeFrom by switching on the
 * wire tag. QYOneMessage is the envelope: it carries a version string plus at most one payload
 * chosen from seventeen message types, and it tracks that payload by a case number equal to the
 * payload's field number. Payloads nest further; for example, QMessage embeds QUID,
 * QMessageTypeInfo, QMessageHint, QMessageReceipt and QMessageRequest, and QAuth embeds QDevice
 * and QAuthExt. Within each class the size and write methods must test the same conditions in the
 * same order. Int fields backed by a nested constant interface keep only the listed values when
 * read.
 */
package com.iqiyi.hcim.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Only groups the message classes and declares no methods of its own, so callers reach every type
 * as ProtoPackets.QName and share nothing but the imported library.
 */
public interface ProtoPackets {
    /**
     * Signal payload for envelope case 17. Fields 1–4 hold routing strings, field 5 holds a type
     * from QSignalType, field 6 holds content, fields 7–9 hold int64 numbers, field 10 holds
     * repeated device strings and field 11 holds an optional QUID.
     */
    public static final class QSignal extends MessageNano {
        /**
         * Backing store for emptyArray(). It is volatile so that a thread which sees it as
         * non-null also sees a fully built array.
         */
        private static volatile QSignal[] _emptyArray;
        public String business;
        public String content;
        public long createTime;
        /**
         * Repeated field 10. After clear() it is the library's shared empty array rather than
         * null. Null elements are ignored by both the size and the write loops, so they never
         * reach the wire.
         */
        public String[] devices;
        public String domain;
        public String mId;
        public String messageId;
        public long storeId;
        public long ttl;
        /**
         * Holds a QSignalType value. Its default is 1, not 0, so the value 1 is never written and
         * a missing field reads back as 1.
         */
        public int type;
        /**
         * Null means the field is absent. mergeFrom creates the QUID the first time field 11
         * arrives and merges any later occurrence into that same object.
         */
        public QUID uid;

        /**
         * Numbers that mergeFrom accepts for type. Any other number read from the wire is consumed
         * and dropped.
         */
        public interface QSignalType {
            public static final int COMMAND = 3;
            public static final int DEFAULT = 1;
            public static final int MESSAGE = 2;
        }

        /**
         * Returns one zero-length array shared by all callers. It is built lazily with
         * double-checked locking on the library-wide lock. The outer null test skips locking once
         * the array exists, and the inner test stops two racing threads from each creating a copy.
         */
        public static QSignal[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QSignal[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Starts from the clear() defaults, so every String field is non-null. The equals("")
         * tests in the size and write methods therefore cannot throw on a fresh instance.
         */
        public QSignal() {
            clear();
        }

        /**
         * Resets every field to its default and returns this, so it can be chained, for example
         * new QSignal().clear().
         */
        public QSignal clear() {
            this.mId = "";
            this.messageId = "";
            this.domain = "";
            this.business = "";
            this.type = 1;
            this.content = "";
            this.storeId = 0;
            this.createTime = 0;
            this.ttl = 0;
            // Using a shared empty array instead of null lets the size and write loops see length
            // 0 and skip field 10 without a separate null path.
            this.devices = WireFormatNano.EMPTY_STRING_ARRAY;
            this.uid = null;
            // A cachedSize of -1 marks the serialized size as not yet computed, so the next size
            // query reruns computeSerializedSize instead of reusing a stale value.
            this.cachedSize = -1;
            return this;
        }

        /**
         * Adds the encoded size of each field that writeTo will emit, using the same default
         * tests. The total must match writeTo byte for byte, because a parent message writes this
         * value as the length prefix. For example, mId "ab" alone gives 1 tag byte + 1 length byte
         * + 2 data bytes = 4.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            if (!this.messageId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.messageId);
            }
            if (!this.domain.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.domain);
            }
            if (!this.business.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.business);
            }
            // type is compared with 1 rather than 0 because 1 is this field's default. A value of
            // 3 adds 1 tag byte plus 1 varint byte.
            int type = this.type;
            if (type != 1) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(5, type);
            }
            if (!this.content.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(6, this.content);
            }
            // int64 values are plain varints, so a storeId of 300 adds 1 tag byte plus 2 data
            // bytes, while any negative value takes 10 data bytes.
            long storeId = this.storeId;
            if (storeId != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(7, storeId);
            }
            long createTime = this.createTime;
            if (createTime != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(8, createTime);
            }
            long ttl = this.ttl;
            if (ttl != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(9, ttl);
            }
            String[] devices = this.devices;
            if (devices != null && devices.length > 0) {
                // Only non-null devices are counted, matching writeTo. Example: devices {"a",
                // null, "bc"} gives a dataSize of 2 + 3 = 5 and a dataCount of 2, so 7 bytes are
                // added.
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.devices.length; i++) {
                    String device = this.devices[i];
                    if (device != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(device);
                    }
                }
                // one tag byte for each non-null entry
                computeSerializedSize = computeSerializedSize + dataSize + dataCount;
            }
            // The QUID is counted last, just as it is written last. computeMessageSize covers its
            // tag, its length prefix and the QUID's own encoded body.
            QUID qUid = this.uid;
            return qUid != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(11, qUid) : computeSerializedSize;
        }

        /**
         * Emits fields in ascending field-number order and skips any field that holds its default.
         * Each condition and each position here must stay identical to computeSerializedSize, or
         * the length a parent writes for this message will be wrong.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.messageId.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.messageId);
            }
            if (!this.domain.equals("")) {
                codedOutputByteBufferNano.writeString(3, this.domain);
            }
            if (!this.business.equals("")) {
                codedOutputByteBufferNano.writeString(4, this.business);
            }
            int type = this.type;
            if (type != 1) {
                codedOutputByteBufferNano.writeInt32(5, type);
            }
            if (!this.content.equals("")) {
                codedOutputByteBufferNano.writeString(6, this.content);
            }
            long storeId = this.storeId;
            if (storeId != 0) {
                codedOutputByteBufferNano.writeInt64(7, storeId);
            }
            long createTime = this.createTime;
            if (createTime != 0) {
                codedOutputByteBufferNano.writeInt64(8, createTime);
            }
            long ttl = this.ttl;
            if (ttl != 0) {
                codedOutputByteBufferNano.writeInt64(9, ttl);
            }
            String[] devices = this.devices;
            if (devices != null && devices.length > 0) {
                // Each non-null device becomes its own field-10 entry with its own tag. A null
                // element is skipped, so reading the bytes back yields a shorter array than the
                // one written.
                for (int i = 0; i < this.devices.length; i++) {
                    String device = this.devices[i];
                    if (device != null) {
                        codedOutputByteBufferNano.writeString(10, device);
                    }
                }
            }
            QUID qUid = this.uid;
            if (qUid != null) {
                codedOutputByteBufferNano.writeMessage(11, qUid);
            }
            // The base-class call comes after every field this class owns, so the class's own
            // bytes keep their field-number order.
            super.writeTo(codedOutputByteBufferNano);
        }

        /**
         * Parses a complete byte array into a fresh instance. The library reports malformed or
         * truncated input as InvalidProtocolBufferNanoException.
         */
        public static QSignal parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QSignal(), bytes);
        }

        /**
         * Reads from a stream until readTag returns 0 or an unknown field halts parsing, so the
         * stream must be limited to this one message.
         */
        public static QSignal parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QSignal().mergeFrom(input);
        }

        /**
         * Loops over tags until readTag returns 0 at the end of input. A tag is the field number
         * times eight plus the wire type, so field 5 as a varint is 40 and field 10 as a string is
         * 82. Scalar fields are overwritten, field 10 is appended to, and the QUID is merged.
         */
        @Override
        public QSignal mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.mId = input.readString();
                        break;
                    case 18:
                        this.messageId = input.readString();
                        break;
                    case 26:
                        this.domain = input.readString();
                        break;
                    case 34:
                        this.business = input.readString();
                        break;
                    case 40:
                        // Only 1, 2 and 3 are stored. An unknown number such as 7 is still
                        // consumed from the stream, but type keeps its earlier value, which is 1
                        // on a fresh instance.
                        int typeValue = input.readInt32();
                        if (typeValue == 1 || typeValue == 2 || typeValue == 3) {
                            this.type = typeValue;
                        }
                        break;
                    case 50:
                        this.content = input.readString();
                        break;
                    case 56:
                        this.storeId = input.readInt64();
                        break;
                    case 64:
                        this.createTime = input.readInt64();
                        break;
                    case 72:
                        this.ttl = input.readInt64();
                        break;
                    case 82: {
                        // getRepeatedFieldArrayLength counts how many consecutive tag-82 entries
                        // start here, then rewinds to just after the tag already read. Example:
                        // existing devices {"x"} plus three incoming entries gives a newLength of
                        // 4; "x" is copied to index 0 and indexes 1 to 3 are filled.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                        String[] devices = this.devices;
                        int i = devices == null ? 0 : devices.length;
                        int newLength = arrayLength + i;
                        String[] newDevices = new String[newLength];
                        if (i != 0) {
                            System.arraycopy(devices, 0, newDevices, 0, i);
                        }
                        // Each entry except the final one reads a string and then swallows the
                        // next tag, which the counting step already proved is 82.
                        for (; i < newLength - 1; i++) {
                            newDevices[i] = input.readString();
                            input.readTag();
                        }
                        // the last entry is not followed by a tag read
                        newDevices[i] = input.readString();
                        this.devices = newDevices;
                        break;
                    }
                    case 90:
                        // The nested QUID is allocated only on first sight. A second field-11
                        // entry is merged into the existing object, so fields it omits keep the
                        // values from the first entry.
                        if (this.uid == null) {
                            this.uid = new QUID();
                        }
                        input.readMessage(this.uid);
                        break;
                    default:
                        // Unrecognized tags are skipped by the library. A false result ends
                        // parsing and returns whatever has been read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reply to a QNotice for envelope case 14. It carries only mId in field 1 and noticeId in
     * field 2, and both default to the empty string.
     */
    public static final class QNoticeResponse extends MessageNano {
        private static volatile QNoticeResponse[] _emptyArray;
        public String mId;
        public String noticeId;

        /**
         * Lazily creates and then reuses a single zero-length QNoticeResponse array under the
         * library-wide lock.
         */
        public static QNoticeResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QNoticeResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Applies the clear() defaults so that both strings start out non-null.
         */
        public QNoticeResponse() {
            clear();
        }

        /**
         * Empties both strings and marks the cached size as unknown. Returns this.
         */
        public QNoticeResponse clear() {
            this.mId = "";
            this.noticeId = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Counts only non-empty strings. With mId "m1" and an empty noticeId the result is 1 + 1 +
         * 2 = 4 bytes, and with both empty it is 0.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            return !this.noticeId.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.noticeId) : computeSerializedSize;
        }

        /**
         * Writes field 1 before field 2 and skips empty strings, matching the size calculation
         * above.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.noticeId.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.noticeId);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        /**
         * Builds a fresh reply from a whole byte array. An empty array yields the defaults.
         */
        public static QNoticeResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QNoticeResponse(), bytes);
        }

        public static QNoticeResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QNoticeResponse().mergeFrom(input);
        }

        /**
         * Tag 10 is field 1 as a string (1*8+2) and tag 18 is field 2 (2*8+2). When a field
         * appears twice, the later value replaces the earlier one. Any other tag is skipped, and
         * parsing stops if the skip reports false.
         */
        @Override
        public QNoticeResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (tag == 18) {
                    this.noticeId = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Notice payload for envelope case 13. It holds routing strings, an optional QModule in field
     * 4, optional sender and receiver QUIDs in fields 5 and 6, an int64 gid, a type from
     * QNoticeType, content, an int64 createTime and an int32 category. Its field numbering lines
     * up with QCommand's.
     */
    public static final class QNotice extends MessageNano {
        private static volatile QNotice[] _emptyArray;
        public String business;
        /**
         * Plain int with default 0. Unlike type, it has no accepted-value list, so any number read
         * from the wire is kept.
         */
        public int category;
        public String content;
        public long createTime;
        public String extTypeName;
        public QUID from;
        public long gid;
        public String mId;
        public QModule modu;
        public String noticeId;
        public QUID to;
        /**
         * Holds a QNoticeType value. The default is 1; it is written only when it differs, and
         * only 1 to 5 survive parsing.
         */
        public int type;

        /**
         * Numbers that mergeFrom accepts for type. Values 4 and 5 here have no counterpart in
         * QSignalType.
         */
        public interface QNoticeType {
            public static final int CUSTOM = 1;
            public static final int OFFLINE = 3;
            public static final int ONLINE = 2;
            public static final int SPEAKING = 5;
            public static final int TYPING = 4;
        }

        /**
         * Lazily creates one shared empty QNotice array. The second null check inside the lock
         * prevents duplicate creation when threads race.
         */
        public static QNotice[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QNotice[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Runs clear() so that the three nested messages start as null and every string starts as
         * empty.
         */
        public QNotice() {
            clear();
        }

        /**
         * Nulls the nested module and both QUIDs rather than clearing them in place, so objects
         * still held by callers are left untouched.
         */
        public QNotice clear() {
            this.mId = "";
            this.noticeId = "";
            this.business = "";
            this.modu = null;
            this.from = null;
            this.to = null;
            this.gid = 0;
            this.type = 1;
            this.extTypeName = "";
            this.content = "";
            this.createTime = 0;
            this.category = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Sums the non-default fields in field-number order. A nested message adds its tag, its
         * length prefix and its body. For example, a QUID holding only user "u" has a 3-byte body,
         * so field 5 adds 1 + 1 + 3 = 5.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            if (!this.noticeId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.noticeId);
            }
            if (!this.business.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.business);
            }
            // A present QModule is counted even when its own body is empty. With mtype 1 it still
            // costs 1 tag byte and 1 zero length byte.
            QModule qModule = this.modu;
            if (qModule != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, qModule);
            }
            QUID qUid = this.from;
            if (qUid != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, qUid);
            }
            QUID qUid2 = this.to;
            if (qUid2 != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, qUid2);
            }
            long gid = this.gid;
            if (gid != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(7, gid);
            }
            int type = this.type;
            if (type != 1) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(8, type);
            }
            if (!this.extTypeName.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(9, this.extTypeName);
            }
            if (!this.content.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(10, this.content);
            }
            long createTime = this.createTime;
            if (createTime != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(11, createTime);
            }
            int category = this.category;
            // category is encoded as int32, so a negative value takes ten varint bytes while 0 is
            // omitted altogether.
            return category != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(12, category) : computeSerializedSize;
        }

        /**
         * Writes the same fields under the same conditions as computeSerializedSize. writeMessage
         * takes each nested length from that message's own size calculation.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.noticeId.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.noticeId);
            }
            if (!this.business.equals("")) {
                codedOutputByteBufferNano.writeString(3, this.business);
            }
            QModule qModule = this.modu;
            if (qModule != null) {
                codedOutputByteBufferNano.writeMessage(4, qModule);
            }
            QUID qUid = this.from;
            if (qUid != null) {
                codedOutputByteBufferNano.writeMessage(5, qUid);
            }
            QUID qUid2 = this.to;
            if (qUid2 != null) {
                codedOutputByteBufferNano.writeMessage(6, qUid2);
            }
            long gid = this.gid;
            if (gid != 0) {
                codedOutputByteBufferNano.writeInt64(7, gid);
            }
            int type = this.type;
            if (type != 1) {
                codedOutputByteBufferNano.writeInt32(8, type);
            }
            if (!this.extTypeName.equals("")) {
                codedOutputByteBufferNano.writeString(9, this.extTypeName);
            }
            if (!this.content.equals("")) {
                codedOutputByteBufferNano.writeString(10, this.content);
            }
            long createTime = this.createTime;
            if (createTime != 0) {
                codedOutputByteBufferNano.writeInt64(11, createTime);
            }
            int category = this.category;
            if (category != 0) {
                codedOutputByteBufferNano.writeInt32(12, category);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        /**
         * Parses a whole array into a new QNotice. Absent fields keep their clear() defaults,
         * including type 1.
         */
        public static QNotice parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QNotice(), bytes);
        }

        public static QNotice parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QNotice().mergeFrom(input);
        }

        /**
         * Tags 34, 42 and 50 are fields 4, 5 and 6 as length-delimited messages; they are created
         * on first use and merged on repeats. Tags 56, 64, 88 and 96 are the varint fields 7, 8,
         * 11 and 12.
         */
        @Override
        public QNotice mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.mId = input.readString();
                        break;
                    case 18:
                        this.noticeId = input.readString();
                        break;
                    case 26:
                        this.business = input.readString();
                        break;
                    case 34:
                        if (this.modu == null) {
                            this.modu = new QModule();
                        }
                        input.readMessage(this.modu);
                        break;
                    case 42:
                        if (this.from == null) {
                            this.from = new QUID();
                        }
                        input.readMessage(this.from);
                        break;
                    case 50:
                        if (this.to == null) {
                            this.to = new QUID();
                        }
                        input.readMessage(this.to);
                        break;
                    case 56:
                        this.gid = input.readInt64();
                        break;
                    case 64:
                        // Only 1 to 5 are kept. A value such as 9 is read and ignored, which
                        // leaves type at its previous value.
                        int typeValue = input.readInt32();
                        if (!(typeValue == 1 || typeValue == 2 || typeValue == 3 || typeValue == 4 || typeValue == 5)) {
                            break;
                        } else {
                            this.type = typeValue;
                            break;
                        }
                    case 74:
                        this.extTypeName = input.readString();
                        break;
                    case 82:
                        this.content = input.readString();
                        break;
                    case 88:
                        this.createTime = input.readInt64();
                        break;
                    case 96:
                        // category is taken as read, with no range check.
                        this.category = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reply to a QCommand for envelope case 9. It carries four strings: mId, cmdId, code and data.
     */
    public static final class QCommandResponse extends MessageNano {
        private static volatile QCommandResponse[] _emptyArray;
        public String cmdId;
        public String code;
        public String data;
        public String mId;

        /**
         * Returns a shared zero-length QCommandResponse array that is created once under the
         * library-wide lock.
         */
        public static QCommandResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QCommandResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QCommandResponse() {
            clear();
        }

        /**
         * Empties all four strings and invalidates the cached size, so a reused instance cannot
         * carry old values into a new encoding.
         */
        public QCommandResponse clear() {
            this.mId = "";
            this.cmdId = "";
            this.code = "";
            this.data = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * If all four strings are empty, the message encodes to zero bytes, and parsing it back
         * gives the clear() defaults.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            if (!this.cmdId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.cmdId);
            }
            if (!this.code.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.code);
            }
            return !this.data.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(4, this.data) : computeSerializedSize;
        }

        /**
         * Writes fields 1 to 4 in order and omits empty strings, in step with the size
         * calculation.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.cmdId.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.cmdId);
            }
            if (!this.code.equals("")) {
                codedOutputByteBufferNano.writeString(3, this.code);
            }
            if (!this.data.equals("")) {
                codedOutputByteBufferNano.writeString(4, this.data);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QCommandResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QCommandResponse(), bytes);
        }

        public static QCommandResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QCommandResponse().mergeFrom(input);
        }

        /**
         * Tags 10, 18, 26 and 34 are fields 1 to 4 as strings. A repeated field replaces its
         * earlier value, and other tags are skipped or end the loop.
         */
        @Override
        public QCommandResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (tag == 18) {
                    this.cmdId = input.readString();
                } else if (tag == 26) {
                    this.code = input.readString();
                } else if (tag == 34) {
                    this.data = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Command payload for envelope case 8. It has the same field numbers and wire types as
     * QNotice, with cmdId in field 2 and a type drawn from QCommandType.
     */
    public static final class QCommand extends MessageNano {
        private static volatile QCommand[] _emptyArray;
        public String business;
        public int category;
        public String cmdId;
        public String content;
        public long createTime;
        public String extTypeName;
        public QUID from;
        public long gid;
        public String mId;
        public QModule modu;
        public QUID to;
        /**
         * Holds a QCommandType value. The default is 1, which is not written; parsing keeps only 1
         * to 6.
         */
        public int type;

        /**
         * Numbers that mergeFrom accepts for type. This list extends to 6, one more than
         * QNoticeType.
         */
        public interface QCommandType {
            public static final int CUSTOM = 1;
            public static final int DELETE = 6;
            public static final int KICKOFF = 3;
            public static final int QUERY = 5;
            public static final int REVOKE = 2;
            public static final int UPLOADLOG = 4;
        }

        /**
         * Lazily builds a single empty QCommand array, using the same double check as the other
         * message classes.
         */
        public static QCommand[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QCommand[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QCommand() {
            clear();
        }

        /**
         * Resets strings to empty, nested messages to null and numbers to zero, except type, which
         * is reset to 1.
         */
        public QCommand clear() {
            this.mId = "";
            this.cmdId = "";
            this.business = "";
            this.modu = null;
            this.from = null;
            this.to = null;
            this.gid = 0;
            this.type = 1;
            this.extTypeName = "";
            this.content = "";
            this.createTime = 0;
            this.category = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Adds only non-default fields. For example, gid 5 and type 3 with everything else at its
         * default gives 2 + 2 = 4 bytes, because each field is a one-byte tag plus a one-byte
         * varint.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            if (!this.cmdId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.cmdId);
            }
            if (!this.business.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.business);
            }
            QModule qModule = this.modu;
            if (qModule != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, qModule);
            }
            QUID qUid = this.from;
            if (qUid != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, qUid);
            }
            QUID qUid2 = this.to;
            if (qUid2 != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, qUid2);
            }
            long gid = this.gid;
            if (gid != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(7, gid);
            }
            int type = this.type;
            if (type != 1) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(8, type);
            }
            if (!this.extTypeName.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(9, this.extTypeName);
            }
            if (!this.content.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(10, this.content);
            }
            long createTime = this.createTime;
            if (createTime != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(11, createTime);
            }
            int category = this.category;
            // category has a default of 0 and is sized as int32, so a negative value costs ten
            // bytes of varint.
            return category != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(12, category) : computeSerializedSize;
        }

        /**
         * Emits fields 1 to 12 in order under the same default tests used in
         * computeSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.cmdId.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.cmdId);
            }
            if (!this.business.equals("")) {
                codedOutputByteBufferNano.writeString(3, this.business);
            }
            QModule qModule = this.modu;
            if (qModule != null) {
                codedOutputByteBufferNano.writeMessage(4, qModule);
            }
            QUID qUid = this.from;
            if (qUid != null) {
                codedOutputByteBufferNano.writeMessage(5, qUid);
            }
            QUID qUid2 = this.to;
            if (qUid2 != null) {
                codedOutputByteBufferNano.writeMessage(6, qUid2);
            }
            long gid = this.gid;
            if (gid != 0) {
                codedOutputByteBufferNano.writeInt64(7, gid);
            }
            int type = this.type;
            if (type != 1) {
                codedOutputByteBufferNano.writeInt32(8, type);
            }
            if (!this.extTypeName.equals("")) {
                codedOutputByteBufferNano.writeString(9, this.extTypeName);
            }
            if (!this.content.equals("")) {
                codedOutputByteBufferNano.writeString(10, this.content);
            }
            long createTime = this.createTime;
            if (createTime != 0) {
                codedOutputByteBufferNano.writeInt64(11, createTime);
            }
            int category = this.category;
            if (category != 0) {
                codedOutputByteBufferNano.writeInt32(12, category);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QCommand parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QCommand(), bytes);
        }

        public static QCommand parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QCommand().mergeFrom(input);
        }

        /**
         * Switches on the raw tag. Strings use tags 10, 18, 26, 74 and 82; nested messages use 34,
         * 42 and 50; varints use 56, 64, 88 and 96.
         */
        @Override
        public QCommand mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.mId = input.readString();
                        break;
                    case 18:
                        this.cmdId = input.readString();
                        break;
                    case 26:
                        this.business = input.readString();
                        break;
                    case 34:
                        if (this.modu == null) {
                            this.modu = new QModule();
                        }
                        input.readMessage(this.modu);
                        break;
                    case 42:
                        if (this.from == null) {
                            this.from = new QUID();
                        }
                        input.readMessage(this.from);
                        break;
                    case 50:
                        if (this.to == null) {
                            this.to = new QUID();
                        }
                        input.readMessage(this.to);
                        break;
                    case 56:
                        this.gid = input.readInt64();
                        break;
                    case 64:
                        int typeValue = input.readInt32();
                        // The inner switch keeps only 1 to 6. A value of 0 or 7 matches no label,
                        // so type keeps its prior value.
                        switch (typeValue) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                this.type = typeValue;
                                break;
                        }
                        break;
                    case 74:
                        this.extTypeName = input.readString();
                        break;
                    case 82:
                        this.content = input.readString();
                        break;
                    case 88:
                        this.createTime = input.readInt64();
                        break;
                    case 96:
                        // category is accepted without validation.
                        this.category = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * One-field message naming a module kind. It appears as field 4 in QNotice and QCommand and as
     * field 3 in QError.
     */
    public static final class QModule extends MessageNano {
        private static volatile QModule[] _emptyArray;
        public int mtype;

        /**
         * Numbers that mergeFrom accepts for mtype. MESSAGE (1) is also the default.
         */
        public interface QModuleType {
            public static final int CONNECTION = 2;
            public static final int MESSAGE = 1;
        }

        /**
         * Returns a lazily created shared empty QModule array.
         */
        public static QModule[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QModule[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QModule() {
            clear();
        }

        /**
         * Sets mtype back to 1, which is its default, and marks the size as uncomputed.
         */
        public QModule clear() {
            this.mtype = 1;
            this.cachedSize = -1;
            return this;
        }

        /**
         * The default mtype of 1 encodes to nothing, giving a size of 0. A value of 2 gives 1 tag
         * byte plus 1 varint byte, 2 in total.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            int mtype = this.mtype;
            return mtype != 1 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(1, mtype) : computeSerializedSize;
        }

        /**
         * Writes mtype only when it is not 1, matching computeSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            int mtype = this.mtype;
            if (mtype != 1) {
                codedOutputByteBufferNano.writeInt32(1, mtype);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QModule parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QModule(), bytes);
        }

        public static QModule parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QModule().mergeFrom(input);
        }

        /**
         * Tag 8 is field 1 as a varint. Values other than 1 and 2 are dropped, leaving mtype
         * unchanged.
         */
        @Override
        public QModule mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    int mtypeValue = input.readInt32();
                    if (mtypeValue == 1 || mtypeValue == 2) {
                        this.mtype = mtypeValue;
                    }
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Error payload for envelope case 10. It holds mId and business strings, an optional QModule
     * in field 3, a type from QErrorType in field 4, an extTypeName and errorInfo.
     */
    public static final class QError extends MessageNano {
        private static volatile QError[] _emptyArray;
        public String business;
        public String errorInfo;
        public String extTypeName;
        public String mId;
        public QModule modu;
        public int type;

        /**
         * Numbers that mergeFrom accepts for type. CUSTOM (1) doubles as the default.
         */
        public interface QErrorType {
            public static final int CONFLICT = 4;
            public static final int CUSTOM = 1;
            public static final int NOGROUP = 3;
            public static final int NOTAUTH = 5;
            public static final int NOTINGROUP = 2;
        }

        /**
         * Returns the lazily built shared empty QError array.
         */
        public static QError[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QError[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QError() {
            clear();
        }

        /**
         * Clears the strings, drops the module reference and restores type to 1.
         */
        public QError clear() {
            this.mId = "";
            this.business = "";
            this.modu = null;
            this.type = 1;
            this.extTypeName = "";
            this.errorInfo = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Sums the non-default fields. With the module in field 3, the int32 type moves to field
         * 4, so type 2 costs 1 tag byte plus 1 data byte.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            if (!this.business.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.business);
            }
            QModule qModule = this.modu;
            if (qModule != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, qModule);
            }
            int type = this.type;
            if (type != 1) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, type);
            }
            if (!this.extTypeName.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.extTypeName);
            }
            return !this.errorInfo.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(6, this.errorInfo) : computeSerializedSize;
        }

        /**
         * Emits fields 1 to 6 in order, skipping defaults, just as computeSerializedSize assumes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.business.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.business);
            }
            QModule qModule = this.modu;
            if (qModule != null) {
                codedOutputByteBufferNano.writeMessage(3, qModule);
            }
            int type = this.type;
            if (type != 1) {
                codedOutputByteBufferNano.writeInt32(4, type);
            }
            if (!this.extTypeName.equals("")) {
                codedOutputByteBufferNano.writeString(5, this.extTypeName);
            }
            if (!this.errorInfo.equals("")) {
                codedOutputByteBufferNano.writeString(6, this.errorInfo);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QError parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QError(), bytes);
        }

        public static QError parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QError().mergeFrom(input);
        }

        /**
         * Field 3 here is the nested module, read through tag 26, while the type in field 4
         * arrives as varint tag 32. Strings use tags 10, 18, 42 and 50.
         */
        @Override
        public QError mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (tag == 18) {
                    this.business = input.readString();
                } else if (tag == 26) {
                    // The module is created only when field 3 first appears; later occurrences
                    // merge into it.
                    if (this.modu == null) {
                        this.modu = new QModule();
                    }
                    input.readMessage(this.modu);
                } else if (tag == 32) {
                    // Values 1 to 5 are stored. Any other value is consumed and discarded.
                    int typeValue = input.readInt32();
                    if (typeValue == 1 || typeValue == 2 || typeValue == 3 || typeValue == 4 || typeValue == 5) {
                        this.type = typeValue;
                    }
                } else if (tag == 42) {
                    this.extTypeName = input.readString();
                } else if (tag == 50) {
                    this.errorInfo = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Logout reply for envelope case 12, holding mId and code.
     */
    public static final class QLogoutResponse extends MessageNano {
        private static volatile QLogoutResponse[] _emptyArray;
        public String code;
        public String mId;

        /**
         * Creates and caches one empty QLogoutResponse array.
         */
        public static QLogoutResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QLogoutResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QLogoutResponse() {
            clear();
        }

        public QLogoutResponse clear() {
            this.mId = "";
            this.code = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * The result is 0 when both strings are empty. A code of "0" adds 1 + 1 + 1 = 3 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            return !this.code.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.code) : computeSerializedSize;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.code.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.code);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QLogoutResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QLogoutResponse(), bytes);
        }

        public static QLogoutResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QLogoutResponse().mergeFrom(input);
        }

        /**
         * Tag 10 fills mId and tag 18 fills code. Other fields are skipped, and a false skip
         * result ends parsing.
         */
        @Override
        public QLogoutResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (tag == 18) {
                    this.code = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Logout request for envelope case 11, holding mId and sessionId.
     */
    public static final class QLogout extends MessageNano {
        private static volatile QLogout[] _emptyArray;
        public String mId;
        public String sessionId;

        /**
         * Shares one lazily created empty QLogout array among callers.
         */
        public static QLogout[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QLogout[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QLogout() {
            clear();
        }

        public QLogout clear() {
            this.mId = "";
            this.sessionId = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Counts mId and sessionId only when they are non-empty, so a cleared instance sizes to 0.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            return !this.sessionId.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.sessionId) : computeSerializedSize;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.sessionId.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.sessionId);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QLogout parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QLogout(), bytes);
        }

        public static QLogout parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QLogout().mergeFrom(input);
        }

        /**
         * Tags 10 and 18 are fields 1 and 2 as strings. A field seen twice keeps the later value.
         */
        @Override
        public QLogout mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (tag == 18) {
                    this.sessionId = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Acknowledges a QSignal for envelope case 18. It holds mId, messageId and an int64 ackId in
     * field 3.
     */
    public static final class QSignalResponse extends MessageNano {
        private static volatile QSignalResponse[] _emptyArray;
        public long ackId;
        public String mId;
        public String messageId;

        /**
         * Lazily creates the shared empty QSignalResponse array.
         */
        public static QSignalResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QSignalResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QSignalResponse() {
            clear();
        }

        /**
         * Empties both strings and zeroes ackId. Returns this.
         */
        public QSignalResponse clear() {
            this.mId = "";
            this.messageId = "";
            this.ackId = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * ackId is sized as int64, so ackId 1 adds 2 bytes and any negative ackId adds 11 bytes (1
         * for the tag and 10 for the varint).
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            if (!this.messageId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.messageId);
            }
            long ackId = this.ackId;
            return ackId != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(3, ackId) : computeSerializedSize;
        }

        /**
         * Writes the strings first and ackId last, each only when non-default.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.messageId.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.messageId);
            }
            long ackId = this.ackId;
            if (ackId != 0) {
                codedOutputByteBufferNano.writeInt64(3, ackId);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QSignalResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QSignalResponse(), bytes);
        }

        public static QSignalResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QSignalResponse().mergeFrom(input);
        }

        /**
         * Tag 24 is field 3 as a varint, which is read into ackId. Tags 10 and 18 are the two
         * strings.
         */
        @Override
        public QSignalResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (tag == 18) {
                    this.messageId = input.readString();
                } else if (tag == 24) {
                    this.ackId = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Payload for envelope case 7 that carries only mId.
     */
    public static final class QPong extends MessageNano {
        private static volatile QPong[] _emptyArray;
        public String mId;

        /**
         * Returns one shared empty QPong array that is built on first use.
         */
        public static QPong[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QPong[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QPong() {
            clear();
        }

        public QPong clear() {
            this.mId = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * With an empty mId the whole encoding is zero bytes. An mId of "42" gives 1 + 1 + 2 = 4.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            return !this.mId.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(1, this.mId) : computeSerializedSize;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QPong parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QPong(), bytes);
        }

        public static QPong parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QPong().mergeFrom(input);
        }

        /**
         * Reads mId from tag 10 and skips anything else until the end of input.
         */
        @Override
        public QPong mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Payload for envelope case 6 that carries only mId.
     */
    public static final class QPing extends MessageNano {
        private static volatile QPing[] _emptyArray;
        public String mId;

        /**
         * Lazily builds and caches the empty QPing array.
         */
        public static QPing[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QPing[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QPing() {
            clear();
        }

        public QPing clear() {
            this.mId = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Same sizing as QPong: 0 bytes when mId is empty, otherwise the tag, the length and the
         * UTF-8 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            return !this.mId.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(1, this.mId) : computeSerializedSize;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QPing parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QPing(), bytes);
        }

        public static QPing parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QPing().mergeFrom(input);
        }

        /**
         * Only tag 10 is recognized. Every other field is passed to the library's skip routine.
         */
        @Override
        public QPing mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Reply to a QAuth for envelope case 5. It holds five strings in fields 1 to 5, an unsigned
     * 64-bit timestamp in field 6 and hydratoken in field 7.
     */
    public static final class QAuthResponse extends MessageNano {
        private static volatile QAuthResponse[] _emptyArray;
        public String authStr;
        public String code;
        public String hydratoken;
        public String mId;
        public String msg;
        public String sessionId;
        /**
         * Encoded as uint64, so a negative long is treated as a large unsigned value and
         * round-trips unchanged through readUInt64.
         */
        public long timestamp;

        /**
         * Returns the shared empty QAuthResponse array, which is created under the library-wide
         * lock on first call.
         */
        public static QAuthResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QAuthResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QAuthResponse() {
            clear();
        }

        /**
         * Resets all six strings to empty and the timestamp to 0.
         */
        public QAuthResponse clear() {
            this.mId = "";
            this.code = "";
            this.msg = "";
            this.authStr = "";
            this.sessionId = "";
            this.timestamp = 0;
            this.hydratoken = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Counts each non-empty string and a non-zero timestamp. timestamp 1 adds 2 bytes, while a
         * timestamp with the top bit set adds 11 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            if (!this.code.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.code);
            }
            if (!this.msg.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.msg);
            }
            if (!this.authStr.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.authStr);
            }
            if (!this.sessionId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.sessionId);
            }
            long timestamp = this.timestamp;
            if (timestamp != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(6, timestamp);
            }
            return !this.hydratoken.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(7, this.hydratoken) : computeSerializedSize;
        }

        /**
         * Writes fields 1 to 7 in order. The timestamp uses writeUInt64 to match computeUInt64Size
         * above.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.code.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.code);
            }
            if (!this.msg.equals("")) {
                codedOutputByteBufferNano.writeString(3, this.msg);
            }
            if (!this.authStr.equals("")) {
                codedOutputByteBufferNano.writeString(4, this.authStr);
            }
            if (!this.sessionId.equals("")) {
                codedOutputByteBufferNano.writeString(5, this.sessionId);
            }
            long timestamp = this.timestamp;
            if (timestamp != 0) {
                codedOutputByteBufferNano.writeUInt64(6, timestamp);
            }
            if (!this.hydratoken.equals("")) {
                codedOutputByteBufferNano.writeString(7, this.hydratoken);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QAuthResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QAuthResponse(), bytes);
        }

        public static QAuthResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QAuthResponse().mergeFrom(input);
        }

        /**
         * Tag 48 is field 6 as a varint and is read with readUInt64. The other known tags, 10, 18,
         * 26, 34, 42 and 58, are strings.
         */
        @Override
        public QAuthResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (tag == 18) {
                    this.code = input.readString();
                } else if (tag == 26) {
                    this.msg = input.readString();
                } else if (tag == 34) {
                    this.authStr = input.readString();
                } else if (tag == 42) {
                    this.sessionId = input.readString();
                } else if (tag == 48) {
                    this.timestamp = input.readUInt64();
                } else if (tag == 58) {
                    this.hydratoken = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Authentication request for envelope case 4. It holds string fields, an optional QDevice in
     * field 5 and an optional QAuthExt in field 11. Unlike most classes here, type is a string.
     */
    public static final class QAuth extends MessageNano {
        private static volatile QAuth[] _emptyArray;
        public String appVersion;
        public QAuthExt authExt;
        public String authstr;
        public String business;
        public QDevice device;
        public String domain;
        public String extra;
        public String loginType;
        public String mId;
        /**
         * A free-form string with no accepted-value list, unlike the int type fields elsewhere in
         * this file.
         */
        public String type;
        public String userId;

        /**
         * Lazily creates one empty QAuth array for shared use.
         */
        public static QAuth[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QAuth[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QAuth() {
            clear();
        }

        /**
         * Empties the nine strings and drops the device and authExt references.
         */
        public QAuth clear() {
            this.mId = "";
            this.type = "";
            this.userId = "";
            this.authstr = "";
            this.device = null;
            this.loginType = "";
            this.business = "";
            this.domain = "";
            this.extra = "";
            this.appVersion = "";
            this.authExt = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Adds non-empty strings and present nested messages in field order. A QDevice holding
         * only deviceId "d1" has a 4-byte body, so field 5 adds 1 + 1 + 4 = 6.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            if (!this.type.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.type);
            }
            if (!this.userId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.userId);
            }
            if (!this.authstr.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.authstr);
            }
            QDevice qDevice = this.device;
            if (qDevice != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, qDevice);
            }
            if (!this.loginType.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(6, this.loginType);
            }
            if (!this.business.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.business);
            }
            if (!this.domain.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(8, this.domain);
            }
            if (!this.extra.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(9, this.extra);
            }
            if (!this.appVersion.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(10, this.appVersion);
            }
            QAuthExt qAuthExt = this.authExt;
            return qAuthExt != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(11, qAuthExt) : computeSerializedSize;
        }

        /**
         * Emits fields 1 to 11 in order under the same tests as computeSerializedSize. The nested
         * device and authExt lengths come from their own size calculations.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.type.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.type);
            }
            if (!this.userId.equals("")) {
                codedOutputByteBufferNano.writeString(3, this.userId);
            }
            if (!this.authstr.equals("")) {
                codedOutputByteBufferNano.writeString(4, this.authstr);
            }
            QDevice qDevice = this.device;
            if (qDevice != null) {
                codedOutputByteBufferNano.writeMessage(5, qDevice);
            }
            if (!this.loginType.equals("")) {
                codedOutputByteBufferNano.writeString(6, this.loginType);
            }
            if (!this.business.equals("")) {
                codedOutputByteBufferNano.writeString(7, this.business);
            }
            if (!this.domain.equals("")) {
                codedOutputByteBufferNano.writeString(8, this.domain);
            }
            if (!this.extra.equals("")) {
                codedOutputByteBufferNano.writeString(9, this.extra);
            }
            if (!this.appVersion.equals("")) {
                codedOutputByteBufferNano.writeString(10, this.appVersion);
            }
            QAuthExt qAuthExt = this.authExt;
            if (qAuthExt != null) {
                codedOutputByteBufferNano.writeMessage(11, qAuthExt);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QAuth parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QAuth(), bytes);
        }

        public static QAuth parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QAuth().mergeFrom(input);
        }

        /**
         * Tags 42 and 90 are the nested QDevice (field 5) and QAuthExt (field 11). Each is created
         * once and merged on repeats. The remaining known tags are strings.
         */
        @Override
        public QAuth mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.mId = input.readString();
                        break;
                    case 18:
                        this.type = input.readString();
                        break;
                    case 26:
                        this.userId = input.readString();
                        break;
                    case 34:
                        this.authstr = input.readString();
                        break;
                    case 42:
                        // Allocating only when null lets two partial field-5 entries combine into
                        // one QDevice.
                        if (this.device == null) {
                            this.device = new QDevice();
                        }
                        input.readMessage(this.device);
                        break;
                    case 50:
                        this.loginType = input.readString();
                        break;
                    case 58:
                        this.business = input.readString();
                        break;
                    case 66:
                        this.domain = input.readString();
                        break;
                    case 74:
                        this.extra = input.readString();
                        break;
                    case 82:
                        this.appVersion = input.readString();
                        break;
                    case 90:
                        if (this.authExt == null) {
                            this.authExt = new QAuthExt();
                        }
                        input.readMessage(this.authExt);
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Device description nested in QAuth, made of eight strings in fields 1 to 8.
     */
    public static final class QDevice extends MessageNano {
        private static volatile QDevice[] _emptyArray;
        public String deviceId;
        public String deviceIdv1;
        public String deviceModel;
        public String deviceName;
        public String os;
        public String platform;
        public String pushDevice;
        public String pushToken;

        /**
         * Returns a cached empty QDevice array, created once.
         */
        public static QDevice[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QDevice[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QDevice() {
            clear();
        }

        /**
         * Sets all eight strings to empty, which is also the state in which nothing is encoded.
         */
        public QDevice clear() {
            this.deviceId = "";
            this.deviceModel = "";
            this.platform = "";
            this.os = "";
            this.pushToken = "";
            this.pushDevice = "";
            this.deviceName = "";
            this.deviceIdv1 = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Counts each non-empty string as tag, length and bytes. All fields are numbered below 16,
         * so each tag fits in one byte.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.deviceId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.deviceId);
            }
            if (!this.deviceModel.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.deviceModel);
            }
            if (!this.platform.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.platform);
            }
            if (!this.os.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.os);
            }
            if (!this.pushToken.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.pushToken);
            }
            if (!this.pushDevice.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(6, this.pushDevice);
            }
            if (!this.deviceName.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.deviceName);
            }
            return !this.deviceIdv1.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(8, this.deviceIdv1) : computeSerializedSize;
        }

        /**
         * Writes the eight strings in field order and omits empty ones.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.deviceId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.deviceId);
            }
            if (!this.deviceModel.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.deviceModel);
            }
            if (!this.platform.equals("")) {
                codedOutputByteBufferNano.writeString(3, this.platform);
            }
            if (!this.os.equals("")) {
                codedOutputByteBufferNano.writeString(4, this.os);
            }
            if (!this.pushToken.equals("")) {
                codedOutputByteBufferNano.writeString(5, this.pushToken);
            }
            if (!this.pushDevice.equals("")) {
                codedOutputByteBufferNano.writeString(6, this.pushDevice);
            }
            if (!this.deviceName.equals("")) {
                codedOutputByteBufferNano.writeString(7, this.deviceName);
            }
            if (!this.deviceIdv1.equals("")) {
                codedOutputByteBufferNano.writeString(8, this.deviceIdv1);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QDevice parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QDevice(), bytes);
        }

        public static QDevice parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QDevice().mergeFrom(input);
        }

        /**
         * The known tags run from 10 to 66 in steps of 8, one for each string field 1 to 8. Other
         * tags are skipped.
         */
        @Override
        public QDevice mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.deviceId = input.readString();
                } else if (tag == 18) {
                    this.deviceModel = input.readString();
                } else if (tag == 26) {
                    this.platform = input.readString();
                } else if (tag == 34) {
                    this.os = input.readString();
                } else if (tag == 42) {
                    this.pushToken = input.readString();
                } else if (tag == 50) {
                    this.pushDevice = input.readString();
                } else if (tag == 58) {
                    this.deviceName = input.readString();
                } else if (tag == 66) {
                    this.deviceIdv1 = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Extra authentication data nested in QAuth as field 11. It holds the string qypid and two
     * unsigned 64-bit numbers, ip and ts.
     */
    public static final class QAuthExt extends MessageNano {
        private static volatile QAuthExt[] _emptyArray;
        public long ip;
        public String qypid;
        public long ts;

        /**
         * Lazily creates the shared empty QAuthExt array.
         */
        public static QAuthExt[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QAuthExt[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QAuthExt() {
            clear();
        }

        /**
         * Empties qypid and zeroes both numbers.
         */
        public QAuthExt clear() {
            this.qypid = "";
            this.ip = 0;
            this.ts = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * ip and ts are sized as uint64. A ts of 1 adds 2 bytes, and a ts of 300 adds 3 bytes (1
         * tag byte plus 2 varint bytes).
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.qypid.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.qypid);
            }
            long ip = this.ip;
            if (ip != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(2, ip);
            }
            long ts = this.ts;
            return ts != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt64Size(3, ts) : computeSerializedSize;
        }

        /**
         * Writes qypid, then ip, then ts, skipping the empty string and zero values, exactly as
         * sized.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.qypid.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.qypid);
            }
            long ip = this.ip;
            if (ip != 0) {
                codedOutputByteBufferNano.writeUInt64(2, ip);
            }
            long ts = this.ts;
            if (ts != 0) {
                codedOutputByteBufferNano.writeUInt64(3, ts);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QAuthExt parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QAuthExt(), bytes);
        }

        public static QAuthExt parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QAuthExt().mergeFrom(input);
        }

        /**
         * Tag 16 is field 2 and tag 24 is field 3, both varints read with readUInt64. Tag 10 is
         * qypid.
         */
        @Override
        public QAuthExt mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.qypid = input.readString();
                } else if (tag == 16) {
                    this.ip = input.readUInt64();
                } else if (tag == 24) {
                    this.ts = input.readUInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Reply to a QMessage for envelope case 3. It holds mId, messageId and a sessionType in field
     * 3.
     */
    public static final class QMessageResponse extends MessageNano {
        private static volatile QMessageResponse[] _emptyArray;
        public String mId;
        public String messageId;
        /**
         * Takes the same accepted range of 0 to 3 that QMessage uses for its sessionType, and
         * defaults to 0.
         */
        public int sessionType;

        /**
         * Returns the lazily built shared empty QMessageResponse array.
         */
        public static QMessageResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QMessageResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QMessageResponse() {
            clear();
        }

        /**
         * Resets both strings and sets sessionType to 0, the default that is left off the wire.
         */
        public QMessageResponse clear() {
            this.mId = "";
            this.messageId = "";
            this.sessionType = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * sessionType is omitted at 0, so a reply that carries only messageId "x" sizes to 3
         * bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            if (!this.messageId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.messageId);
            }
            int sessionType = this.sessionType;
            return sessionType != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(3, sessionType) : computeSerializedSize;
        }

        /**
         * Writes fields 1 to 3 in order, each only when non-default.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.messageId.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.messageId);
            }
            int sessionType = this.sessionType;
            if (sessionType != 0) {
                codedOutputByteBufferNano.writeInt32(3, sessionType);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QMessageResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QMessageResponse(), bytes);
        }

        public static QMessageResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QMessageResponse().mergeFrom(input);
        }

        /**
         * Tag 24 is field 3 as a varint. Only 0 to 3 are stored, and any other value leaves
         * sessionType as it was.
         */
        @Override
        public QMessageResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (tag == 18) {
                    this.messageId = input.readString();
                } else if (tag == 24) {
                    int sessionTypeValue = input.readInt32();
                    if (sessionTypeValue == 0 || sessionTypeValue == 1 || sessionTypeValue == 2 || sessionTypeValue == 3) {
                        this.sessionType = sessionTypeValue;
                    }
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Chat message payload for envelope case 2, using fields 1 to 16. Nested messages describe the
     * message type (field 3), the sender and receiver (5, 6), hints (9), a receipt (14) and a
     * request (15). Scalars cover ids, times, the body, the business type, the encryption type and
     * the category.
     */
    public static final class QMessage extends MessageNano {
        private static volatile QMessage[] _emptyArray;
        public String bodyContent;
        public String businessType;
        public int category;
        public long createTime;
        /**
         * Holds a QEncrypType value. The default is 0 (NONE), which is not written; parsing keeps
         * only 0 to 4.
         */
        public int encType;
        public QUID from;
        public long gid;
        public String mId;
        public String messageId;
        public QMessageHint msgHint;
        public QMessageReceipt msgReceipt;
        public QMessageRequest msgRequest;
        public QMessageTypeInfo msgTypeInfo;
        /**
         * Holds a QSessionType value. The default is 0 (P2P), and parsing keeps only 0 to 3.
         */
        public int sessionType;
        public long storeId;
        public QUID to;

        /**
         * Numbers that mergeFrom accepts for encType.
         */
        public interface QEncrypType {
            public static final int AES128 = 2;
            public static final int AES256 = 1;
            public static final int AES256_New = 3;
            public static final int NONE = 0;
            public static final int RSA = 4;
        }

        /**
         * Numbers that mergeFrom accepts for sessionType. Zero is both P2P and the omitted
         * default.
         */
        public interface QSessionType {
            public static final int Group = 1;
            public static final int P2P = 0;
            public static final int Room = 3;
            public static final int SYNC = 2;
        }

        /**
         * Returns one lazily created empty QMessage array.
         */
        public static QMessage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QMessage() {
            clear();
        }

        /**
         * Nulls all five nested messages and zeroes every number, so a reused QMessage starts with
         * nothing attached.
         */
        public QMessage clear() {
            this.mId = "";
            this.messageId = "";
            this.msgTypeInfo = null;
            this.sessionType = 0;
            this.from = null;
            this.to = null;
            this.gid = 0;
            this.createTime = 0;
            this.msgHint = null;
            this.storeId = 0;
            this.bodyContent = "";
            this.businessType = "";
            this.encType = 0;
            this.msgReceipt = null;
            this.msgRequest = null;
            this.category = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Adds each non-default field. Field 16 (category) needs a two-byte tag, because 16*8 =
         * 128 is beyond the one-byte varint limit, so category 1 adds 3 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            if (!this.messageId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.messageId);
            }
            QMessageTypeInfo qMessageTypeInfo = this.msgTypeInfo;
            if (qMessageTypeInfo != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, qMessageTypeInfo);
            }
            int sessionType = this.sessionType;
            if (sessionType != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, sessionType);
            }
            QUID qUid = this.from;
            if (qUid != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, qUid);
            }
            QUID qUid2 = this.to;
            if (qUid2 != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, qUid2);
            }
            long gid = this.gid;
            if (gid != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(7, gid);
            }
            long createTime = this.createTime;
            if (createTime != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(8, createTime);
            }
            QMessageHint qMessageHint = this.msgHint;
            if (qMessageHint != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(9, qMessageHint);
            }
            long storeId = this.storeId;
            if (storeId != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(10, storeId);
            }
            if (!this.bodyContent.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(11, this.bodyContent);
            }
            if (!this.businessType.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(12, this.businessType);
            }
            int encType = this.encType;
            if (encType != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(13, encType);
            }
            QMessageReceipt qMessageReceipt = this.msgReceipt;
            if (qMessageReceipt != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(14, qMessageReceipt);
            }
            QMessageRequest qMessageRequest = this.msgRequest;
            if (qMessageRequest != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(15, qMessageRequest);
            }
            int category = this.category;
            return category != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(16, category) : computeSerializedSize;
        }

        /**
         * Writes fields 1 to 16 in ascending order. A skip condition changed here without the same
         * change above would break the length prefix written by the envelope.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            if (!this.messageId.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.messageId);
            }
            QMessageTypeInfo qMessageTypeInfo = this.msgTypeInfo;
            if (qMessageTypeInfo != null) {
                codedOutputByteBufferNano.writeMessage(3, qMessageTypeInfo);
            }
            int sessionType = this.sessionType;
            if (sessionType != 0) {
                codedOutputByteBufferNano.writeInt32(4, sessionType);
            }
            QUID qUid = this.from;
            if (qUid != null) {
                codedOutputByteBufferNano.writeMessage(5, qUid);
            }
            QUID qUid2 = this.to;
            if (qUid2 != null) {
                codedOutputByteBufferNano.writeMessage(6, qUid2);
            }
            long gid = this.gid;
            if (gid != 0) {
                codedOutputByteBufferNano.writeInt64(7, gid);
            }
            long createTime = this.createTime;
            if (createTime != 0) {
                codedOutputByteBufferNano.writeInt64(8, createTime);
            }
            QMessageHint qMessageHint = this.msgHint;
            if (qMessageHint != null) {
                codedOutputByteBufferNano.writeMessage(9, qMessageHint);
            }
            long storeId = this.storeId;
            if (storeId != 0) {
                codedOutputByteBufferNano.writeInt64(10, storeId);
            }
            if (!this.bodyContent.equals("")) {
                codedOutputByteBufferNano.writeString(11, this.bodyContent);
            }
            if (!this.businessType.equals("")) {
                codedOutputByteBufferNano.writeString(12, this.businessType);
            }
            int encType = this.encType;
            if (encType != 0) {
                codedOutputByteBufferNano.writeInt32(13, encType);
            }
            QMessageReceipt qMessageReceipt = this.msgReceipt;
            if (qMessageReceipt != null) {
                codedOutputByteBufferNano.writeMessage(14, qMessageReceipt);
            }
            QMessageRequest qMessageRequest = this.msgRequest;
            if (qMessageRequest != null) {
                codedOutputByteBufferNano.writeMessage(15, qMessageRequest);
            }
            int category = this.category;
            if (category != 0) {
                codedOutputByteBufferNano.writeInt32(16, category);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QMessage parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QMessage(), bytes);
        }

        public static QMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QMessage().mergeFrom(input);
        }

        /**
         * Switches on raw tags. The nested messages use 26, 42, 50, 74, 114 and 122; the varints
         * use 32, 56, 64, 80, 104 and 128; the strings use 10, 18, 90 and 98.
         */
        @Override
        public QMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.mId = input.readString();
                        break;
                    case 18:
                        this.messageId = input.readString();
                        break;
                    case 26:
                        // The type info is created only on first arrival. A second field-3 entry
                        // merges into it, so the later entry's non-default values win.
                        if (this.msgTypeInfo == null) {
                            this.msgTypeInfo = new QMessageTypeInfo();
                        }
                        input.readMessage(this.msgTypeInfo);
                        break;
                    case 32:
                        int sessionTypeValue = input.readInt32();
                        // Only 0 to 3 are stored. A value of 5 is read and discarded.
                        if (sessionTypeValue == 0 || sessionTypeValue == 1 || sessionTypeValue == 2 || sessionTypeValue == 3) {
                            this.sessionType = sessionTypeValue;
                        }
                        break;
                    case 42:
                        if (this.from == null) {
                            this.from = new QUID();
                        }
                        input.readMessage(this.from);
                        break;
                    case 50:
                        if (this.to == null) {
                            this.to = new QUID();
                        }
                        input.readMessage(this.to);
                        break;
                    case 56:
                        this.gid = input.readInt64();
                        break;
                    case 64:
                        this.createTime = input.readInt64();
                        break;
                    case 74:
                        if (this.msgHint == null) {
                            this.msgHint = new QMessageHint();
                        }
                        input.readMessage(this.msgHint);
                        break;
                    case 80:
                        this.storeId = input.readInt64();
                        break;
                    case 90:
                        this.bodyContent = input.readString();
                        break;
                    case 98:
                        this.businessType = input.readString();
                        break;
                    case 104:
                        int encTypeValue = input.readInt32();
                        // Only 0 to 4 are stored for encType. Any other value leaves the previous
                        // value in place.
                        if (!(encTypeValue == 0 || encTypeValue == 1 || encTypeValue == 2 || encTypeValue == 3 || encTypeValue == 4)) {
                            break;
                        } else {
                            this.encType = encTypeValue;
                            break;
                        }
                    case 114:
                        if (this.msgReceipt == null) {
                            this.msgReceipt = new QMessageReceipt();
                        }
                        input.readMessage(this.msgReceipt);
                        break;
                    case 122:
                        if (this.msgRequest == null) {
                            this.msgRequest = new QMessageRequest();
                        }
                        input.readMessage(this.msgRequest);
                        break;
                    // Tag 128 is field 16 as a varint. readTag returns the full decoded number, so
                    // the two-byte tag still matches one case label.
                    case 128:
                        this.category = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Describes a message's kind. It is nested in QMessage as field 3 and holds messageType,
     * typeName and privacyType.
     */
    public static final class QMessageTypeInfo extends MessageNano {
        private static volatile QMessageTypeInfo[] _emptyArray;
        public int messageType;
        public int privacyType;
        public String typeName;

        /**
         * Numbers that mergeFrom accepts for privacyType. PUBLIC is also the default.
         */
        public interface QMessagePrivacyType {
            public static final int PRIVATE = 1;
            public static final int PUBLIC = 0;
        }

        /**
         * Numbers that mergeFrom accepts for messageType. They cover 0 to 14 without gaps.
         */
        public interface QMessageType {
            public static final int ALERT = 12;
            public static final int AUDIO = 4;
            public static final int CUSTOM = 1;
            public static final int FILE = 6;
            public static final int GIF = 10;
            public static final int IMAGE = 5;
            public static final int MIX = 8;
            public static final int RECEIPT = 11;
            public static final int REDBAG = 14;
            public static final int SIGHT = 13;
            public static final int TXT = 2;
            public static final int UNKNOWN = 0;
            public static final int VCARD = 7;
            public static final int VIDEO = 3;
            public static final int WEBCAM = 9;
        }

        /**
         * Returns the lazily built shared empty QMessageTypeInfo array.
         */
        public static QMessageTypeInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QMessageTypeInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QMessageTypeInfo() {
            clear();
        }

        /**
         * Zeroes both ints and empties typeName. Zero is the default for both int fields, so
         * nothing is written.
         */
        public QMessageTypeInfo clear() {
            this.messageType = 0;
            this.typeName = "";
            this.privacyType = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Counts messageType and privacyType only when non-zero. messageType 14 costs 2 bytes and
         * typeName "t" costs 3.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            int messageType = this.messageType;
            if (messageType != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, messageType);
            }
            if (!this.typeName.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.typeName);
            }
            int privacyType = this.privacyType;
            return privacyType != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(3, privacyType) : computeSerializedSize;
        }

        /**
         * Writes fields 1 to 3 in order with the same skip tests.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            int messageType = this.messageType;
            if (messageType != 0) {
                codedOutputByteBufferNano.writeInt32(1, messageType);
            }
            if (!this.typeName.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.typeName);
            }
            int privacyType = this.privacyType;
            if (privacyType != 0) {
                codedOutputByteBufferNano.writeInt32(3, privacyType);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QMessageTypeInfo parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QMessageTypeInfo(), bytes);
        }

        public static QMessageTypeInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QMessageTypeInfo().mergeFrom(input);
        }

        /**
         * Tag 8 carries messageType and tag 24 carries privacyType, both varints. Tag 18 is
         * typeName.
         */
        @Override
        public QMessageTypeInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    int messageTypeValue = input.readInt32();
                    // Any value from 0 to 14 is stored. A value of 15 or a negative one matches no
                    // label and is dropped.
                    switch (messageTypeValue) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            this.messageType = messageTypeValue;
                            break;
                    }
                } else if (tag == 18) {
                    this.typeName = input.readString();
                } else if (tag == 24) {
                    int privacyTypeValue = input.readInt32();
                    // privacyType keeps only 0 or 1.
                    if (privacyTypeValue == 0 || privacyTypeValue == 1) {
                        this.privacyType = privacyTypeValue;
                    }
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Single-int message nested in QMessage as field 15. requestType defaults to 0 and has no
     * accepted-value list.
     */
    public static final class QMessageRequest extends MessageNano {
        private static volatile QMessageRequest[] _emptyArray;
        public int requestType;

        /**
         * Lazily creates the shared empty QMessageRequest array.
         */
        public static QMessageRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QMessageRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QMessageRequest() {
            clear();
        }

        public QMessageRequest clear() {
            this.requestType = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Encodes nothing when requestType is 0, even though a present QMessageRequest still costs
         * its parent a tag and a length byte.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            int requestType = this.requestType;
            return requestType != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(1, requestType) : computeSerializedSize;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            int requestType = this.requestType;
            if (requestType != 0) {
                codedOutputByteBufferNano.writeInt32(1, requestType);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QMessageRequest parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QMessageRequest(), bytes);
        }

        public static QMessageRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QMessageRequest().mergeFrom(input);
        }

        /**
         * Tag 8 is field 1 as a varint, and any int value is kept.
         */
        @Override
        public QMessageRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.requestType = input.readInt32();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Receipt details nested in QMessage as field 14. It holds messageId, int64 storeId and gid, a
     * status from QMessageStatus and three int32 counters.
     */
    public static final class QMessageReceipt extends MessageNano {
        private static volatile QMessageReceipt[] _emptyArray;
        public long gid;
        public String messageId;
        public int messageStatus;
        public int readTotal;
        public int sendTotal;
        public long storeId;
        public int total;

        /**
         * Numbers that mergeFrom accepts for messageStatus. NORMAL (0) is the unwritten default.
         */
        public interface QMessageStatus {
            public static final int NORMAL = 0;
            public static final int READED = 2;
            public static final int SENDED = 1;
        }

        /**
         * Returns a shared empty QMessageReceipt array that is created on first request.
         */
        public static QMessageReceipt[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QMessageReceipt[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QMessageReceipt() {
            clear();
        }

        /**
         * Resets the id string and zeroes all six numbers.
         */
        public QMessageReceipt clear() {
            this.messageId = "";
            this.storeId = 0;
            this.messageStatus = 0;
            this.sendTotal = 0;
            this.readTotal = 0;
            this.total = 0;
            this.gid = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Sums the non-zero numbers and the non-empty messageId. sendTotal 3 and readTotal 2
         * together add 4 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.messageId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.messageId);
            }
            long storeId = this.storeId;
            if (storeId != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(2, storeId);
            }
            int messageStatus = this.messageStatus;
            if (messageStatus != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, messageStatus);
            }
            int sendTotal = this.sendTotal;
            if (sendTotal != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, sendTotal);
            }
            int readTotal = this.readTotal;
            if (readTotal != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(5, readTotal);
            }
            int total = this.total;
            if (total != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(6, total);
            }
            long gid = this.gid;
            return gid != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(7, gid) : computeSerializedSize;
        }

        /**
         * Writes fields 1 to 7 in order, omitting zeros and the empty string.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.messageId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.messageId);
            }
            long storeId = this.storeId;
            if (storeId != 0) {
                codedOutputByteBufferNano.writeInt64(2, storeId);
            }
            int messageStatus = this.messageStatus;
            if (messageStatus != 0) {
                codedOutputByteBufferNano.writeInt32(3, messageStatus);
            }
            int sendTotal = this.sendTotal;
            if (sendTotal != 0) {
                codedOutputByteBufferNano.writeInt32(4, sendTotal);
            }
            int readTotal = this.readTotal;
            if (readTotal != 0) {
                codedOutputByteBufferNano.writeInt32(5, readTotal);
            }
            int total = this.total;
            if (total != 0) {
                codedOutputByteBufferNano.writeInt32(6, total);
            }
            long gid = this.gid;
            if (gid != 0) {
                codedOutputByteBufferNano.writeInt64(7, gid);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QMessageReceipt parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QMessageReceipt(), bytes);
        }

        public static QMessageReceipt parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QMessageReceipt().mergeFrom(input);
        }

        /**
         * Tags 16 and 56 read the int64 fields 2 and 7. Tags 24 to 48 read the int32 fields 3 to
         * 6, and tag 10 reads messageId.
         */
        @Override
        public QMessageReceipt mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.messageId = input.readString();
                } else if (tag == 16) {
                    this.storeId = input.readInt64();
                } else if (tag == 24) {
                    int statusValue = input.readInt32();
                    // messageStatus keeps only 0 to 2. The counters that follow are taken without
                    // checks.
                    if (statusValue == 0 || statusValue == 1 || statusValue == 2) {
                        this.messageStatus = statusValue;
                    }
                } else if (tag == 32) {
                    this.sendTotal = input.readInt32();
                } else if (tag == 40) {
                    this.readTotal = input.readInt32();
                } else if (tag == 48) {
                    this.total = input.readInt32();
                } else if (tag == 56) {
                    this.gid = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Hint flags nested in QMessage as field 9. It holds two strings and two booleans with
     * different defaults.
     */
    public static final class QMessageHint extends MessageNano {
        private static volatile QMessageHint[] _emptyArray;
        public String at;
        public boolean atAll;
        public String hint;
        /**
         * Defaults to true, so it is written only when false. Missing data therefore reads back as
         * true.
         */
        public boolean pushswitch;

        /**
         * Lazily creates the shared empty QMessageHint array.
         */
        public static QMessageHint[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QMessageHint[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QMessageHint() {
            clear();
        }

        /**
         * Note that pushswitch resets to true while atAll resets to false. These defaults decide
         * which value is omitted on the wire.
         */
        public QMessageHint clear() {
            this.at = "";
            this.hint = "";
            this.pushswitch = true;
            this.atAll = false;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Each boolean costs 2 bytes when it is written. A hint with pushswitch false and atAll
         * true, and no strings, sizes to 2 + 2 = 4.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.at.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.at);
            }
            if (!this.hint.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.hint);
            }
            boolean pushswitch = this.pushswitch;
            // pushswitch is counted only when false, the reverse of the atAll test below, because
            // its default is true.
            if (!pushswitch) {
                computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(3, pushswitch);
            }
            boolean atAll = this.atAll;
            return atAll ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(4, atAll) : computeSerializedSize;
        }

        /**
         * Applies the same inverted test to pushswitch as computeSerializedSize does, then writes
         * atAll only when true.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.at.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.at);
            }
            if (!this.hint.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.hint);
            }
            boolean pushswitch = this.pushswitch;
            if (!pushswitch) {
                codedOutputByteBufferNano.writeBool(3, pushswitch);
            }
            boolean atAll = this.atAll;
            if (atAll) {
                codedOutputByteBufferNano.writeBool(4, atAll);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QMessageHint parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QMessageHint(), bytes);
        }

        public static QMessageHint parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QMessageHint().mergeFrom(input);
        }

        /**
         * Tags 24 and 32 are the varint booleans in fields 3 and 4. Tags 10 and 18 are the strings
         * in fields 1 and 2.
         */
        @Override
        public QMessageHint mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.at = input.readString();
                } else if (tag == 18) {
                    this.hint = input.readString();
                } else if (tag == 24) {
                    this.pushswitch = input.readBool();
                } else if (tag == 32) {
                    this.atAll = input.readBool();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Three-string identity (user, domain, resource) used for the sender and receiver fields of
     * messages, notices and commands, and for QSignal.uid.
     */
    public static final class QUID extends MessageNano {
        private static volatile QUID[] _emptyArray;
        public String domain;
        public String resource;
        public String user;

        /**
         * Returns the lazily created shared empty QUID array.
         */
        public static QUID[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QUID[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QUID() {
            clear();
        }

        /**
         * Empties all three strings. A QUID in that state still costs its parent 2 bytes when
         * attached.
         */
        public QUID clear() {
            this.user = "";
            this.domain = "";
            this.resource = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Counts non-empty strings. User "u" with domain "d" sizes to 3 + 3 = 6 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.user.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.user);
            }
            if (!this.domain.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.domain);
            }
            return !this.resource.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(3, this.resource) : computeSerializedSize;
        }

        /**
         * Writes user, domain and resource in field order, skipping empty ones.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.user.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.user);
            }
            if (!this.domain.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.domain);
            }
            if (!this.resource.equals("")) {
                codedOutputByteBufferNano.writeString(3, this.resource);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QUID parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QUID(), bytes);
        }

        public static QUID parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QUID().mergeFrom(input);
        }

        /**
         * Tags 10, 18 and 26 are fields 1 to 3 as strings. When merged into an existing QUID, only
         * the strings present in the input are overwritten.
         */
        @Override
        public QUID mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.user = input.readString();
                } else if (tag == 18) {
                    this.domain = input.readString();
                } else if (tag == 26) {
                    this.resource = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Reply to a QNegotiation for envelope case 16, holding mId and a needTLS flag.
     */
    public static final class QNegotiationResponse extends MessageNano {
        private static volatile QNegotiationResponse[] _emptyArray;
        public String mId;
        public boolean needTLS;

        /**
         * Caches one empty QNegotiationResponse array after the first call.
         */
        public static QNegotiationResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QNegotiationResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QNegotiationResponse() {
            clear();
        }

        /**
         * Sets needTLS to false, which is its unwritten default.
         */
        public QNegotiationResponse clear() {
            this.mId = "";
            this.needTLS = false;
            this.cachedSize = -1;
            return this;
        }

        /**
         * needTLS is counted only when true, adding 2 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            boolean needTLS = this.needTLS;
            return needTLS ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(2, needTLS) : computeSerializedSize;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            boolean needTLS = this.needTLS;
            if (needTLS) {
                codedOutputByteBufferNano.writeBool(2, needTLS);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QNegotiationResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QNegotiationResponse(), bytes);
        }

        public static QNegotiationResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QNegotiationResponse().mergeFrom(input);
        }

        /**
         * Tag 16 is field 2 as a varint boolean. Tag 10 is mId.
         */
        @Override
        public QNegotiationResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (tag == 16) {
                    this.needTLS = input.readBool();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Opening negotiation for envelope case 15, holding mId and a supportTLS flag.
     */
    public static final class QNegotiation extends MessageNano {
        private static volatile QNegotiation[] _emptyArray;
        public String mId;
        public boolean supportTLS;

        /**
         * Returns the lazily built shared empty QNegotiation array.
         */
        public static QNegotiation[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QNegotiation[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QNegotiation() {
            clear();
        }

        /**
         * Resets mId to empty and supportTLS to false.
         */
        public QNegotiation clear() {
            this.mId = "";
            this.supportTLS = false;
            this.cachedSize = -1;
            return this;
        }

        /**
         * supportTLS adds 2 bytes only when true, so a default instance with mId "n" sizes to 3.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.mId.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.mId);
            }
            boolean supportTLS = this.supportTLS;
            return supportTLS ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(2, supportTLS) : computeSerializedSize;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.mId.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.mId);
            }
            boolean supportTLS = this.supportTLS;
            if (supportTLS) {
                codedOutputByteBufferNano.writeBool(2, supportTLS);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public static QNegotiation parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QNegotiation(), bytes);
        }

        public static QNegotiation parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QNegotiation().mergeFrom(input);
        }

        /**
         * Tag 10 reads mId and tag 16 reads supportTLS. Everything else is skipped.
         */
        @Override
        public QNegotiation mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.mId = input.readString();
                } else if (tag == 16) {
                    this.supportTLS = input.readBool();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Envelope that is parsed first from the wire. It holds version in field 1 and one payload in
     * element_, whose type is named by elementCase_: 0 means none, and 2 to 18 is the payload's
     * field number.
     */
    public static final class QYOneMessage extends MessageNano {
        /**
         * Field numbers of the payload choices. Each equals the elementCase_ value tested by the
         * matching has, get and set methods.
         */
        public static final int AUTHRSP_FIELD_NUMBER = 5;
        public static final int AUTH_FIELD_NUMBER = 4;
        public static final int CMDRSP_FIELD_NUMBER = 9;
        public static final int CMD_FIELD_NUMBER = 8;
        public static final int ERROR_FIELD_NUMBER = 10;
        public static final int LOGOUTRSP_FIELD_NUMBER = 12;
        public static final int LOGOUT_FIELD_NUMBER = 11;
        public static final int MSGRSP_FIELD_NUMBER = 3;
        public static final int MSG_FIELD_NUMBER = 2;
        public static final int NEGRSP_FIELD_NUMBER = 16;
        public static final int NEG_FIELD_NUMBER = 15;
        public static final int NOTICERSP_FIELD_NUMBER = 14;
        public static final int NOTICE_FIELD_NUMBER = 13;
        public static final int PING_FIELD_NUMBER = 6;
        public static final int PONG_FIELD_NUMBER = 7;
        public static final int SIGNALRESPONSE_FIELD_NUMBER = 18;
        public static final int SIGNAL_FIELD_NUMBER = 17;
        private static volatile QYOneMessage[] _emptyArray;
        /**
         * The current payload, or null when elementCase_ is 0. Its runtime class must agree with
         * elementCase_, because the getters and the size and write methods cast it.
         */
        private Object element_;
        /**
         * 0 means no payload. Any other value is the field number under which element_ is sized,
         * written and returned.
         */
        private int elementCase_;
        public String version;

        /**
         * Returns a shared empty QYOneMessage array that is built once under the library-wide
         * lock.
         */
        public static QYOneMessage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QYOneMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Zeroes elementCase_ before clear(), which then clears the payload and version as well.
         */
        public QYOneMessage() {
            this.elementCase_ = 0;
            clear();
        }

        /**
         * Returns 0 before any setter is called, otherwise the field number; for example, it
         * returns 17 after setSignal.
         */
        public int getElementCase() {
            return this.elementCase_;
        }

        /**
         * Drops the payload reference and its case together, so every has method then returns
         * false. Unlike clear(), it leaves version and the cached size untouched.
         */
        public QYOneMessage clearElement() {
            this.elementCase_ = 0;
            this.element_ = null;
            return this;
        }

        /**
         * Each has method tests only elementCase_. A QMessage that was set and later replaced by
         * another payload makes this return false.
         */
        public boolean hasMsg() {
            return this.elementCase_ == 2;
        }

        public boolean hasMsgrsp() {
            return this.elementCase_ == 3;
        }

        public boolean hasAuth() {
            return this.elementCase_ == 4;
        }

        public boolean hasAuthrsp() {
            return this.elementCase_ == 5;
        }

        public boolean hasPing() {
            return this.elementCase_ == 6;
        }

        public boolean hasPong() {
            return this.elementCase_ == 7;
        }

        public boolean hasCmd() {
            return this.elementCase_ == 8;
        }

        public boolean hasCmdrsp() {
            return this.elementCase_ == 9;
        }

        public boolean hasError() {
            return this.elementCase_ == 10;
        }

        public boolean hasLogout() {
            return this.elementCase_ == 11;
        }

        public boolean hasLogoutrsp() {
            return this.elementCase_ == 12;
        }

        public boolean hasNotice() {
            return this.elementCase_ == 13;
        }

        public boolean hasNoticersp() {
            return this.elementCase_ == 14;
        }

        public boolean hasNeg() {
            return this.elementCase_ == 15;
        }

        public boolean hasNegrsp() {
            return this.elementCase_ == 16;
        }

        public boolean hasSignal() {
            return this.elementCase_ == 17;
        }

        public boolean hasSignalResponse() {
            return this.elementCase_ == 18;
        }

        /**
         * Returns the payload only while the case is 2. After setAuth, for instance, this returns
         * null even though a QMessage was set before.
         */
        public QMessage getMsg() {
            if (this.elementCase_ == 2) {
                return (QMessage) this.element_;
            }
            return null;
        }

        /**
         * getClass() makes a null argument throw NullPointerException before any state changes.
         * The argument is stored by reference, so later edits to it appear in the next encoding of
         * this envelope.
         */
        public QYOneMessage setMsg(QMessage qMessage) {
            qMessage.getClass();
            this.elementCase_ = 2;
            this.element_ = qMessage;
            return this;
        }

        public QMessageResponse getMsgrsp() {
            if (this.elementCase_ == 3) {
                return (QMessageResponse) this.element_;
            }
            return null;
        }

        /**
         * Replaces any payload currently held, whatever its case, with this reply under case 3.
         */
        public QYOneMessage setMsgrsp(QMessageResponse qMessageResponse) {
            qMessageResponse.getClass();
            this.elementCase_ = 3;
            this.element_ = qMessageResponse;
            return this;
        }

        public QAuth getAuth() {
            if (this.elementCase_ == 4) {
                return (QAuth) this.element_;
            }
            return null;
        }

        /**
         * A null QAuth throws before elementCase_ moves, so a failed call leaves the old payload
         * in place.
         */
        public QYOneMessage setAuth(QAuth qAuth) {
            qAuth.getClass();
            this.elementCase_ = 4;
            this.element_ = qAuth;
            return this;
        }

        /**
         * Casts element_ only after confirming case 5, which keeps the cast from meeting another
         * payload type.
         */
        public QAuthResponse getAuthrsp() {
            if (this.elementCase_ == 5) {
                return (QAuthResponse) this.element_;
            }
            return null;
        }

        public QYOneMessage setAuthrsp(QAuthResponse qAuthResponse) {
            qAuthResponse.getClass();
            this.elementCase_ = 5;
            this.element_ = qAuthResponse;
            return this;
        }

        public QPing getPing() {
            if (this.elementCase_ == 6) {
                return (QPing) this.element_;
            }
            return null;
        }

        /**
         * Switches the envelope to case 6. Any earlier payload object is no longer referenced.
         */
        public QYOneMessage setPing(QPing qPing) {
            qPing.getClass();
            this.elementCase_ = 6;
            this.element_ = qPing;
            return this;
        }

        public QPong getPong() {
            if (this.elementCase_ == 7) {
                return (QPong) this.element_;
            }
            return null;
        }

        public QYOneMessage setPong(QPong qPong) {
            qPong.getClass();
            this.elementCase_ = 7;
            this.element_ = qPong;
            return this;
        }

        public QCommand getCmd() {
            if (this.elementCase_ == 8) {
                return (QCommand) this.element_;
            }
            return null;
        }

        public QYOneMessage setCmd(QCommand qCommand) {
            qCommand.getClass();
            this.elementCase_ = 8;
            this.element_ = qCommand;
            return this;
        }

        public QCommandResponse getCmdrsp() {
            if (this.elementCase_ == 9) {
                return (QCommandResponse) this.element_;
            }
            return null;
        }

        public QYOneMessage setCmdrsp(QCommandResponse qCommandResponse) {
            qCommandResponse.getClass();
            this.elementCase_ = 9;
            this.element_ = qCommandResponse;
            return this;
        }

        public QError getError() {
            if (this.elementCase_ == 10) {
                return (QError) this.element_;
            }
            return null;
        }

        /**
         * Sets an error payload under case 10, replacing whatever element_ held.
         */
        public QYOneMessage setError(QError qError) {
            qError.getClass();
            this.elementCase_ = 10;
            this.element_ = qError;
            return this;
        }

        public QLogout getLogout() {
            if (this.elementCase_ == 11) {
                return (QLogout) this.element_;
            }
            return null;
        }

        public QYOneMessage setLogout(QLogout qLogout) {
            qLogout.getClass();
            this.elementCase_ = 11;
            this.element_ = qLogout;
            return this;
        }

        public QLogoutResponse getLogoutrsp() {
            if (this.elementCase_ == 12) {
                return (QLogoutResponse) this.element_;
            }
            return null;
        }

        public QYOneMessage setLogoutrsp(QLogoutResponse qLogoutResponse) {
            qLogoutResponse.getClass();
            this.elementCase_ = 12;
            this.element_ = qLogoutResponse;
            return this;
        }

        public QNotice getNotice() {
            if (this.elementCase_ == 13) {
                return (QNotice) this.element_;
            }
            return null;
        }

        /**
         * Stores the notice under case 13. The size and write methods later frame it as field 13.
         */
        public QYOneMessage setNotice(QNotice qNotice) {
            qNotice.getClass();
            this.elementCase_ = 13;
            this.element_ = qNotice;
            return this;
        }

        public QNoticeResponse getNoticersp() {
            if (this.elementCase_ == 14) {
                return (QNoticeResponse) this.element_;
            }
            return null;
        }

        public QYOneMessage setNoticersp(QNoticeResponse qNoticeResponse) {
            qNoticeResponse.getClass();
            this.elementCase_ = 14;
            this.element_ = qNoticeResponse;
            return this;
        }

        public QNegotiation getNeg() {
            if (this.elementCase_ == 15) {
                return (QNegotiation) this.element_;
            }
            return null;
        }

        public QYOneMessage setNeg(QNegotiation qNegotiation) {
            qNegotiation.getClass();
            this.elementCase_ = 15;
            this.element_ = qNegotiation;
            return this;
        }

        public QNegotiationResponse getNegrsp() {
            if (this.elementCase_ == 16) {
                return (QNegotiationResponse) this.element_;
            }
            return null;
        }

        public QYOneMessage setNegrsp(QNegotiationResponse qNegotiationResponse) {
            qNegotiationResponse.getClass();
            this.elementCase_ = 16;
            this.element_ = qNegotiationResponse;
            return this;
        }

        public QSignal getSignal() {
            if (this.elementCase_ == 17) {
                return (QSignal) this.element_;
            }
            return null;
        }

        /**
         * Stores the signal under case 17. getSignal returns this same object until another setter
         * or clearElement runs.
         */
        public QYOneMessage setSignal(QSignal qSignal) {
            qSignal.getClass();
            this.elementCase_ = 17;
            this.element_ = qSignal;
            return this;
        }

        public QSignalResponse getSignalResponse() {
            if (this.elementCase_ == 18) {
                return (QSignalResponse) this.element_;
            }
            return null;
        }

        /**
         * Sets case 18, the highest field number here, which also needs a two-byte tag on the
         * wire.
         */
        public QYOneMessage setSignalResponse(QSignalResponse qSignalResponse) {
            qSignalResponse.getClass();
            this.elementCase_ = 18;
            this.element_ = qSignalResponse;
            return this;
        }

        /**
         * Resets version and clears the payload through clearElement, then forces the size to be
         * recomputed.
         */
        public QYOneMessage clear() {
            this.version = "";
            clearElement();
            this.cachedSize = -1;
            return this;
        }

        /**
         * At most one case test matches, because elementCase_ holds a single value. Example:
         * version "1" with a QPing whose mId is "p" gives 3 bytes for version plus 1 + 1 + 3 = 5
         * for field 6, 8 in total.
         */
        @Override
        protected int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.version.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.version);
            }
            if (this.elementCase_ == 2) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 3) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 4) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 5) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 6) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 7) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(7, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 8) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(8, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 9) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(9, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 10) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(10, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 11) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(11, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 12) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(12, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 13) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(13, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 14) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(14, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 15) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(15, (MessageNano) this.element_);
            }
            // Field numbers 16 to 18 need two tag bytes, since 16*8+2 = 130 is above 127.
            // computeMessageSize includes that extra byte.
            if (this.elementCase_ == 16) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(16, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 17) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(17, (MessageNano) this.element_);
            }
            return this.elementCase_ == 18 ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(18, (MessageNano) this.element_) : computeSerializedSize;
        }

        /**
         * Writes version and then the single payload that elementCase_ selects. The size method
         * above must choose the same one for the prefix a caller computes to be right.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.version.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.version);
            }
            if (this.elementCase_ == 2) {
                codedOutputByteBufferNano.writeMessage(2, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 3) {
                codedOutputByteBufferNano.writeMessage(3, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 4) {
                codedOutputByteBufferNano.writeMessage(4, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 5) {
                codedOutputByteBufferNano.writeMessage(5, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 6) {
                codedOutputByteBufferNano.writeMessage(6, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 7) {
                codedOutputByteBufferNano.writeMessage(7, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 8) {
                codedOutputByteBufferNano.writeMessage(8, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 9) {
                codedOutputByteBufferNano.writeMessage(9, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 10) {
                codedOutputByteBufferNano.writeMessage(10, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 11) {
                codedOutputByteBufferNano.writeMessage(11, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 12) {
                codedOutputByteBufferNano.writeMessage(12, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 13) {
                codedOutputByteBufferNano.writeMessage(13, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 14) {
                codedOutputByteBufferNano.writeMessage(14, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 15) {
                codedOutputByteBufferNano.writeMessage(15, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 16) {
                codedOutputByteBufferNano.writeMessage(16, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 17) {
                codedOutputByteBufferNano.writeMessage(17, (MessageNano) this.element_);
            }
            if (this.elementCase_ == 18) {
                codedOutputByteBufferNano.writeMessage(18, (MessageNano) this.element_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        /**
         * Usual entry point for decoding a received frame. The payload ends up in element_, with
         * its case set from the field that was read.
         */
        public static QYOneMessage parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QYOneMessage(), bytes);
        }

        public static QYOneMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QYOneMessage().mergeFrom(input);
        }

        /**
         * Payload tags are the field number times eight plus 2, running from 18 for field 2 to 146
         * for field 18. A payload that matches the current case merges into the existing object; a
         * different one replaces it, so of two unlike payloads the later one wins.
         */
        @Override
        public QYOneMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.version = input.readString();
                        break;
                    case 18:
                        // Checking the case before allocating keeps a repeated field-2 payload
                        // merged into one QMessage instead of discarding the first part.
                        if (this.elementCase_ != 2) {
                            this.element_ = new QMessage();
                        }
                        input.readMessage((MessageNano) this.element_);
                        // The case is recorded after the read, so hasMsg and getMsg match element_
                        // when the loop continues.
                        this.elementCase_ = 2;
                        break;
                    case 26:
                        if (this.elementCase_ != 3) {
                            this.element_ = new QMessageResponse();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 3;
                        break;
                    case 34:
                        if (this.elementCase_ != 4) {
                            this.element_ = new QAuth();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 4;
                        break;
                    case 42:
                        if (this.elementCase_ != 5) {
                            this.element_ = new QAuthResponse();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 5;
                        break;
                    case 50:
                        if (this.elementCase_ != 6) {
                            this.element_ = new QPing();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 6;
                        break;
                    case 58:
                        if (this.elementCase_ != 7) {
                            this.element_ = new QPong();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 7;
                        break;
                    case 66:
                        if (this.elementCase_ != 8) {
                            this.element_ = new QCommand();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 8;
                        break;
                    case 74:
                        if (this.elementCase_ != 9) {
                            this.element_ = new QCommandResponse();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 9;
                        break;
                    case 82:
                        if (this.elementCase_ != 10) {
                            this.element_ = new QError();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 10;
                        break;
                    case 90:
                        if (this.elementCase_ != 11) {
                            this.element_ = new QLogout();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 11;
                        break;
                    case 98:
                        if (this.elementCase_ != 12) {
                            this.element_ = new QLogoutResponse();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 12;
                        break;
                    case 106:
                        if (this.elementCase_ != 13) {
                            this.element_ = new QNotice();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 13;
                        break;
                    case 114:
                        if (this.elementCase_ != 14) {
                            this.element_ = new QNoticeResponse();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 14;
                        break;
                    case 122:
                        if (this.elementCase_ != 15) {
                            this.element_ = new QNegotiation();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 15;
                        break;
                    // Tag 130 is field 16 as a length-delimited value. readTag decodes both tag
                    // bytes into this single number.
                    case 130:
                        if (this.elementCase_ != 16) {
                            this.element_ = new QNegotiationResponse();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 16;
                        break;
                    case 138:
                        if (this.elementCase_ != 17) {
                            this.element_ = new QSignal();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 17;
                        break;
                    case 146:
                        if (this.elementCase_ != 18) {
                            this.element_ = new QSignalResponse();
                        }
                        input.readMessage((MessageNano) this.element_);
                        this.elementCase_ = 18;
                        break;
                    // Unknown tags are skipped by the library. If it reports false, parsing stops
                    // and the envelope keeps whatever it has read so far.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
