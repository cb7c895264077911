/*
 * Computes CRC32 checksums of byte buffers and parses a ".f4vcrc" sidecar file, whose multi-byte
 * fields are stored little-endian, into an F4vCRc object. Sidecar and ".properties" paths are
 * derived from an F4vSection's ".f4v" save path. readTwoM fills a buffer in chunks of up to 2 MiB.
 * waitForF4vCRC and notifyAllF4vCRC use the F4vSection instance as a shared monitor, so one thread
 * can block until another signals on that same object.
 */
package com.iqiyi.video.download.crc;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;

import com.iqiyi.video.download.flv.crc.F4vCRc;

import logging.Logger2;

import tv.pps.jnimodule.localserver.F4vSection;

public class CRCUtils {
    private final static String TAG = "CRCUtils";
    /**
     * Upper bound, in bytes (2 MiB), on how much readTwoM reads per call; its buffer must be at
     * least this long.
     */
    public static final int TWO_M = 2 * 1024 * 1024;

    /**
     * 计算指定缓冲区内数据的CRC值
     */
    public static long getCRCValue(byte[] data) {
        // -1 cannot be a real CRC32 result, which lies between 0 and 0xFFFFFFFF, so callers can
        // detect the null or empty case.
        long longValue = -1L;
        if (null == data || data.length == 0) {
            return longValue;
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        longValue = crc.getValue();
        return longValue;
    }

    /**
     * 计算指定缓冲区内数据的CRC值
     *
     * @param data 待校验的数据
     */
    public static long getCRCValue(byte[] data, int off, int len) {
        long longValue = -1L;
        // Only the whole array is checked here; the checksum itself covers the len bytes starting
        // at off.
        if (null == data || data.length == 0) {
            return longValue;
        }
        CRC32 crc = new CRC32();
        crc.update(data, off, len);
        longValue = crc.getValue();
        return longValue;
    }

    /**
     * 封装f4vcrc文件的实体类
     */
    public static F4vCRc getF4vCRC(File crcFile) throws IOException {
        if (null == crcFile || !crcFile.exists()) {
            Logger2.log(TAG, (Object) "指定的f4vcrc文件不存在，无法进行解析！");
            return null;
        }

        F4vCRc f4vCRc = new F4vCRc();

        FileInputStream fileInputStream = new FileInputStream(crcFile);
        DataInputStream dataInputStream = new DataInputStream(fileInputStream);
        try {

        // Reads must follow the file layout exactly. DataInputStream reads big-endian, so each
        // number passes through liter2big to undo the file's little-endian order.
        int version = dataInputStream.readInt();
        f4vCRc.version = CRCUtils.liter2big(version);

        dataInputStream.read(f4vCRc.fids);

        long file_length = dataInputStream.readLong();
        f4vCRc.setFile_length(CRCUtils.liter2big(file_length));

        int bitrate = dataInputStream.readInt();
        f4vCRc.bitrate = CRCUtils.liter2big(bitrate);

        int max_bitrate = dataInputStream.readInt();
        f4vCRc.max_bitrate = CRCUtils.liter2big(max_bitrate);

        int block_size = dataInputStream.readInt();
        f4vCRc.block_size = CRCUtils.liter2big(block_size);

        int piece_size = dataInputStream.readInt();
        f4vCRc.piece_size = CRCUtils.liter2big(piece_size);

        int content_time = dataInputStream.readInt();
        f4vCRc.content_time = CRCUtils.liter2big(content_time);

        int crc_length = dataInputStream.readInt();
        f4vCRc.setCrc_length(CRCUtils.liter2big(crc_length));

        dataInputStream.read(f4vCRc.crc_data);

        // Runs last, once crc_data has been filled from the end of the file.
        f4vCRc.parseCRC32Values();

        } finally {
        // Closing both streams releases the file even when a read throws; the exception still
        // reaches the caller.
        fileInputStream.close();
        dataInputStream.close();
        }

        return f4vCRc;
    }

    public static File getF4vCRCFile(F4vSection section) {
        String savePath = section.getSavePath();
        File crcFile = null;
        // Returns null unless the path ends with ".f4v"; for example "/d/a.f4v" becomes
        // "/d/a.f4vcrc".
        if (savePath.endsWith(".f4v")) {
            String crcPath = savePath.replace(".f4v", ".f4vcrc");
            crcFile = new File(crcPath);
        }
        return crcFile;
    }

    public static File getF4vPropertyFile(F4vSection section) {
        String savePath = section.getSavePath();
        File propertiesFile = null;
        if (savePath.endsWith(".f4v")) {
            String path = savePath.replace(".f4v", ".properties");
            propertiesFile = new File(path);
        }
        return propertiesFile;
    }

    /**
     * Reverses byte order: for example, 0x01000000 is written big-endian as 01 00 00 00, then read
     * back little-endian as 1. Only the first 4 of the 32 allocated bytes are used.
     */
    public static int liter2big(int value) {
        int result;

        ByteBuffer buffer = ByteBuffer.allocate(32);
        buffer.putInt(value);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        result = buffer.getInt(0);

        return result;
    }

    /**
     * Same byte reversal for 8 bytes: for example, 0x0100000000000000L comes back as 1L.
     */
    public static long liter2big(long value) {
        long result;

        ByteBuffer buffer = ByteBuffer.allocate(64);
        buffer.putLong(value);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        result = buffer.getLong(0);

        return result;
    }

    /**
     * Reads 4 bytes at pos as an unsigned little-endian value. For example, FF 00 00 00 gives 255
     * and FF FF FF FF gives 4294967295. pos + 3 must be inside buf.
     */
    public static long unsigned4BytesToInt(byte[] buf, int pos) {
        int firstByte = 0;
        int secondByte = 0;
        int thirdByte = 0;
        int fourthByte = 0;
        int index = pos;
        firstByte = (0x000000FF & ((int) buf[index]));
        secondByte = (0x000000FF & ((int) buf[++index]));
        thirdByte = (0x000000FF & ((int) buf[++index]));
        fourthByte = (0x000000FF & ((int) buf[++index]));
        // The final mask removes sign extension, because fourthByte << 24 can make the int
        // negative.
        return ((long) (firstByte | secondByte << 8 | thirdByte << 16 | fourthByte << 24)) & 0xFFFFFFFFL;
    }

    /**
     * Loops because a single read may return fewer bytes than requested. Returns when 2 MiB have
     * been read or the stream ends, so 0 means the stream was already at EOF.
     */
    public static int readTwoM(InputStream inputStream, byte[] data) throws IOException {
        int totalSize = 0;// save the totalSize
        int tempOffset = 0;//the offset in the data
        int error = -1;
        while (true) {
            int size = inputStream.read(data, tempOffset, TWO_M - tempOffset);
            if (size == error) {
                return totalSize;
            }
            totalSize += size;
            if ((tempOffset + size) >= TWO_M) {
                break;
            } else {
                tempOffset += size;
            }
        }
        return totalSize;
    }

    /**
     * Blocks until notifyAllF4vCRC on the same section or until millis pass; an interrupt is
     * logged and the thread's interrupt status is restored.
     */
    public static void waitForF4vCRC(F4vSection f4vSection, long millis) {
        if (null == f4vSection) {
            return;
        }
        synchronized (f4vSection) {
            try {
                f4vSection.wait(millis);
            } catch (InterruptedException e) {
                Logger2.log(TAG, (Object) ("InterruptedException" + "-->" + e.getMessage()));
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Wakes every thread blocked in waitForF4vCRC on this same section object. The lock is
     * required, because notifyAll without owning the monitor throws IllegalMonitorStateException.
     */
    public static void notifyAllF4vCRC(F4vSection f4vSection) {
        if (null == f4vSection) {
            return;
        }
        synchronized (f4vSection) {
            f4vSection.notifyAll();
        }
    }
}
