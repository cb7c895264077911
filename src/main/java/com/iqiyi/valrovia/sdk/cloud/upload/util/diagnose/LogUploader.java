/*
 * Collects diagnostic text in an in-memory buffer, appends it to a log file in the external cache
 * directory on saveLog, and sends that file gzipped by HTTP POST. Instance methods lock the
 * instance, while the file write, the upload's snapshot and its delete check share the class lock.
 * A save therefore never interleaves with reading or deleting the file. The expected order is
 * appendLog, appendStack or setUID to fill the buffer, then saveLog to persist it, then upload,
 * which hands an UploadTask for this instance to the shared executor.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.util.diagnose;

import android.content.Context;
import android.util.Log;

import com.iqiyi.valrovia.sdk.cloud.upload.service.impl.ThreadExecutor;
import com.iqiyi.valrovia.sdk.cloud.upload.util.ApplicationUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.NetUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.UploadUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class LogUploader {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile LogUploader instance;
    private StringBuilder logBuffer;
    private String uid;
    private FileWriter writer;
    Context context;
    String fileName;

    private LogUploader(Context context) {
        this.context = context;
        logBuffer = new StringBuilder();
        fileName = LogFileName.UPLOAD_SDK;
        try {
             // Opened in append mode, so text from earlier saves is kept; if creation fails the
             // writer stays null and saveLog tries again.
             writer = new FileWriter(new File(this.context.getExternalCacheDir(), fileName), true);
        } catch (IOException e) {
            LogUtils.loge("LogUploader","log file create failed!");
            e.printStackTrace();
        }
    }

    public synchronized void appendLog(String log) {
        // Each entry becomes one line, "[time] message", using the SDK's current-time string.
        logBuffer.append("[").append(UploadUtils.getCurrentTime()).append("] ").append(log);
        logBuffer.append("\n");
    }

    public synchronized void appendStack() {
        logBuffer.append("\n>>> Java stack trace <<<\n");
        // A fresh Throwable captures the caller's current stack, with this method as its top
        // frame.
        logBuffer.append(Log.getStackTraceString(new Throwable()));
    }

    public synchronized void clearLog() {
        logBuffer.setLength(0);
    }

    public synchronized void saveLog() {
        if (writer == null) {
            try {
                writer = new FileWriter(new File(context.getExternalCacheDir(), fileName), true);
            } catch (IOException e) {
                LogUtils.loge("LogUploader","log file create failed!");
                e.printStackTrace();
            }
        }

        try {
            // Shares the class lock with uploadLogFile, so an upload never snapshots a
            // half-written append.
            synchronized (LogUploader.class) {
                // If the writer is still null, the exception is caught below before the buffer is
                // cleared, so the text stays for the next save.
                writer.append(logBuffer);
                writer.flush();
            }
            logBuffer.setLength(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(writer);
            // the closed writer cannot be reused; it is recreated on the next save
            writer = null;
        }

    }

    public synchronized LogUploader setUID(String uid) {
        // The device header is added only when the UID changes; repeating the same UID adds
        // nothing, but a null UID adds it on every call.
        if (this.uid == null || !this.uid.equals(uid)) {
            this.uid = uid;
            logBuffer.append("\n");
            logBuffer.append(">>>>>>>UID: " + this.uid);
            logBuffer.append("\n");
            logBuffer.append(">>>>>>>手机厂商：" + ApplicationUtils.getDeviceBrand());
            logBuffer.append("\n");
            logBuffer.append(">>>>>>>手机型号：" + ApplicationUtils.getSystemModel());
            logBuffer.append("\n");
            logBuffer.append(">>>>>>>Android版本：" + ApplicationUtils.getSystemVersion());
            logBuffer.append("\n");
            logBuffer.append(">>>>>>>当前网络：" + NetUtils.getNetworkType(context));
            logBuffer.append("\n");
        }
        return this;
    }

    public synchronized void upload() {
        // Only the file on disk is sent, so buffered text must be saved first to be included.
        if (new File(context.getExternalCacheDir(), fileName).exists()) {
            ThreadExecutor.getInstance().execute(new UploadTask(this));
        }
    }

    /**
     * Reads line by line and ends every line with "\n"; a read error keeps the lines read so far.
     */
    private static String readStream(InputStreamReader streamReader) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(streamReader);
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            closeQuietly(reader);
        }
        return sb.toString();
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing; gzipLogFile then returns null and the upload ends in
     * its catch block.
     */
    private static String readLogFile(Context context, String fileName) {
        FileReader fileReader = null;
        String fileBuff = null;
        try {
            fileReader = new FileReader(new File(context.getExternalCacheDir(), fileName));
            fileBuff = readStream(fileReader);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        LogUtils.logi("debug mark", "file content = ---------- \n" + fileBuff + "\n ----------");
        return fileBuff;
    }

    private static void deleteLogFile(Context context, String fileName) {
        File file = new File(context.getExternalCacheDir(), fileName);
        file.delete();
    }

    static void uploadLogFile(Context context, String filename) {
        DataOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://logs.example/crash_gzip").openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("File-Name", filename);
            conn.setRequestProperty("Content-Type", "application/octet-stream");

            File logFile = new File(context.getExternalCacheDir(), filename);
            long readLength;
            byte[] data;
            // Length and content are taken under one lock, so readLength matches exactly the bytes
            // that are compressed.
            synchronized (LogUploader.class) {
                readLength = logFile.length();
                data = gzipLogFile(context, filename);
            }
            // The declared length is the compressed size.
            conn.setRequestProperty("Content-Length", Integer.toString(data.length));
            outputStream = new DataOutputStream(conn.getOutputStream());
            outputStream.write(data);
            outputStream.flush();
            // On a non-200 response the file is kept and will be sent again by a later upload.
            if (conn.getResponseCode() != 200) {
                LogUtils.loge("LogUploader","HTTP Request is not success, Response code is " + conn.getResponseCode());
                return;
            }
            inputStream = conn.getInputStream();

            String resp = readStream(new InputStreamReader(inputStream));
            LogUtils.logi("LogUploader","response: " + resp);

            // Deleted only after a 200 response and a fully read body, and only if nothing was
            // appended since it was read.
            synchronized (LogUploader.class) {
                // If a save grew the file during the request, the file is kept and its earlier
                // part is sent again next time.
                if (logFile.length() == readLength) {
                    deleteLogFile(context, filename);
                }
            }

        } catch (Exception e) {
            LogUtils.loge("LogUploader",e.getMessage());
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    private static byte[] gzipLogFile(Context context, String fileName) {
        byte[] data = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
            // Charset header.
            gzipOutputStream.write(readLogFile(context, fileName).getBytes());
            // finish writes the gzip trailer, so the bytes taken afterwards form a complete
            // stream.
            gzipOutputStream.finish();
            gzipOutputStream.close();
            data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static LogUploader getInstance(Context context) {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null)
                    instance = new LogUploader(context);
            }
        }
        return instance;
    }
}
