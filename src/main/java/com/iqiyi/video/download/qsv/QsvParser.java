/*
 * Reads metadata from a .qsv video file. ParseQsv walks a fixed header in order: a 10-byte flag, a
 * version, a section count with a bitmap that must mark every section present, and a descriptor
 * giving an info block's offset and length. It reads little-endian numbers through bytesToInt and
 * bytesToLong. The info block is XOR-decoded, its version is checked and its items are scanned
 * until the first type 1 item, whose uncompressed XML fills fields of the QsvParam. Each failure
 * returns its own negative code, and the getters report parsed values only after a full pass.
 */
package com.iqiyi.video.download.qsv;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class QsvParser {
    public static final String PARSE_QSV = "parseqsv";
    
    public static final int kEncodeKey = 0x62677079;
    /**
     * XOR keys for byte positions 0 to 3 of each 4-byte group in the info block.
     */
    public static final int kEncodeKey1 = 0x79;
    public static final int kEncodeKey2 = 0x70;
    public static final int kEncodeKey3 = 0x67;
    public static final int kEncodeKey4 = 0x62;

    /**
     * Size of the scratch buffer and also the length of the info block's head; items start at this
     * offset in the decoded block.
     */
    public static final int QSV_HEAD_LEN = 32;
    /**
     * Item header size: type byte at +0, little-endian length at +1, zip flag at +5; the payload
     * starts right after these 22 bytes, and the length counts the header too.
     */
    public static final int QSV_ITEM_HEAD_LEN = 22;

    public static final String QIYI_FLAG = "QIYI VIDEO";

    public static final int EXPECTED_COMPRESSION_RATIO = 5;

    /**
     * A missing file is caught before opening as QSV_ERR_FILE_NOT_FOUND, while QSV_ERR_OPEN_FAILED
     * comes from an open that still throws FileNotFoundException.
     */
    public static final int QSV_SUCCESS = 0;
    public static final int QSV_ERR_OPEN_FAILED = -1;
    public static final int QSV_ERR_READ_FAILED = -2;
    public static final int QSV_ERR_UNKNOWN_FORMAT = -3;
    public static final int QSV_ERR_NO_VIDEOSECTION = -4;
    public static final int QSV_ERR_UNFINISHED = -5;
    public static final int QSV_ERR_NEW_VESION = -6;
    public static final int QSV_ERR_NO_VIDEOINFO = -7;
    public static final int QSV_ERR_INCORRECT_VERSION = -8;
    public static final int QSV_ERR_CORRUPT_LEN = -9;
    public static final int QSV_ERR_ZIP_FLAG = -10;
    public static final int QSV_ERR_FILE_NOT_FOUND = -11;

    private String qsvFile = null;
    /**
     * Reset at the start of every ParseQsv and set only after a full pass, so the getters hide
     * values from a failed or partial parse.
     */
    private boolean parseSuccess = false;

    private QsvParser$QsvParam qsvParam = null;

    public QsvParser(String file) {
        qsvParam = new QsvParser$QsvParam(this);
        qsvFile = file;
    }

    /**
     * Little-endian: the byte at offset is the lowest, e.g. {0x01, 0x02, 0x00, 0x00} gives 0x0201
     * = 513. Each shifted byte is masked so sign extension from a byte of 0x80 or more cannot
     * spill into other bits; a top byte of 0x80 or more still makes the int negative.
     */
    public static int bytesToInt(byte[] bytes, int offset) {
        int addr = bytes[offset] & 0xFF;
        addr |= (((bytes[offset + 1] << 8) & 0xFF00));
        addr |= (((bytes[offset + 2] << 16) & 0xFF0000));
        addr |= (((bytes[offset + 3] << 24) & 0xFF000000));
        return addr;
    }

    /**
     * Low int first, then high int; the low word is widened with & 0xFFFFFFFFL so its sign bit
     * does not fill the upper half, e.g. low 0xFFFFFFFF with high 0 gives 4294967295, not -1.
     */
    public static long bytesToLong(byte[] bytes, int offset) {
        int addr1 = bytes[offset] & 0xFF;
        addr1 |= (((bytes[offset + 1] << 8) & 0xFF00));
        addr1 |= (((bytes[offset + 2] << 16) & 0xFF0000));
        addr1 |= (((bytes[offset + 3] << 24) & 0xFF000000));

        int addr2 = bytes[offset + 4] & 0xFF;
        addr2 |= (((bytes[offset + 5] << 8) & 0xFF00));
        addr2 |= (((bytes[offset + 6] << 16) & 0xFF0000));
        addr2 |= (((bytes[offset + 7] << 24) & 0xFF000000));

        long ret = (addr1 & 0xFFFFFFFFL) | ((long) addr2 << 32);

        return ret;
    }

    public int ParseQsv() {
        byte[] buffer = new byte[QSV_HEAD_LEN];
        parseSuccess = false;
        RandomAccessFile file = null;
        String qiyi_flag;
        int uiVersion;
        int uiSectionCount;
        int uiDownloadSectionCount;
        int uiBitmap;
        int uiIndex = 0;
        int bHasVideoInfo;
        long llInfoOffset;
        int uiInfoLen;
        int iVersion;
        int iItemType;
        int uiItemLen;
        byte bZip;
        ByteArrayInputStream xml_utf8;
        try {
            File pf = new File(qsvFile);
            if (!pf.exists()) {
                return QSV_ERR_FILE_NOT_FOUND;
            }
            file = new RandomAccessFile(qsvFile, "r");
            file.seek(0);
            // RandomAccessFile.read may return fewer bytes than asked, and every short read is
            // treated as QSV_ERR_READ_FAILED. Reads run on from here: flag at 0, version at 10, a
            // 16-byte video id at 14 that is only logged, then 56 skipped bytes up to the section
            // count at 86.
            int read_size = file.read(buffer, 0, 10);

            if (read_size < 10) {
                file.close();
                return QSV_ERR_READ_FAILED;
            }
            // Decoded with the platform default charset and compared exactly with QIYI_FLAG.
            qiyi_flag = new String(buffer, 0, 10);

            Log.i(PARSE_QSV, "qiyi_flag : " + qiyi_flag);

            if (!qiyi_flag.equals(QIYI_FLAG)) {
                file.close();
                return QSV_ERR_UNKNOWN_FORMAT;
            }
            read_size = file.read(buffer, 0, 4);

            if (read_size < 4) {
                file.close();
                return QSV_ERR_READ_FAILED;
            }
            uiVersion = bytesToInt(buffer, 0);

            Log.i(PARSE_QSV, "uiVersion = " + uiVersion);

            // Only versions 3 through 9 are rejected; any other value, including 0 to 2 and 10 or
            // more, goes on.
            if (uiVersion > 2 && uiVersion < 10) {
                file.close();
                return QSV_ERR_NEW_VESION;
            }
            read_size = file.read(buffer, 0, 16);

            if (read_size < 16) {
                file.close();
                return QSV_ERR_READ_FAILED;
            }

            Log.i(PARSE_QSV,
                    "csVideoID = "
                            + String.format(
                                    "%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x",
                                    buffer[uiIndex], buffer[uiIndex + 1], buffer[uiIndex + 2],
                                    buffer[uiIndex + 3], buffer[uiIndex + 4], buffer[uiIndex + 5],
                                    buffer[uiIndex + 6], buffer[uiIndex + 7], buffer[uiIndex + 8],
                                    buffer[uiIndex + 9], buffer[uiIndex + 10],
                                    buffer[uiIndex + 11], buffer[uiIndex + 12],
                                    buffer[uiIndex + 13], buffer[uiIndex + 14],
                                    buffer[uiIndex + 15]));
            // If fewer than 56 bytes remain, the skip stops at the end and the next read comes up
            // short.
            file.skipBytes(56);

            read_size = file.read(buffer, 0, 4);

            if (read_size < 4) {
                file.close();
                return QSV_ERR_READ_FAILED;
            }
            uiSectionCount = bytesToInt(buffer, 0);

            Log.i(PARSE_QSV, "uiSectionCount = " + uiSectionCount);

            if (uiSectionCount == 0) {
                file.close();
                return QSV_ERR_NO_VIDEOSECTION;
            }
            // One bit per section, rounded up to whole bytes: 10 sections read (10-1)/8+1 = 2
            // bytes. The array has at least 4 bytes so the logged bytesToInt can read it.
            byte[] bitmap = new byte[Math.max(4, (uiSectionCount - 1) / 8 + 1)];
            read_size = file.read(bitmap, 0, (uiSectionCount - 1) / 8 + 1);

            if (read_size < (uiSectionCount - 1) / 8 + 1) {
                file.close();
                return QSV_ERR_READ_FAILED;
            }
            uiBitmap = bytesToInt(bitmap, 0);

            Log.i(PARSE_QSV, "uiBitmap = " + uiBitmap);

            uiDownloadSectionCount = 0;
            // Section i is bit i%8 of byte i/8, least significant bit first; with 10 sections byte
            // 0 must be 0xFF and byte 1 must have bits 0 and 1 set, or the file counts as
            // unfinished.
            for (int i = 0; i < uiSectionCount; ++i) {
                if ((bitmap[i >> 3] & (1 << (i & 7))) != 0) {
                    uiDownloadSectionCount++;
                }
            }
            Log.i(PARSE_QSV, "uiDownloadSectionCount = " + uiDownloadSectionCount);
            if (uiDownloadSectionCount != uiSectionCount) {
                file.close();
                return QSV_ERR_UNFINISHED;
            }

            // Goes back into the region the earlier skip passed: offset 70 holds a 4-byte has-info
            // flag, 74 the 8-byte block offset and 82 the 4-byte block length.
            file.seek(70);
            read_size = file.read(buffer, 0, 16);

            if (read_size < 16) {
                file.close();
                return QSV_ERR_READ_FAILED;
            }
            bHasVideoInfo = bytesToInt(buffer, 0);

            Log.i(PARSE_QSV, "bHasVideoInfo = " + bHasVideoInfo);

            if (bHasVideoInfo == 0) {
                file.close();
                return QSV_ERR_NO_VIDEOINFO;
            }
            llInfoOffset = bytesToLong(buffer, 4);

            Log.e(PARSE_QSV, "llInfoOffset = " + llInfoOffset);

            uiInfoLen = bytesToInt(buffer, 12);

            Log.i(PARSE_QSV, "uiInfoLen = " + uiInfoLen);

            // The block must hold the 32-byte head plus one 22-byte item header, 54 bytes in all;
            // negative lengths fail here as well.
            if (uiInfoLen < (QSV_HEAD_LEN + QSV_ITEM_HEAD_LEN)) {
                file.close();
                return QSV_ERR_NO_VIDEOINFO;
            }
            // The block must end within the file; an offset past the end makes the right side
            // negative, which also fails.
            if (uiInfoLen > file.length() - llInfoOffset) {
                file.close();
                return QSV_ERR_READ_FAILED;
            }
            byte[] info_data = new byte[uiInfoLen];
            file.seek(llInfoOffset);
            read_size = file.read(info_data, 0, uiInfoLen);

            if (read_size < uiInfoLen) {
                file.close();
                return QSV_ERR_READ_FAILED;
            }
            // the info block is XOR-obfuscated with a repeating 4-byte key
            for (int i = 0; i < uiInfoLen - 3; i += 4) {
                // The loop bound stops at the last whole group, so when the length isn't a
                // multiple of 4 the last 1 to 3 bytes stay as read, e.g. of 58 bytes only 0 to 55
                // are decoded.
                info_data[i] ^= kEncodeKey1;
                info_data[i + 1] ^= kEncodeKey2;
                info_data[i + 2] ^= kEncodeKey3;
                info_data[i + 3] ^= kEncodeKey4;
            }
            uiIndex = 0;

            iVersion = bytesToInt(info_data, uiIndex);

            Log.i(PARSE_QSV, "iVersion = " + iVersion);

            if (iVersion != 1) {
                file.close();
                return QSV_ERR_INCORRECT_VERSION;
            }
            uiIndex = QSV_HEAD_LEN;

            // Steps from item to item by declared length, which counts the header and must fit the
            // block or the result is QSV_ERR_CORRUPT_LEN. Types other than 1 are skipped. If the
            // walk reaches the end with no type 1 item, parsing still succeeds and every field
            // keeps its default.
            itemLoop:
            while (uiInfoLen > uiIndex) {
                iItemType = info_data[uiIndex];

                uiItemLen = bytesToInt(info_data, uiIndex + 1);

                Log.i(PARSE_QSV, "iItemType = " + iItemType + " uiItemLen = " + uiItemLen);

                if (uiItemLen < QSV_ITEM_HEAD_LEN) {
                    file.close();
                    return QSV_ERR_CORRUPT_LEN;
                }
                if (uiInfoLen < uiIndex + uiItemLen) {
                    file.close();
                    return QSV_ERR_CORRUPT_LEN;
                }
                switch (iItemType) {
                    case 0:
                        break;
                    case 1:
                        bZip = info_data[uiIndex + 5];

                        Log.e(PARSE_QSV, "bZip = " + bZip);

                        if (bZip != 0) {
                            Log.e(PARSE_QSV, "bZip != 0");
                            file.close();
                            return QSV_ERR_ZIP_FLAG;
                        }
                        // The payload is the item minus its header, e.g. an item of length 122
                        // holds 100 bytes of XML.
                        byte[] xml_utf8_temp = new byte[uiItemLen - QSV_ITEM_HEAD_LEN];
                        System.arraycopy(info_data, uiIndex + QSV_ITEM_HEAD_LEN, xml_utf8_temp, 0,
                                uiItemLen - QSV_ITEM_HEAD_LEN);
                        Log.i("parseqsv", "xml_utf8 is " + new String(xml_utf8_temp, "UTF-8"));
                        try {
                            xml_utf8 = new ByteArrayInputStream(xml_utf8_temp);

                            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                            factory.setNamespaceAware(true);
                            XmlPullParser xmlPullParser = factory.newPullParser();
                            xmlPullParser.setInput(xml_utf8, "utf-8");

                            int eventType = xmlPullParser.getEventType();

                            // Of all elements, only timeLen, mainType, albumID, tvID and movieName
                            // are read, each with nextText; a repeated element overwrites the
                            // earlier value.
                            while (eventType != XmlPullParser.END_DOCUMENT) {

                                String tag;

                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:

                                        break;

                                    case XmlPullParser.START_TAG:

                                        tag = xmlPullParser.getName();

                                        if (tag.equals("timeLen")) {
                                            tag = xmlPullParser.nextText();
                                            // A non-numeric value makes parseInt or parseLong
                                            // throw, and the catch below turns that into
                                            // QSV_ERR_NO_VIDEOINFO.
                                            qsvParam.iPlayLength = Integer.parseInt(tag);

                                            Log.i(PARSE_QSV, "qsv_param.iPlayLength = "
                                                    + qsvParam.iPlayLength);
                                        } else if (tag.equals("mainType")) {
                                            tag = xmlPullParser.nextText();
                                            qsvParam.iMainType = Integer.parseInt(tag);

                                            Log.i(PARSE_QSV, "qsv_param.iMainType = "
                                                    + qsvParam.iMainType);
                                        } else if (tag.equals("albumID")) {
                                            tag = xmlPullParser.nextText();
                                            qsvParam.iAlbumID = Long.parseLong(tag);

                                            Log.i(PARSE_QSV, "qsv_param.iAlbumID = "
                                                    + qsvParam.iAlbumID);
                                        } else if (tag.equals("tvID")) {
                                            tag = xmlPullParser.nextText();
                                            qsvParam.iTvID = Long.parseLong(tag);

                                            Log.i(PARSE_QSV, "qsv_param.iTvID = " + qsvParam.iTvID);
                                        } else if (tag.equals("movieName")) {
                                            qsvParam.strMovieName = xmlPullParser.nextText();

                                            Log.i(PARSE_QSV, "qsv_param.strMovieName = " + qsvParam.strMovieName);
                                        }
                                        break;

                                    case XmlPullParser.END_TAG:
                                        break;
                                }

                                eventType = xmlPullParser.next();
                            }
                        } catch (Exception e) {
                            // Fields already set stay in qsvParam, but parseSuccess remains false,
                            // so the getters return 0 or null.
                            e.printStackTrace();
                            return QSV_ERR_NO_VIDEOINFO;
                        }
                        // only the first video info item is read
                        break itemLoop;
                    case 2:
                        break;
                    default:
                        break;
                }
                uiIndex += uiItemLen;
            }
            file.close();
        } catch (FileNotFoundException e) {
            // Opening can still fail after the exists check passed, for example when the file
            // can't be read.
            Log.e(PARSE_QSV, "FileNotFoundException: " + qsvFile);
            e.printStackTrace();
            return QSV_ERR_OPEN_FAILED;
        } catch (IOException e) {
            e.printStackTrace();
            return QSV_ERR_READ_FAILED;
        } finally {
            // Every return inside the try passes through here, so the file is closed after
            // exceptions as well; a second close of a file already closed has no effect.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        parseSuccess = true;
        return QSV_SUCCESS;
    }

    public long getAlbumId() {
        return parseSuccess ? qsvParam.iAlbumID : 0;
    }

    public String getMovieName() {
        return parseSuccess ? qsvParam.strMovieName : null;
    }

    public long getSourceId() {
        return parseSuccess ? qsvParam.iSourceID : 0;
    }

    public long getTvId() {
        return parseSuccess ? qsvParam.iTvID : 0;
    }

    public int getPlayLength() {
        return parseSuccess ? qsvParam.iPlayLength : 0;
    }

}
