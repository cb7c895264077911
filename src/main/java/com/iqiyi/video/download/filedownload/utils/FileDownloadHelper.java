package com.iqiyi.video.download.filedownload.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.pingback.FileDownloadQosPingback;
import com.iqiyi.video.download.traffic.DownloadTrafficHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * Helpers of the file downloader: the free-traffic parameters of the carrier as request headers,
 * url repair, file clean-up, stream reading, log formatting and the exception report.
 */
public final class FileDownloadHelper {

    private static final String TAG = "FileDownloadHelper";

    private FileDownloadHelper() {
    }

    /**
     * Adds the carrier's free-traffic parameters ("k=v&k2=v2") as request headers while the
     * free-traffic service is valid. A connection that may go over several networks gets none.
     */
    public static void addTrafficParamsToHeader(Context context, HttpURLConnection connection, boolean multiNetwork) {
        if (connection == null || multiNetwork) {
            return;
        }
        for (String[] pair : trafficParams()) {
            connection.setRequestProperty(pair[0], pair[1]);
        }
    }

    /** As above, into a header map. */
    public static void addTrafficParamsToHeader(Context context, Map<String, String> header) {
        if (header == null) {
            return;
        }
        for (String[] pair : trafficParams()) {
            header.put(pair[0], pair[1]);
        }
    }

    private static java.util.List<String[]> trafficParams() {
        java.util.List<String[]> result = new java.util.ArrayList<String[]>();
        if (!DownloadTrafficHelper.isDirectFlowValid()) {
            return result;
        }
        String params = DownloadTrafficHelper.getDirectParams();
        if (TextUtils.isEmpty(params)) {
            return result;
        }
        for (String item : params.split("&")) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                result.add(new String[]{item.substring(0, eq), item.substring(eq + 1)});
            }
        }
        DlLog.log(TAG, "traffic params:", params);
        return result;
    }

    /** Puts back the '&' of a url that came with "&amp;" and trims its blanks. */
    public static String compatUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.trim().replace("&amp;", "&");
    }

    /** Deletes the file at path; false when it stays. */
    public static boolean clearFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return clearDownloadFile(new File(path));
    }

    /** Deletes file; true when it is gone. */
    public static boolean clearDownloadFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean deleted = file.delete();
        DlLog.log(TAG, "clear file:", file.getAbsolutePath(), " deleted:", deleted);
        return deleted;
    }

    /** The tag of a file in the logs: "[name]". */
    public static String getFormatTag(String fileName) {
        return "[" + fileName + "]";
    }

    /** A duration in milliseconds as "1234ms". */
    public static String getFormatTime(long time) {
        return time + "ms";
    }

    /** Reads the whole stream; null when it fails. The stream is not closed. */
    public static byte[] inputStrem2Byte(InputStream is) {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            DlLog.log(TAG, "inputStrem2Byte failed:", e.getMessage());
            return null;
        }
    }

    /** Writes data to path; the byte count, or -1 when there is no data or it cannot be written. */
    public static long byte2File(byte[] data, String path) {
        if (data == null || TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return -1;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return data.length;
        } catch (IOException e) {
            DlLog.log(TAG, "byte2File failed:", e.getMessage());
            return -1;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Reports a failed file download with the given status to the file-download statistics. */
    public static void delieverFileDownloadException(FileDownloadObject object, int status) {
        if (object == null) {
            return;
        }
        DlLog.log(TAG, getFormatTag(object.getFileName()), " exception at ",
                new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
        FileDownloadQosPingback.sendFileDownloadStatisticsNew(status, object);
    }

    /**
     * Output of "ping -c 4 host" (the slow step of resolving a host for error reports), or null
     * for an empty host or when the command fails.
     */
    public static String ping(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "4", host});
            byte[] output = inputStrem2Byte(process.getInputStream());
            process.waitFor();
            return output == null ? null : new String(output);
        } catch (IOException | InterruptedException e) {
            DlLog.log(TAG, "ping failed: ", e.getMessage());
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * The address ping resolved the host to: the first "(a.b.c.d)" of its output; null if none.
     */
    public static String getIpAddressFromPingResult(String pingResult) {
        if (TextUtils.isEmpty(pingResult)) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\((\\d{1,3}(?:\\.\\d{1,3}){3})\\)").matcher(pingResult);
        return m.find() ? m.group(1) : null;
    }
}
