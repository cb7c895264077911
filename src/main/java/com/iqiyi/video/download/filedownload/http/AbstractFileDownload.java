/*
 * Downloads a file over HTTP into the object's downloading path, resuming from the local file
 * length through a Range header. downloadFile builds the URL and connection, reads the status, and
 * dispatchResponse routes it. 200 and 206 stream the body through downloadFileInner. 301/302/303
 * and 416 re-enter through the subclass's downloadFileRecursive, sharing one counter capped at 20.
 * Other statuses and exceptions set an error code on the object and return an int: 1000 on
 * completion, 1001–1004 otherwise. The start time, interval, callback and counter live in fields
 * set by downloadFile and read by the later steps. getByteStream, getFileSize and getInputStream
 * make simpler requests that follow redirects themselves.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.http.DownloadProgressCallback;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.iqiyi.video.download.filedownload.utils.UserAgentUtils;

import org.velreren.basecore.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.AudioAuthDialog;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.FollowUpBean;

import app.network4.NetworkTypeUtils;

import logging.Logger2;

public abstract class AbstractFileDownload<B extends AudioAuthDialog> implements IFileDownload<B> {
    /**
     * Uses CommonFileDownload's simple name, so every subclass logs under the same tag.
     */
    public static final String TAG = CommonFileDownload.class.getSimpleName();
    protected Context mContext;
    /**
     * Counts 416 retries and redirect hops together, and both branches of dispatchResponse stop
     * once it reaches 20.
     */
    protected int mRecursiveTime = 0;
    protected long mStartTime = 0;
    /**
     * Minimum milliseconds between progress callbacks, stored by downloadFile for
     * downloadFileInner to use.
     */
    protected long mInterval;
    protected DownloadProgressCallback<B> mCallback;
    /**
     * Volatile so that a setRunning(false) call from another thread is seen by the copy loop at
     * its next read.
     */
    protected volatile boolean mIsRunning = true;
    /**
     * While true, the next chunk reports progress whatever the interval; the copy loop clears it
     * after the first report.
     */
    protected boolean mFirstCallback = true;
    /**
     * Content-Length seen by the last getInputStream call; the platform returns -1 when the header
     * is absent or unparsable.
     */
    private long fileSize;

    public AbstractFileDownload(Context context) {
        mContext = context;
    }

    /**
     * Sets GET, keep-alive, 30-second connect and read timeouts, the device id and network type
     * headers, and traffic headers. Redirect following is switched on here, so the plain helpers
     * resolve 3xx on their own.
     */
    private void appendCommonParams(HttpURLConnection conn) throws Exception {
        conn.setRequestMethod("GET");
        conn.addRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("User-Agent", UserAgentUtils.getUserAgentInfoAbTest(mContext));
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.addRequestProperty("qyid", QyContext.getQiyiId(mContext));
        conn.addRequestProperty("NetType", NetworkTypeUtils.getNetworkTypeName(mContext));
        conn.setInstanceFollowRedirects(true);
        FileDownloadHelper.addTrafficParamsToHeader(mContext, conn, false);
    }

    /**
     * The Range value is the current local length, so a 1000-byte partial file sends "bytes=1000-"
     * and an absent file sends "bytes=0-". Redirect following is then turned off, so a 3xx status
     * reaches dispatchResponse and counts against the shared limit.
     */
    private HttpURLConnection assembleConnection(B object, URL url) throws Exception {
        HttpURLConnection conn = createHttpUrlConnection(url);
        appendCommonParams(conn);
        File file = new File(object.getDownloadingPath());
        String userAgent = getUserAgent(object);
        // A user agent stored on the object replaces the default one set in appendCommonParams.
        if (TextUtils.isEmpty(userAgent)) {
            conn.setRequestProperty("User-Agent", UserAgentUtils.getUserAgentInfoAbTest(mContext));
        } else {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        conn.addRequestProperty("Range", "bytes=" + file.length() + "-");
        conn.setInstanceFollowRedirects(false);
        return conn;
    }

    /**
     * A null or empty range sends no Range header, which is how getByteStream and getFileSize ask
     * for the whole resource.
     */
    private HttpURLConnection assembleConnectionWithRange(URL url, String range) throws Exception {
        HttpURLConnection conn = createHttpUrlConnection(url);
        appendCommonParams(conn);
        if (!TextUtils.isEmpty(range)) {
            conn.addRequestProperty("Range", range);
        }
        return conn;
    }

    /**
     * A start of -1 yields an empty string, so no Range header is sent. The end is added only when
     * it is set and lies past the start: (100, 199) gives "bytes=100-199", while (100, -1) or
     * (100, 50) gives "bytes=100-".
     */
    private String assembleRange(long start, long end) {
        StringBuilder sb = new StringBuilder();
        if (start != -1) {
            sb.append("bytes=");
            sb.append(start);
            sb.append("-");
            if (end != -1 && end > start) {
                sb.append(end);
            }
        }
        return sb.toString();
    }

    /**
     * Returns null for a malformed URL, so each helper returns its own failure value (null or -1).
     */
    private URL assembleUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    private HttpURLConnection createHttpUrlConnection(URL url) throws Exception {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Writes the normalized URL back onto the object, so later steps and logs use it. A malformed
     * URL records itself as the error info with code 10006, and downloadFile then returns 1001.
     */
    protected URL assembleUrl(B object) {
        URL url;
        try {
            Logger2.log(TAG, formatId(object), " orignal url：" + object.getDownloadUrl());
            object.setDownloadUrl(FileDownloadHelper.compatUrl(object.getDownloadUrl()));
            url = new URL(object.getDownloadUrl());
        } catch (MalformedURLException e) {
            object.setErrorInfo(object.getDownloadUrl());
            object.setErrorCode("10006");
            return null;
        }

        return url;
    }

    /**
     * A missing header makes parseLong(null) throw NumberFormatException, so an absent length
     * comes back as -1.
     */
    private static long readContentLength(HttpURLConnection conn) {
        try {
            return Long.parseLong(conn.getHeaderField("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Reports error 7000 on a clone, so the caller's object keeps its own error code. Objects that
     * are not FileDownloadObject are ignored.
     */
    protected void deliverException(B fileObject) {
        if (fileObject instanceof FileDownloadObject) {
            try {
                FileDownloadObject object = (FileDownloadObject) ((FileDownloadObject) fileObject).clone();
                object.errorCode = "7000";
                FileDownloadHelper.delieverFileDownloadException(object, 6);
            } catch (CloneNotSupportedException e) {
                DlLog.log(TAG, "deliver exception:" + e.getMessage());
            }
        }
    }

    /**
     * The order of the checks matters because SocketException and SSLException are both
     * IOException subclasses. Timeouts and socket errors give 1003, SSL gives 1004, any other
     * IOException gives 1002, and anything else gives 1001. Each branch also sets a matching error
     * code.
     */
    protected int dispatchException(B object, Exception e) {
        if (e instanceof SocketTimeoutException) {
            DlLog.log(TAG, formatId(object), " get response code failed for:", e.getMessage());
            object.setErrorCode("10010");
            object.setErrorInfo(e.getMessage());
            return 1003;
        } else if (e instanceof SocketException) {
            DlLog.log(TAG, formatId(object), " get response code failed for:", e.getMessage());
            object.setErrorCode("10019");
            object.setErrorInfo(e.getMessage());
            return 1003;
        } else if (e instanceof SSLException) {
            DlLog.log(TAG, formatId(object), " get response code failed for:", e.getMessage());
            object.setErrorCode("10012");
            object.setErrorInfo(e.getMessage());
            return 1004;
        } else if (e instanceof IOException) {
            DlLog.log(TAG, formatId(object), " get response code failed for:", e.getMessage());
            e.printStackTrace();
            object.setErrorCode("10007");
            object.setErrorInfo(e.getMessage());
            return 1002;
        }
        DlLog.log(TAG, formatId(object), " get response code failed for:", e.getMessage());
        e.printStackTrace();
        object.setErrorCode("10022");
        object.setErrorInfo(e.getMessage());
        return 1001;
    }

    /**
     * Same mapping as dispatchException, but for failures while streaming the body. It has no SSL
     * branch, so an SSLException here falls under IOException as 10007/1002.
     */
    protected int dispatchExceptionInner(B object, Exception e) {
        if (e instanceof SocketTimeoutException) {
            DlLog.log(TAG, formatId(object), " download failed for:", e.getMessage());
            object.setErrorCode("10010");
            object.setErrorInfo(e.getMessage());
            return 1003;
        } else if (e instanceof SocketException) {
            DlLog.log(TAG, formatId(object), " download failed for:", e.getMessage());
            object.setErrorCode("10019");
            object.setErrorInfo(e.getMessage());
            return 1003;
        } else if (e instanceof IOException) {
            DlLog.log(TAG, formatId(object), " download failed for:", e.getMessage());
            e.printStackTrace();
            object.setErrorCode("10007");
            object.setErrorInfo(e.getMessage());
            return 1002;
        }
        DlLog.log(TAG, formatId(object), " download failed for:", e.getMessage());
        e.printStackTrace();
        object.setErrorCode("10022");
        object.setErrorInfo(e.getMessage());
        return 1001;
    }

    @Override
    public void dispatchMessage(String msg) {
        Logger2.log(TAG, "common file download:", msg);
    }

    protected int dispatchResponse(B object, HttpURLConnection conn, int responseCode) {
        switch (responseCode) {
            case 200:
            case 206:
                // A 200 means the server ignored the Range and is sending the whole file, so the
                // local partial data and complete size are discarded. A 206 keeps them and
                // appends.
                if (responseCode == 200) {
                    object.setCompleteSize(0);
                    FileDownloadHelper.clearFile(object.getDownloadingPath());
                }
                // For a 206 this length covers only the remaining bytes; downloadFileInner adds
                // the complete size back to get the total.
                long fileLength = readContentLength(conn);
                object.setFileSize(fileLength);
                statisticConnectTime(object);
                return downloadFileInner(object, conn);
            // A server-side request timeout returns the same 1003 as a socket timeout.
            case 408:
                DlLog.log(TAG, formatId(object), " download file return code:408");
                object.setErrorCode("10021");
                return 1003;
            // Range not satisfiable: the partial file is deleted and the download restarts from
            // byte 0. Once the shared counter is at 20, it gives up with 1001.
            case 416:
                DlLog.log(TAG, formatId(object), " download file return code:416");
                object.setErrorCode("10015");
                object.setCompleteSize(0);
                FileDownloadHelper.clearFile(object.getDownloadingPath());
                if (mRecursiveTime >= 20) {
                    DlLog.log(TAG, formatId(object), " download file 416 exceed max times");
                    return 1001;
                }
                mRecursiveTime++;
                DlLog.log(TAG, formatId(object), " recursive time: = ", mRecursiveTime);
                // Disconnects before recursing, so each retry does not hold the old connection
                // open while the new one runs.
                conn.disconnect();
                return downloadFileRecursive(object, mInterval, mCallback);
            // The Location header becomes the object's new download URL. Each hop records the
            // redirect count and the resolved server address before recursing.
            case 302:
            case 301:
            case 303: {
                DlLog.log(TAG, formatId(object), " download file return code:302");
                String redirectUrl = conn.getHeaderField("Location");

                if (!TextUtils.isEmpty(redirectUrl)) {
                    // The shared counter includes earlier 416 retries, so the 20-hop limit covers
                    // both kinds of re-entry.
                    if (mRecursiveTime >= 20) {
                        object.setErrorInfo(redirectUrl);
                        object.setErrorCode("10013");
                        statisticRedirectNum(object, mRecursiveTime);
                        DlLog.log(TAG, formatId(object), " download file 302 redirect exceed max times");
                        return 1002;
                    } else {
                        mRecursiveTime++;
                        object.setDownloadUrl(redirectUrl);
                        statisticRedirectNum(object, mRecursiveTime);
                        statisticRedirectTimeAndNum(object, mRecursiveTime);
                        DlLog.e(TAG, formatId(object), " recursive time:", mRecursiveTime);
                        conn.disconnect();
                        return downloadFileRecursive(object, mInterval, mCallback);
                    }
                } else {
                    // A redirect without a Location header fails with 1002, and the hop count so
                    // far goes into the error info.
                    object.setErrorInfo("redirect_time:" + mRecursiveTime + "," + object.getDownloadUrl());
                    object.setErrorCode("10014");
                    statisticRedirectNum(object, mRecursiveTime);
                    return 1002;
                }
            }
            // HttpURLConnection reports -1 when the response is not valid HTTP; this is treated as
            // retryable like a timeout.
            case -1:
                DlLog.log(TAG, formatId(object), " download file return code:-1");
                object.setErrorCode("10020");

                return 1003;

            default:
                break;
        }
        // The status is embedded in the code, so a 404 becomes "10016-404".
        object.setErrorCode("10016-" + responseCode);
        return 1001;
    }

    /**
     * Stores the start time, interval and callback in fields, then connects with a Range from the
     * local length and lets dispatchResponse decide. Redirect and 416 recursion comes back through
     * this method with the same fields, so mStartTime restarts on every hop.
     */
    @Override
    public int downloadFile(B object, long interval, DownloadProgressCallback<B> callback) {
        Logger2.log(TAG, formatId(object), " download by " + getClass().getSimpleName() + " begin***");
        mStartTime = System.currentTimeMillis();
        mInterval = interval;
        mCallback = callback;
        URL url = assembleUrl(object);
        if (url == null) {
            return 1001;
        }

        HttpURLConnection conn = null;
        try {
            conn = assembleConnection(object, url);
            int responseCode = getResponseCode(object, conn);
            return dispatchResponse(object, conn, responseCode);
        } catch (Exception e) {
            return dispatchException(object, e);
        } finally {
            // Runs after the body has been fully streamed or after a recursive hop returns. It
            // releases whichever connection this call opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Appends the body to the downloading file through a 16 KB buffer. Progress and speed are
     * reported at most once per mInterval, except that the first chunk always reports.
     */
    protected int downloadFileInner(B object, HttpURLConnection conn) {
        InputStream in = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        long file_size = 0; //待写入文件的本地大小
        long file_source_size = 0; //待下载的资源文件大小
        long timeStart = 0;
        try {
            // Stores the URL the connection actually used back on the object, so the logged and
            // persisted URL match the response.
            if (null != conn.getURL()) {
                object.setDownloadUrl(conn.getURL().toString());
                DlLog.log(TAG, formatId(object), " connection url:" + object.getDownloadUrl());
            }
            in = conn.getInputStream();
            if (in == null) {
                DlLog.log(TAG, formatId(object), " input stream is null");
                return 1002;
            }
            // Clears any error code left from an earlier failed attempt once the body stream is
            // open.
            object.setErrorCode("");
            byte[] buffer = new byte[16384];
            //下载服务器的资源文件大小
            file_source_size = object.getFileSzie();
            //先获取已经下载到本地的文件大小，第一次为0，断点为断点值
            file_size = object.getCompleteSize();

            File file = new File(object.getDownloadingPath());
            //buffer中尚未写入文件的字节数
            int n = 0;

            DlLog.log(TAG, formatId(object), " content length:", file_source_size);
            DlLog.log(TAG, formatId(object), " complete size:", file_size);
            // An unknown or zero length only triggers deliverException; the copy still runs and
            // ends when the stream does.
            if (file_source_size <= 0) {
                deliverException(object);
            } else {
                if (file_size < 0) {
                    file_size = 0;
                }
                // Total size is the remaining length plus what is already on disk. For example, a
                // 206 with Content-Length 600 after 400 local bytes gives 1000. A 200 reset the
                // complete size to 0, so its total is just Content-Length.
                long actual_size = file_source_size + file_size;
                if (actual_size > 0 && actual_size != object.getFileSzie()) {
                    DlLog.log(TAG, formatId(object), " update total size:", actual_size);
                    object.setFileSize(actual_size);
                }
            }

            bis = new BufferedInputStream(in);

            // Opened in append mode, so a 206 body lands after the bytes already on disk.
            fos = new FileOutputStream(file, true);
            timeStart = System.currentTimeMillis();
            DlLog.log(TAG, formatId(object), " get input stream " + formatTime(mStartTime));
            long last_size = file_size;

            while (true) {
                // Checked before every read, so stopping takes effect within one read. The attempt
                // ends with 1001 and error 10017.
                if (!isRunning()) {
                    DlLog.log(TAG, formatId(object), " is abort while write stream to file");
                    object.setErrorCode("10017");
                    statisticDownloadTime(object);
                    return 1001;
                }
                long temp = System.currentTimeMillis();
                int read;
                //把bis输入流中的内容读取到buffer数组中已有数据之后
                if ((read = bis.read(buffer, n, buffer.length - n)) == -1) {
                    //写入buffer中剩余的数据
                    if (n > 0) {
                        fos.write(buffer, 0, n);
                    }
                    // Complete size, download time and the final callback are recorded only when a
                    // callback exists; 1000 is returned either way.
                    if (mCallback != null) {
                        object.setCompleteSize(file_size);
                        statisticDownloadTime(object);
                        mCallback.onDataChanged(object);
                        Logger2.log(TAG, formatId(object), " download complete by " + getClass().getSimpleName(), formatTime
                                (mStartTime));
                    }
                    return 1000;
                }
                //累计下载情况
                file_size += read;
                // Each read fills only the space left after n, so n never goes past 16384 and a
                // full buffer is written in one call.
                n = read + n;
                //buffer写满后整体写入文件
                if (n >= 16384) {
                    n = 0;
                    fos.write(buffer, 0, 16384);
                }
                //判断是否超过回调时间间隔
                long interval = (temp - timeStart);
                // Inside the interval, temp is reset to timeStart so the assignment at the loop's
                // end leaves the window start unchanged. The elapsed time keeps growing until it
                // reaches mInterval.
                if ((interval < mInterval) && !mFirstCallback) {
                    temp = timeStart;
                } else {
                    if (mFirstCallback) {
                        mFirstCallback = false;
                        DlLog.log(TAG, formatId(object), " first callback to ui " + formatTime(mStartTime));
                    }
                    //超过回调间隔，则进行回调，同时更新timeStart时间，为新的累计间隔起始时间。
                    //进行下载速度计算、进度计算并汇报到下载管理核心
                    long speed = 0;
                    // The first report can happen within the same millisecond as timeStart, and
                    // this check avoids dividing by zero there.
                    if (interval != 0) {
                        // Multiplying by 1000 happens before the division. For example, 500
                        // bytes over 2000 ms gives 250 bytes per second.
                        speed = (file_size - last_size) * 1000 / interval;
                    }
                    // Flushes the partly filled buffer before reporting, so the bytes on disk
                    // match the complete size sent to the callback.
                    if (n > 0) {
                        fos.write(buffer, 0, n);
                        n = 0;
                    }
                    object.setSpeed(speed);
                    object.setCompleteSize(file_size);
                    if (mCallback != null) {
                        mCallback.onDataChanged(object);
                    }
                    last_size = file_size;
                }

                // After a report, the window restarts at this read's time; after a skipped report,
                // it keeps its old start because of the reset above.
                timeStart = temp;
            }
        } catch (Exception e) {
            // Errors while streaming map through dispatchExceptionInner; the finally block closes
            // both streams and the file either way.
            return dispatchExceptionInner(object, e);
        } finally {
            FileUtils.closeQuietly(bis);
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(fos);
        }
    }

    /**
     * Builds the log prefix from the object's file name, so log lines from one download can be
     * grouped.
     */
    protected String formatId(B object) {
        return FileDownloadHelper.getFormatTag(object.getFileName());
    }

    protected String formatTime(long time) {
        return FileDownloadHelper.getFormatTime(time);
    }

    /**
     * Called for 416 retries and redirects after the object's URL or local file has been updated;
     * the subclass decides how to start the next attempt.
     */
    abstract int downloadFileRecursive(B object, long interval, DownloadProgressCallback<B> callback);

    /**
     * Reads the whole body into memory. It returns null for a malformed URL, any status other than
     * 200/206, or any exception.
     */
    @Override
    public byte[] getByteStream(String path) {
        HttpURLConnection conn = null;
        URL url = assembleUrl(path);
        if (url == null) {
            return null;
        }
        try {
            conn = assembleConnectionWithRange(url, null);
            int code = conn.getResponseCode();
            DlLog.log(TAG, "get byte stream,url:", path, ":", code);
            if (code == 200 || code == 206) {
                return FileDownloadHelper.inputStrem2Byte(conn.getInputStream());
            }
        } catch (Exception e) {
            DlLog.log(TAG, "get byte stream exception:", e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Returns the platform's Content-Length for a 200/206 response; this can still be -1 when the
     * server sends no length. Failures return -1.
     */
    @Override
    public long getFileSize(String path) {
        HttpURLConnection conn = null;
        URL url = assembleUrl(path);
        if (url == null) {
            return -1;
        }
        try {
            conn = assembleConnectionWithRange(url, null);
            int code = conn.getResponseCode();
            DlLog.log(TAG, "get file size,url:", path, ":", code);
            if (code == 200 || code == 206) {
                return conn.getContentLength();
            }
        } catch (Exception e) {
            DlLog.log(TAG, "get file size,exception:", e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return -1;
    }

    /**
     * On success the connection stays open, because the caller reads the returned stream. On a bad
     * status the error stream is closed and the connection dropped. fileSize is updated even when
     * the status is rejected.
     */
    @Override
    public InputStream getInputStream(String path, long start, long end) throws IOException {
        HttpURLConnection conn = null;
        URL url = assembleUrl(path);
        if (url == null) {
            return null;
        }
        try {
            conn = assembleConnectionWithRange(url, assembleRange(start, end));
            int code = conn.getResponseCode();
            fileSize = conn.getContentLength();
            DlLog.log(TAG, "connection url:", path, ":", code);
            if (code == 200 || code == 206) {
                return conn.getInputStream();
            }
            FileUtils.closeQuietly(conn.getErrorStream());
            conn.disconnect();
        } catch (Exception e) {
            DlLog.log(TAG, "get input stream,exception:", e.getMessage());
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    protected int getResponseCode(B object, HttpURLConnection conn) throws Exception {
        int responseCode = conn.getResponseCode();
        DlLog.log(TAG, formatId(object), " download url:", object.getId());
        DlLog.log(TAG, formatId(object), " filepath:", object.getDownloadPath());
        DlLog.log(TAG, formatId(object), " response code:", responseCode);
        DlLog.log(TAG, formatId(object), " http response" + formatTime(mStartTime));
        return responseCode;
    }

    /**
     * Non-FileDownloadObject types return an empty string, so assembleConnection keeps the default
     * user agent.
     */
    protected String getUserAgent(B object) {
        if (object instanceof FileDownloadObject) {
            return ((FileDownloadObject) object).getUserAgent();
        }
        return "";
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    /**
     * Stores the time from the object's download start to the first 200/206 response as its
     * redirect time.
     */
    protected void statisticConnectTime(B object) {
        if (object instanceof FileDownloadObject) {
            FileDownloadObject fileObj = (FileDownloadObject) object;
            long downloadStartTime = fileObj.getDownloadStartTime();
            long timeEnd = System.currentTimeMillis();
            fileObj.setRedirectTime(timeEnd - downloadStartTime);
        }
    }

    /**
     * Adds this session's time to the earlier total. For example, 5000 ms from earlier sessions
     * plus 3000 ms now gives 8000 ms.
     */
    protected void statisticDownloadTime(B object) {
        if (object instanceof FileDownloadObject) {
            FileDownloadObject fileObj = (FileDownloadObject) object;
            long downloadStartTime = fileObj.getDownloadStartTime();
            long downloadEndTime = System.currentTimeMillis();
            long lastDownloadTime = fileObj.getDownloadTime();
            long currentTime = downloadEndTime - downloadStartTime + lastDownloadTime;

            fileObj.setDownloadTime(currentTime);
            fileObj.setDownloadStartTime(downloadStartTime);
            long downloadTime = fileObj.getDownloadTime();
            long avgSpeed = fileObj.getAvgSpeed();

            DlLog.log(TAG, formatId(object), " downloadStartTime:", downloadStartTime);
            DlLog.log(TAG, formatId(object), " downloadEndTime:", downloadEndTime);
            DlLog.log(TAG, formatId(object), " lastDownloadTime:", lastDownloadTime);
            DlLog.log(TAG, formatId(object), " avg speed:", avgSpeed, " KB/s");
            DlLog.log(TAG, formatId(object), " download time:", downloadTime / 1000, " s");
            DlLog.log(TAG, formatId(object), " download complete");
        }
    }

    protected void statisticRedirectNum(B object, int num) {
        if (object instanceof FileDownloadObject) {
            FileDownloadObject fileObj = (FileDownloadObject) object;
            fileObj.setRedirectNum(num);
        }
    }

    /**
     * Resolves the redirect host with a blocking DNS lookup on the calling thread, then appends
     * one record per hop. The list is created on the first hop. Lookup or URI failures are only
     * logged, and the redirect goes ahead.
     */
    protected void statisticRedirectTimeAndNum(B object, int recursiveTime) {
        try {
            if (object instanceof FileDownloadObject) {
                InetAddress address = InetAddress.getByName(new URI(object.getDownloadUrl()).getHost());
                String host = address.getHostAddress();
                FollowUpBean followUpBean = new FollowUpBean();
                followUpBean.setUrl(object.getDownloadUrl());
                followUpBean.setServerIP(host);
                followUpBean.setTimestamp(System.currentTimeMillis());
                followUpBean.setRedirectOrder(recursiveTime);
                if (((FileDownloadObject) object).getFollowUpBeanList() == null) {
                    List<FollowUpBean> list = new ArrayList<FollowUpBean>();
                    list.add(followUpBean);
                    ((FileDownloadObject) object).setFollowUpBeanList(list);
                } else {
                    ((FileDownloadObject) object).getFollowUpBeanList().add(followUpBean);
                }
            }
        } catch (IOException e) {
            ExceptionHelper.printStackTrace(e);
        } catch (URISyntaxException e) {
            ExceptionHelper.printStackTrace(e);
        }
    }

    /**
     * Returns the length from the last getInputStream call, boxed. It is 0 before any call.
     */
    public Long getFileSize() {
        return fileSize;
    }
}
