/*
 * Computes MD5 digests of files and strings and renders them as lowercase hex through bytesToHex.
 * Failures are swallowed: fileMd5 returns an empty string and md5Case returns its input unchanged.
 * A caller therefore cannot always tell a real digest from a fallback value.
 */
package security;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.velreren.basecore.utils.FileUtils;

public class DigestUtil {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public DigestUtil() {
    }

    /**
     * Null input throws NullPointerException, and each byte produces exactly two characters.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        byte[] data = bytes;
        int length = bytes.length;

        for(int i = 0; i < length; ++i) {
            byte b = data[i];
            // The shift sign-extends negative bytes, but & 15 keeps only the high nibble, so byte
            // 0xAB (-85) gives 'a' and then 'b'.
            ret.append(HEX_DIGITS[b >> 4 & 15]);
            ret.append(HEX_DIGITS[b & 15]);
        }

        return ret.toString();
    }

    public static String fileMd5(File file) {
        String digest = "";
        InputStream fileInput = null;
        DigestInputStream digestInput = null;

        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            fileInput = new FileInputStream(file);
            digestInput = new DigestInputStream(fileInput, algorithm);
            // DigestInputStream updates the digest as bytes are read, so the loop only has to
            // drain the file in 16 KB chunks.
            byte[] buffer = new byte[16384];
            int read;
            do {
                read = digestInput.read(buffer);
            } while(read > 0);

            digest = bytesToHex(algorithm.digest());
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm or a read error leaves digest as the empty string.
            ;
        } catch (IOException e) {
            ;
        } finally {
            // Both streams are closed whether or not hashing succeeded.
            FileUtils.closeQuietly(fileInput);
            FileUtils.closeQuietly(digestInput);
        }

        return digest;
    }

    public static String md5(String source) {
        return md5Case(source, true);
    }

    public static String md5Case(String source, boolean lowerCase) {
        String output = source;

        try {
            // A null or empty source skips hashing and is returned as it is.
            if (!TextUtils.isEmpty(source)) {
                MessageDigest md5Digest = MessageDigest.getInstance("MD5");
                md5Digest.reset();

                // Encoding with UTF-8 keeps the digest independent of the platform charset.
                md5Digest.update(source.getBytes("UTF-8"));
                output = bytesToHex(md5Digest.digest());
                if (!lowerCase) {
                    // Only the hex letters change case, so "0a1b" becomes "0A1B".
                    output = output.toUpperCase();
                }
            }
        } catch (NoSuchAlgorithmException e) {
            ;
        } catch (UnsupportedEncodingException e) {
            ;
        } catch (RuntimeException e) {
            ;
        }

        return output;
    }
}
