package com.iqiyi.video.download.flv.crc;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of an .f4vcrc file, read by CRCUtils.getF4vCRC: version, file id, file length,
 * bitrates, block and piece sizes, content time, and the CRC32 of each 2 MiB section of the f4v
 * file (crc_length bytes of crc_data, four little-endian bytes a section).
 */
public class F4vCRc {

    /** Length of the file id field (a 32-character hex id). */
    public static final int FID_LENGTH = 32;

    public int version;
    public byte[] fids = new byte[FID_LENGTH];
    private long file_length;
    public int bitrate;
    public int max_bitrate;
    public int block_size;
    public int piece_size;
    public int content_time;
    private int crc_length;
    public byte[] crc_data = new byte[0];
    private final List<Long> crc_values = new ArrayList<Long>();

    public long getFile_length() {
        return file_length;
    }

    public void setFile_length(long file_length) {
        this.file_length = file_length;
    }

    public int getCrc_length() {
        return crc_length;
    }

    /** Sets the length of the CRC data and makes crc_data that size (none when negative). */
    public void setCrc_length(int crc_length) {
        this.crc_length = Math.max(crc_length, 0);
        this.crc_data = new byte[this.crc_length];
    }

    /** Splits crc_data into the sections' CRC32 values. */
    public void parseCRC32Values() {
        crc_values.clear();
        for (int pos = 0; pos + 4 <= crc_data.length; pos += 4) {
            crc_values.add(CRCUtils.unsigned4BytesToInt(crc_data, pos));
        }
    }

    public List<Long> getCrc_values() {
        return crc_values;
    }

    /** Number of sections that have a CRC value. */
    public int getSections() {
        return crc_values.size();
    }
}
