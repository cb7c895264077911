/*
 * Loads and saves pingback text. It resolves a file named "pingback" in the app's internal files
 * directory, reads local files or assets (plain or gzip-compressed) into strings, and writes a
 * string over a file. Every reader goes through readStream or gunzipToString, which copy
 * characters in 4096-char chunks into a StringWriter using the platform default charset. Failures
 * are logged through Logger2 and swallowed, so callers get an empty string, null or false instead
 * of an exception.
 */
package app.pingback4;

import android.content.Context;

import logging.Logger2;
import util3.FileUtils2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;

public class PingbackFileUtils {

    private static final String TAG = "PingbackManager.FileUtils";

    private static final String PINGBACK_FILE_NAME = "pingback";

    /**
     * 新建一个本地的pingback文件对象
     * 注：该文件仅仅只是创建了一个File对象而已，并没有真正在硬盘上面创建文件
     *
     * @return pingback文件对象，context为null时返回null
     */
    public static File getPingbackFile(Context context) {
        File pingbackFile = null;
        if (context != null) {
            pingbackFile = new File(context.getFilesDir(), PINGBACK_FILE_NAME);
        }
        return pingbackFile;
    }

    /**
     * 读取文件并转换成字符串返回
     *
     * @param file 待读取的文件
     * @return 读取出来的字符串
     */
    public static String readFile(File file) {
        String info = "";
        // A null or missing file gives the empty string, but if reading fails partway readStream
        // returns null, so callers can receive either value.
        if (null == file || !file.exists()) {
            return info;
        }

        // 用文件输入流
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            info = readStream(fis);
        } catch (IOException e) {
            Logger2.warnThrowable(TAG, e);
        } finally {
            FileUtils2.closeQuietly(fis);
        }
        return info;
    }

    /**
     * 读取asset文件并转换成字符串返回
     *
     * @param filePath asset文件路经：相对于assets的路径
     * @return 读取出来的字符串
     */
    public static String readAssetFile(Context context, String filePath) {

        String info = null;
        InputStream stream = null;
        try {
            // context is dereferenced without a check, so it must be non-null; a missing asset
            // yields null without a log entry, unlike other IO errors.
            stream = context.getAssets().open(filePath);
            info = readStream(stream);
        } catch (FileNotFoundException e) {
            // 文件不存在时直接返回null
        } catch (IOException e) {
            Logger2.warnThrowable(TAG, e);
        } finally {
            FileUtils2.closeQuietly(stream);
        }

        return info;
    }

    /**
     * 读入压缩的asset文件, 然后返回解压之后的字符串
     * @param context 上下文
     * @param gzipFilePath Gzip压缩的文件路径
     *
     * @return 解压字符串
     */
    public static String readGzipAssetFile(Context context, String gzipFilePath) {
        String info = null;
        InputStream assetStream = null;
        try {
            assetStream = context.getAssets().open(gzipFilePath);
            // Bytes are decompressed as they are read; an asset that is not valid gzip makes
            // GZIPInputStream throw an IOException inside gunzipToString, which logs it and
            // returns null.
            info = gunzipToString(assetStream);
        } catch (FileNotFoundException e) {
            // 文件不存在时直接返回null
        } catch (IOException e) {
            Logger2.warnThrowable(TAG, e);
        } finally {
            FileUtils2.closeQuietly(assetStream);
        }
        return info;
    }

    /**
     * 读入Gzip压缩流, 返回解压后的字符串
     * @param gzipStream Gzip压缩流
     * @return 解压后的字符串
     */
    private static String gunzipToString(InputStream gzipStream) {
        // Timing runs only when Logger2.isDebug() is true, and the logged value is elapsed
        // nanoseconds.
        long time = 0;
        if (Logger2.isDebug()) {
            time = System.nanoTime();
        }
        GZIPInputStream gs = null;
        Reader reader = null;
        StringWriter writer = null;
        String rawContent = null;
        try {
            gs = new GZIPInputStream(gzipStream);
            reader = new InputStreamReader(gs);
            writer = new StringWriter();

            char[] buf = new char[4096];
            int len;
            // read returns -1 at end of stream and each pass writes only len chars, so a
            // 10000-char text is copied as 4096, 4096, then 1808.
            while (-1 != (len = reader.read(buf))) {
                writer.write(buf, 0, len);
            }
            rawContent = writer.toString();
            if (Logger2.isDebug()) {
                time = System.nanoTime() - time;
                Logger2.verbose(TAG, "Unzip from assets costs  :", time);
            }
        } catch (IOException e) {
            Logger2.warnThrowable(TAG, e);
        } finally {
            FileUtils2.closeQuietly(gs);
            FileUtils2.closeQuietly(reader);
            FileUtils2.closeQuietly(writer);
        }
        return rawContent;
    }

    /**
     * 从 InputStream 读取数据转换成String返回
     *
     * @param stream InputStream
     * @return InputStream 中读取出来的String
     */
    private static String readStream(InputStream stream) {
        Reader reader = null;
        StringWriter writer = null;
        try {
            writer = new StringWriter();
            reader = new InputStreamReader(stream);
            char[] buffer = new char[4 * 1024];
            int n;
            while (-1 != (n = reader.read(buffer))) {
                writer.write(buffer, 0, n);
            }
            // The finally block still runs after this return, closing the reader and the stream it
            // wraps before the string reaches the caller; null is returned only after a caught
            // IOException.
            return writer.toString();
        } catch (IOException e) {
            Logger2.warnThrowable(TAG, e);
        } finally {
            FileUtils2.closeQuietly(reader);
            FileUtils2.closeQuietly(writer);
        }
        return null;
    }

    /**
     * 把字符串content写入到文件file
     *
     * @param content 待写入的字符串内容
     * @param file    待写入的文件
     * @return true：写入成功，false 写入失败
     */
    public static boolean writeFile(String content, File file) {
        if (content == null || file == null) {
            return false;
        }
        FileWriter fw = null;
        BufferedWriter bw = null;
        BufferedReader br = null;
        // 用字符流
        try {
            // Missing parent directories and the file are created first; their results are
            // ignored, and any failure surfaces when FileWriter opens the file.
            if (null != file.getParentFile() && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter opens in overwrite mode, so existing content is replaced rather than
            // appended.
            fw = new FileWriter(file);
            br = new BufferedReader(new StringReader(content));
            bw = new BufferedWriter(fw);
            char[] buffer = new char[4 * 1024];
            int charRead = 0;
            while ((charRead = br.read(buffer)) != -1) {
                bw.write(buffer, 0, charRead);
            }
            // Flushing pushes the buffered chars to the file before success is reported; any
            // Throwable, not only IOException, is caught and turns into false.
            bw.flush();
            return true;
        } catch (Throwable e) {
            Logger2.warnThrowable(TAG, e);
        } finally {
            FileUtils2.closeQuietly(br);
            FileUtils2.closeQuietly(bw);
            FileUtils2.closeQuietly(fw);
        }
        return false;
    }
}
