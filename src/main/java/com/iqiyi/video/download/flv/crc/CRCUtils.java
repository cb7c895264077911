/*
 * Static helpers for CRC work on f4v downloads. They compute CRC32 over byte ranges and find the
 * .f4vcrc and .properties files that sit next to a section's save path. They also parse a .f4vcrc
 * file into an F4vCRc, using liter2big to byte-swap each little-endian number, and read 2 MB
 * chunks. One shared monitor lets threads wait, with a timeout, until another thread wakes them
 * all.
 */
package com.iqiyi.video.download.flv.crc;

import com.iqiyi.video.download.utils.ExceptionHelper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;

import logging.Logger2;

import tv.pps.jnimodule.localserver.F4vSection;

/**
 * crc过程辅助类
 *
 */
public class CRCUtils {
    private static final String TAG = "CRCUtils";
    /**
     * This single monitor serves every section, so any notifyAllF4vCRC call wakes every thread
     * blocked in waitForF4vCRC, whatever section each passed.
     */
    private static Object mObject = new Object();
    public static final int TWO_M = 2 * 1024 * 1024;

    /**
     * Throws, so the class is only used through its static methods.
     */
    private CRCUtils() {
        throw new IllegalStateException("Utility class");
    }

	/**
     * 获取crc的value值，数组为空时返回-1
     */
    public static long getCRCValue(byte[] bytes) {
        // Returns -1 for null or empty input. A real CRC32 value lies in 0..4294967295, so -1
        // never clashes with a checksum.
        if (bytes == null || bytes.length == 0) return -1;
        CRC32 m = new CRC32();
        m.update(bytes);
        return m.getValue();
    }

    public static long getCRCValue(byte[] bytes, int offset, int len) {
        // Only the whole array is checked for emptiness. An offset or len outside the array is
        // left to CRC32.update, which throws.
        if (bytes == null || bytes.length == 0) return -1;
        CRC32 m = new CRC32();
        m.update(bytes, offset, len);
        return m.getValue();
    }

