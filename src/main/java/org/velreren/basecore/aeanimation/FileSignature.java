/*
 * Sniffs the first bytes of an Okio source to tell JSON text, starting with "{", from PAG data,
 * starting with "PAG". Each check reads a peek of the source, so the caller can still parse every
 * byte afterwards. Zipped data is detected first, and then the first non-directory entry is
 * examined instead of the archive bytes. Reads go through readHeader, which uses readZipHeader or
 * readFully. A read error inside a check gives false rather than an exception.
 */
package org.velreren.basecore.aeanimation;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.netcache.ZipUtils;
import okio.BufferedSource;

class FileSignature {
    private static final byte[] PAG_MARK_BYTES = toAsciiBytes("PAG");
    private static final byte[] JSON_MARK_BYTES = toAsciiBytes("{");
    private static final byte[] VECTOR_MARK_BYTES = toAsciiBytes("<vector");
    /**
     * These lengths are also the number of bytes read, so a mark counts only at the very start of
     * the content: 3 bytes for PAG, 1 for JSON.
     */
    private static final int PAG_MARK_LENGTH = PAG_MARK_BYTES.length;
    private static final int JSON_MARK_LENGTH = JSON_MARK_BYTES.length;
    private static final int VECTOR_MARK_LENGTH = VECTOR_MARK_BYTES.length;

    public static byte[] toAsciiBytes(String value) {
        try {
            return value.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            // ASCII encoding should be present in all Android devices. If not something is seriously
            // wrong.
            throw new RuntimeException("ASCII not found!", e);
        }
    }

    /**
     * Plain search for the first targetLen bytes of target within the first dataLen bytes of data;
     * it returns the first match index or -1. targetLen must be at least 1 because target[0] is
     * read. Example: for data "xPAG" and target "PAG", searchEnd is 1, i skips to 1, bytes 2 and 3
     * match, and 1 is returned.
     */
    public static int indexOfBytes(byte[] data,
                                   int dataLen,
                                   byte[] target,
                                   int targetLen) {
        if (targetLen > dataLen) return -1;
        byte first = target[0];
        int searchEnd = dataLen - targetLen;
        for (int i = 0; i <= searchEnd; i++) {
            int k = 1;
            // Moves i forward to the next byte equal to the first target byte; passing searchEnd
            // means no match is left.
            if (data[i] != first) {
                while (++i <= searchEnd && data[i] != first) ;
            }
            if (i <= searchEnd) {
                int m = i + 1;
                int n = m + targetLen - 1;
                // Compares the remaining targetLen - 1 bytes. m reaches n only if all of them
                // match; for a one-byte target m starts equal to n.
                for (; m < n && data[m] == target[k]; m++, k++) ;
                if (m == n) return i;
            }
        }
        return -1;
    }

    public static boolean isJsonSource(BufferedSource source) throws IOException {
        BufferedSource peek = source.peek();
        boolean result = false;
        if (ZipUtils.isZipStream(peek)) {
            ZipInputStream zipInputStream = new ZipInputStream(peek.inputStream());
            try {
                // Closing the ZipInputStream also closes the peek input stream it wraps.
                result = streamContainsText(zipInputStream, "{", JSON_MARK_LENGTH);
            } finally {
                zipInputStream.close();
            }
        } else {
            result = streamContainsText(peek.inputStream(), "{", JSON_MARK_LENGTH);
        }
        peek.close();
        return result;
    }

    public static boolean isPagSource(BufferedSource source) throws IOException {
        BufferedSource peek = source.peek();
        boolean result = false;
        if (ZipUtils.isZipStream(peek)) {
            ZipInputStream zipInputStream = new ZipInputStream(peek.inputStream());
            try {
                result = streamContainsBytes(zipInputStream, "PAG", PAG_MARK_LENGTH);
            } finally {
                zipInputStream.close();
            }
        } else {
            result = streamContainsBytes(peek.inputStream(), "PAG", PAG_MARK_LENGTH);
        }
        peek.close();
        return result;
    }

    /**
     * Header size and dataLen both equal targetLen, so indexOfBytes can match only at offset 0,
     * which makes this a prefix test. Content shorter than the mark returns false without a
     * search.
     */
    private static boolean streamContainsBytes(InputStream inputStream, String target, int targetLen) {
        if (inputStream != null) {
            try {
                byte[] header = new byte[targetLen];
                int headerLen = readHeader(targetLen, inputStream, header);
                if (headerLen >= targetLen) {
                    int i = indexOfBytes(header, targetLen, toAsciiBytes(target), targetLen);
                    if (i <= -1) {
                    } else {
                        return true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private static boolean streamContainsText(InputStream inputStream, String target, int targetLen) {
        if (inputStream != null) {
            try {
                byte[] header = new byte[targetLen];
                int headerLen = readHeader(targetLen, inputStream, header);
                if (headerLen >= targetLen) {
                    // With the one-byte JSON length, this is true only when the first byte is '{';
                    // leading whitespace or a byte-order mark gives false.
                    String headerText = new String(header, 0, headerLen, StandardCharsets.UTF_8);
                    return headerText.contains(target);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Attempts to read len bytes into the specified
     * array at specified offset from the specified input stream.
     */
    static private int readFully(InputStream in, byte b[], int off, int len) throws IOException {

        if (len < 0)
            throw new IndexOutOfBoundsException("len is negative");

        int total = 0;
        // read may return fewer bytes than requested, so the loop repeats until len bytes arrive
        // or the stream ends, in which case the shorter count is returned.
        while (total < len) {
            int result = in.read(b, off + total, len - total);
            if (result == -1)
                break;
            total += result;
        }
        return total;
    }

    private static int readHeader(int maxCount, InputStream inputStream, byte[] buffer) throws IOException {
        // When mark is supported, reset restores the position after reading; otherwise the bytes
        // are consumed only from this throwaway peek stream.
        if (inputStream.markSupported()) {
            try {
                inputStream.mark(maxCount);
                if (inputStream instanceof ZipInputStream) {
                    return readZipHeader((ZipInputStream) inputStream, buffer, 0, maxCount);
                }
                return readFully(inputStream, buffer, 0, maxCount);
            } finally {
                inputStream.reset();
            }
        } else {
            if (inputStream instanceof ZipInputStream) {
                return readZipHeader((ZipInputStream) inputStream, buffer, 0, maxCount);
            }
            return readFully(inputStream, buffer, 0, maxCount);
        }
    }

    /**
     * Reads from the first non-directory entry; directories are skipped and reaching the end of
     * the archive stops the read.
     */
    private static int readZipHeader(ZipInputStream zipInputStream, byte[] buffer, int off, int len) throws IOException {
        if (len < 0) {
            throw new IndexOutOfBoundsException("len is negative");
        }

        ZipEntry entry = zipInputStream.getNextEntry();
        while (entry != null && entry.isDirectory()) {
            entry = zipInputStream.getNextEntry();
        }
        int total = 0;
        if (entry != null) {
            total = readFully(zipInputStream, buffer, off, len);
        }
        // An archive with no file entry returns 0, and the callers then report no match.
        zipInputStream.closeEntry();
        return total;
    }
}
