/*
 * Converts between text and gzip-compressed data. Decoding accepts URL-safe or standard Base64,
 * restores the padding, Base64-decodes to gzip bytes and inflates them into a UTF-8 string. The
 * encode side is split into two steps: toUtf8Bytes produces the raw bytes, then gzipCompress wraps
 * them in a gzip stream. Decoding reports an inflate failure as an empty string instead of
 * throwing.
 */
package app.common;

import android.util.Base64;

import com.norvabex.ads.internal.common.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Base64GzipCodec {

    /**
     * 解码 Base64 + Gzip 字符串，还原为明文字符串。
     * @param encodedData  压缩后的 Base64 字符串
     * @return 解压后的明文
     */
    public static String decodeGzipBase64(String encodedData) {
        // Step 1: Base64 解码
        encodedData = encodedData.replace("-", "+").replace("_", "/");

        // 补全 Padding
        int padding = encodedData.length() % 4;
        // The remainder of length mod 4 decides the padding. For example, a 10-character input
        // leaves 2, so "==" is appended to reach 12.
        if (padding == 3) encodedData += "=";
        else if (padding == 2) encodedData += "==";
        else if (padding == 1) encodedData += "===";
        // This decode sits outside the try, so malformed Base64 or a null input throws to the
        // caller rather than yielding an empty string.
        byte[] compressedData = android.util.Base64.decode(encodedData.getBytes(), android.util.Base64.NO_WRAP);

        // Step 2: Gzip 解压缩
        try (ByteArrayInputStream byteStream = new ByteArrayInputStream(compressedData);
             GZIPInputStream gzipStream = new GZIPInputStream(byteStream);
             ByteArrayOutputStream outStream = new ByteArrayOutputStream()) { // 使用 ByteArrayOutputStream 读取数据

            byte[] buffer = new byte[1024];
            int len;
            // The loop reads inflated data in 1024-byte chunks until read returns -1, so output
            // size is not bounded by the buffer.
            while ((len = gzipStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }

            // 返回最终的明文
            return outStream.toString("UTF-8");
        } catch (Exception e) {
            // An empty result can therefore mean either empty plaintext or a gzip or charset
            // failure.
            Logger.logErrorWithThrowable("base64DecodeAndDecompress", e);
            return "";
        }
    }



    public static byte[] toUtf8Bytes(String data) {
        byte[] byteArray = data.getBytes(StandardCharsets.UTF_8);
        return byteArray;
    }

    public static byte[] gzipCompress(byte[] data) throws Exception {
        try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
             GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream)) {
            gzipStream.write(data);
            gzipStream.flush();
            // 写入剩余压缩数据和 gzip 尾部
            gzipStream.finish();
            // toByteArray runs before try-with-resources closes the gzip stream, which is why
            // finish() has to be called first.
            return byteStream.toByteArray();
        }
    }


}