	/**
     * 获取F4vCRC结构体对象
     */
    public static F4vCRc getF4vCRC(File f4vcrcfile) throws IOException {
        // A missing file gives null rather than an exception, so callers must check the result.
        if (f4vcrcfile == null || !f4vcrcfile.exists()) {
            Logger2.logError(TAG, "指定的f4vcrc文件不存在，无法进行解析！");
            return null;

        }
        F4vCRc f4vCrc = new F4vCRc();
        DataInputStream input = null;
        FileInputStream localFileInputStream = null;
        try {
            localFileInputStream = new FileInputStream(f4vcrcfile);
            input = new DataInputStream(localFileInputStream);
            // Fields are read in the file's fixed order. DataInputStream reads big-endian, so each
            // number goes through liter2big to recover the file's little-endian value.
            f4vCrc.version = liter2big(input.readInt());
            // read may fill fewer than fids.length bytes, and the count is only logged. A
            // truncated file makes a later readInt or readLong throw EOFException.
            int readLength = input.read(f4vCrc.fids);
            Logger2.log(TAG, "readLength:", readLength);
            f4vCrc.setFile_length(liter2big(input.readLong()));
            f4vCrc.bitrate = liter2big(input.readInt());
            f4vCrc.max_bitrate = liter2big(input.readInt());
            f4vCrc.block_size = liter2big(input.readInt());
            f4vCrc.piece_size = liter2big(input.readInt());
            f4vCrc.content_time = liter2big(input.readInt());
            // The CRC length comes before the CRC data in the file, so it is set before crc_data
            // is read and parsed.
            f4vCrc.setCrc_length(liter2big(input.readInt()));
            readLength = input.read(f4vCrc.crc_data);
            Logger2.log(TAG, "readLength:", readLength);
            f4vCrc.parseCRC32Values();
        } finally {
            // Both streams are closed even when parsing throws, and the IOException still reaches
            // the caller.
            if (localFileInputStream != null) {
                try {
                    localFileInputStream.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }

        }
        return f4vCrc;
    }

    /**
     * 获取f4v文件对应的crc文件
     */
    public static File getF4vCRCFile(F4vSection section) {
        String f4vfilePath = section.getSavePath();
        // Swaps the extension, so /dl/v1.f4v becomes /dl/v1.f4vcrc. A path that does not end in
        // .f4v gives null.
        if (f4vfilePath.endsWith(".f4v")) {
            f4vfilePath = f4vfilePath.replace(".f4v", ".f4vcrc");
            return new File(f4vfilePath);
        }
        return null;
    }

    public static File getF4vPropertyFile(F4vSection section) {
        String f4vfilePath = section.getSavePath();
        // Same rule as getF4vCRCFile: /dl/v1.f4v becomes /dl/v1.properties.
        if (f4vfilePath.endsWith(".f4v")) {
            f4vfilePath = f4vfilePath.replace(".f4v", ".properties");
            return new File(f4vfilePath);
        }
        return null;
    }

    /**
     * Reverses the byte order. The int is written big-endian, then read back little-endian from
     * index 0, so 0x01020304 becomes 0x04030201.
     */
    public static int liter2big(int n) {
        ByteBuffer localByteBuffer = ByteBuffer.allocate(32);
        localByteBuffer.putInt(n);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return localByteBuffer.getInt(0);
    }

    /**
     * Same reversal over eight bytes, so 0x0102030405060708 becomes 0x0807060504030201.
     */
    public static long liter2big(long n) {
        ByteBuffer localByteBuffer = ByteBuffer.allocate(64);
        localByteBuffer.putLong(n);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return localByteBuffer.getLong(0);
    }

    /**
     * Reads the four bytes at pos as a little-endian unsigned value, so pos+3 must be inside buf.
     * For example, 00 00 00 80 gives 2147483648: the combined int is negative, and the 0xFFFFFFFFL
     * mask undoes the sign extension of the long cast.
     */
    public static long unsigned4BytesToInt(byte[] buf, int pos) {
        int firstByte = (0x000000FF & buf[pos]);
        int secondByte = (0x000000FF & buf[pos + 1]);
        int thirdByte = (0x000000FF & buf[pos + 2]);
        int fourthByte = (0x000000FF & buf[pos + 3]);
        return ((long) (firstByte | secondByte << 8 | thirdByte << 16 | fourthByte << 24)) & 0xFFFFFFFFL;
    }

    /**
     * 读取2M
     */
    public static int readTwoM(InputStream is, byte[] buffer) throws IOException {
        // buffer must hold at least TWO_M bytes.
        int n = 0;
        int all = 0;
        do {
            // Asks only for the bytes still missing, so short reads repeat until 2 MB are filled.
            // At end of stream it returns the count so far, which is 0 if nothing was read.
            int read = is.read(buffer, n, TWO_M - n);
            if (read != -1) {
                all += read;
                n += read;
            } else {
                return all;
            }
        } while (n < TWO_M);
        return all;
    }

    /**
     * 等待f4vcrc文件就绪的通知，最长等待milli毫秒
     */
    public static void waitForF4vCRC(F4vSection section, long milli) {
        if (section == null) return;
        synchronized (mObject) {
            try {
                // Returns on notifyAll, after milli ms, or on a spurious wakeup, and nothing tells
                // the caller which happened. A milli of 0 waits with no time limit.
                mObject.wait(milli);
            } catch (InterruptedException e) {
                ExceptionHelper.printStackTrace(e);
                // Restores the interrupt flag that the exception cleared, so callers can still see
                // it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 唤醒所有等待f4vcrc文件数据的线程
     */
    public static void notifyAllF4vCRC(F4vSection section) {
        // section is only null-checked; its value does not limit which waiters wake.
        if (section == null) return;
        synchronized (mObject) {
            mObject.notifyAll();
        }
    }
}
