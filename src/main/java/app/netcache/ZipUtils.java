package app.netcache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okio.BufferedSource;

import com.facebook.common.internal.Closeables;

/**
 * Convenience methods for dealing with zip files.
 */
public class ZipUtils {
    // this is a standard zip file header.
    private static final byte[] ZIP_MAGIC = {0x50, 0x4b, 0x03, 0x04};

    /**
     * Checks whether the BufferedSource starts with the ZIP file header.
     */
    public static Boolean isZipStream(BufferedSource source) {
        try {
            // peek() reads ahead without consuming, so the caller can still read the full stream
            // afterwards.
            BufferedSource peekSource = source.peek();

            for (byte b : ZIP_MAGIC) {
                if (peekSource.readByte() != b) {
                    return false;
                }
            }

            peekSource.close();

            return true;
        } catch (NoSuchMethodError ignored) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Attempts to read in the first entry of this zip input stream.
     * The stream _must_ be a zip stream.
     *
     * @param edzip the zip stream containing the entry to read
     * @return the first byte array found in the zip input stream
     */
    public static byte[] readFirstEntry(ZipInputStream edzip) {
        // The method always closes edzip before returning, even on error.
        if (edzip == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            ZipEntry nextEntry;
            // Directory entries are skipped. Only the first file entry is read, and any later
            // entries are ignored.
            while ((nextEntry = edzip.getNextEntry()) != null) {
                if (nextEntry.isDirectory()) {
                    continue;
                }
                while (true) {
                    int count = edzip.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    out.write(buffer, 0, count);
                }
                final byte[] byteArray = out.toByteArray();
                // An empty first file yields null, just like no entry or a read error.
                if (byteArray.length == 0) {
                    return null;
                }
                else {
                    return byteArray;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                Closeables.close(out, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                Closeables.close(edzip, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
