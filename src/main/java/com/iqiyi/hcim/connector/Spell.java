/*
 * Models the 12-byte header that precedes a connector body: magic byte, 16-bit business code,
 * encryption type, protocol version, 24-bit body length, key check and a 3-byte body check.
 * getDefault and build fill a header for outgoing data, and parse rebuilds one from received
 * bytes. toByteArray writes it back in the same big-endian layout. reservedBits is kept on the
 * object but has no byte in the serialized form.
 */
package com.iqiyi.hcim.connector;

import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.encode.EncoderUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class Spell extends Mana {

    public static final byte BUSINESS_PING = 0x00;
    public static final byte BUSINESS_IM = 0x01;
    public static final byte BUSINESS_PUSH = 0x02;
    public static final byte BUSINESS_QIM = 0x03;
    public static final byte BUSINESS_EASYTCP = 0x08;

    private static final String TAG = Spell.class.getSimpleName() + ", ";

    private byte magic = Mana.MAGIC;
    private int business;
    private byte encryptType;
    private byte protocolVersion;
    private byte reservedBits;
    private int bodyLength;
    private byte keyCheck;
    private byte[] bodyCheck;

    public static final byte ENCRYPT_TYPE_NONE = 0x00;
    public static final byte ENCRYPT_TYPE_AES256 = 0x01;

    public static final byte PROTOCOL_VERSION = 0x02;

    public static final int HEADER_LENGTH = 12; //头长度

    public static final String SESSION_KEY = "TEST_SESSION_KEY";

    /**
     * Positions of the two business bytes within the header, matching header[1] and header[2] in
     * toByteArray.
     */
    public static final int HEADER_BUSINESS_BYTE_1 = 1;
    public static final int HEADER_BUSINESS_BYTE_2 = 2;


    /**
     * The length set here is msg.length(), a count of chars, and the body check is bytes 13 to 15
     * of the MD5 result. With a null checksum, bodyCheck stays null and toByteArray leaves header
     * bytes 9 to 11 as zero.
     */
    public static Spell getDefault(int business, String msg) {
        Spell spell = new Spell();
        spell.setBusiness(business);
        spell.setEncryptType(Spell.ENCRYPT_TYPE_NONE);
        spell.setProtocolVersion(Spell.PROTOCOL_VERSION);
        spell.setReservedBits((byte) 0);
        spell.setBodyLength(msg.length());
        spell.setKeyCheck((byte) 0);
        byte[] md5Checksum = EncoderUtils.encodeMD5Byte(msg);
        if (md5Checksum != null) {
            spell.setBodyCheck(Arrays.copyOfRange(md5Checksum, 13, 16));
        }
        return spell;
    }

    /**
     * Same defaults as getDefault, but the caller supplies the body length and the checksum, whose
     * bytes 13 to 15 become the body check.
     */
    public static Spell build(int business, int length, byte[] md5Checksum) {
        Spell spell = new Spell();
        spell.setBusiness(business);
        spell.setEncryptType(Spell.ENCRYPT_TYPE_NONE);
        spell.setProtocolVersion(Spell.PROTOCOL_VERSION);
        spell.setReservedBits((byte) 0);
        spell.setBodyLength(length);
        spell.setKeyCheck((byte) 0);
        if (md5Checksum != null) {
            spell.setBodyCheck(Arrays.copyOfRange(md5Checksum, 13, 16));
        }
        return spell;
    }

    /**
     * True only for IM and PUSH; the ping, QIM and EASYTCP codes return false.
     */
    public static boolean isBusinessByte(int byteSecond) {
        return byteSecond == Spell.BUSINESS_IM || byteSecond == Spell.BUSINESS_PUSH;
    }

    /**
     * 魔法头解析器
     *
     * @param b 字节数据
     * @return 魔法头 如果不是魔法头，直接忽略掉
     */
    public static Spell parse(byte[] b) {
        Spell result = null;

        // Anything other than exactly 12 bytes starting with the magic byte yields null.
        if ((b != null) && (b.length == 12) && (b[0] == Mana.MAGIC)) {
            // The buffer is zero-filled on allocation, so after the two absolute puts it holds 0,
            // 0, b[1], b[2].
            ByteBuffer buffer2Int = ByteBuffer.allocate(4); // an int contains 4 bytes

            result = new Spell();

            //bytes[1] and bytes[2] should be content type

            //0x00 ping
            //0x01 IM
            //0x02 Notifiy
            buffer2Int.put(2, b[1]);
            buffer2Int.put(3, b[2]);

            // Absolute puts leave the position at 0, so getInt reads all four bytes big-endian and
            // the business code comes out unsigned. For example, b[1]=0x00, b[2]=0x02 gives 2, and
            // b[1]=0x01, b[2]=0x00 gives 256.
            result.setBusiness(buffer2Int.getInt());
            buffer2Int.clear();

            //bytes[3] should be -128 ~ 127 no need check
            result.setEncryptType(b[3]);

            //bytes[4] should be 2 now
            result.setProtocolVersion(b[4]);
            // No header byte carries reserved bits, so they are set to zero.
            result.setReservedBits((byte) 0);

            //bytes[5] bytes[6] bytes[7]
            int bodyLength = b[5] << 16 & 0x00FF0000 |
                    b[6] << 8 & 0x0000FF00 |
                    b[7] & 0x000000FF;
            buffer2Int.clear();
            L.d("Spell, bodyLength:" + bodyLength);
            // The masks above cancel sign extension of the byte values. With b[5]=0x01, b[6]=0x11,
            // b[7]=0x70 the length is 0x011170, or 70000. With b[5]=-1 the top part becomes
            // 0xFF0000 rather than a negative number.
            result.setBodyLength(bodyLength);

            result.setKeyCheck(b[8]);

            result.setBodyCheck(new byte[]{
                    b[9],
                    b[10],
                    b[11]
            });
        }

        return result;
    }

    public byte[] getBodyCheck() {
        return bodyCheck;
    }

    public int getBodyLength() {
        return bodyLength;
    }

    public int getBusiness() {
        return business;
    }

    public byte getEncryptType() {
        return encryptType;
    }

    public byte getKeyCheck() {
        return keyCheck;
    }

    public byte getMagic() {
        return magic;
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }

    public byte getReservedBits() {
        return reservedBits;
    }

    public Spell setBodyCheck(byte[] bodyCheck) {
        this.bodyCheck = bodyCheck;
        return this;
    }

    public Spell setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
        return this;
    }

    public Spell setBusiness(int business) {
        this.business = business;
        return this;
    }

    public Spell setEncryptType(byte encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public Spell setKeyCheck(byte keyCheck) {
        this.keyCheck = keyCheck;
        return this;
    }

    public Spell setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public Spell setReservedBits(byte reservedBits) {
        this.reservedBits = reservedBits;
        return this;
    }

    @Override
    public byte[] toByteArray() {
        byte[] header = new byte[HEADER_LENGTH];
        try {

            //write business
            byte[] businessArray = ByteBuffer.allocate(4).putInt(getBusiness()).array();

            // Only the low two bytes of the business int are written, so codes above 0xFFFF lose
            // their upper bits; BUSINESS_IM becomes bytes 0x00, 0x01.
            header[0] = getMagic();
            header[1] = businessArray[2];
            header[2] = businessArray[3];
            header[3] = getEncryptType();
            header[4] = getProtocolVersion();

            //write body length
            byte[] bodyLengthArray = ByteBuffer.allocate(4).putInt(getBodyLength()).array();
            // Only the low three bytes of the length are kept, the inverse of parse. For example,
            // 70000 is 0x00011170 and is written as 0x01, 0x11, 0x70, while lengths of 2^24 or
            // more wrap.
            header[5] = bodyLengthArray[1];
            header[6] = bodyLengthArray[2];
            header[7] = bodyLengthArray[3];

            //keycheck and bodycheck
            header[8] = getKeyCheck();
            // A null bodyCheck, or one shorter than three bytes, throws here; the catch then
            // returns the header with the remaining bytes left zero.
            byte[] bodyCheck = getBodyCheck();
            header[9] = bodyCheck[0];
            header[10] = bodyCheck[1];
            header[11] = bodyCheck[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    @Override
    public String toStream() {
        byte[] bytes = toByteArray();
        try {
            // Bytes that are not valid UTF-8 are replaced during decoding, so this string may not
            // map back to the same header bytes.
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String toString() {
        return Arrays.toString(toByteArray());
    }

}
