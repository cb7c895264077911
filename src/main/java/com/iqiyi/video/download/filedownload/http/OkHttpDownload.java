/*
 * Downloads a file through the HttpRequest adapter, appending to the partial file and reporting
 * progress at a throttled interval. downloadFile sends a ranged GET that starts at the current
 * file length. It passes successful responses and any 416 to handleResponse, and everything else
 * to handleException. handleResponse clears the file on a 200 and restarts on a 416 up to
 * MAX_RECURSIVE_TIMES; for 200 or 206 it streams the body through downloadFileByOkHttp, which
 * writes via a 16 KB buffer and polls isRunning so it can stop early. The interval, callback,
 * start time, first-callback flag and restart count are inherited fields shared across these
 * steps.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;

import com.iqiyi.video.download.filedownload.http.DownloadProgressCallback;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.iqiyi.video.download.filedownload.utils.UserAgentUtils;
import com.velreren.net.adapter.HttpRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.AudioAuthDialog;

import app.network4.NetworkTypeUtils;

import app.http3.HttpResponse;

import org.velreren.basecore.utils.FileUtils;

import logging.Logger2;

public class OkHttpDownload<B extends AudioAuthDialog> extends AbstractFileDownload<B> {


    private static final String TAG = AbstractFileDownload.TAG + "_OkHttp";

    /**
     * Caps how many times a 416 reply restarts the download from scratch; mRecursiveTime is
     * compared against it before each restart.
     */
    private static final int MAX_RECURSIVE_TIMES = 3;

    private static final String ERROR_REASON_PREFIX = " get response code failed for:";


    public OkHttpDownload(Context context) {
        super(context);
    }

    /**
     * The pinghash argument is used directly as the request URL. A start of -1 leaves the Range
     * value empty, and an end of -1 leaves the range open-ended.
     */
    private HttpRequest<InputStream> buildRequest(String pinghash, long startPosition, long endPosition) {
        HttpRequest.RequestBuilder<InputStream> requestBuilder = new HttpRequest.RequestBuilder<>();
        requestBuilder.setUrl(pinghash);
        requestBuilder.setMethod(HttpRequest.Method.GET);
        requestBuilder.setRetryCount(30000);
        requestBuilder.setMaxTimeout(30000);
        requestBuilder.setGenericClass(InputStream.class);
        Map<String, String> headers = constructHeader(
                mContext, startPosition, endPosition);
        if (!headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return requestBuilder.build();
    }

    /**
     * Streams the response body into the downloading file in append mode, so bytes already on disk
     * are kept and the new ones follow them.
     */
    private int downloadFileByOkHttp(
            B fileDownloadObject,
            long uiCallbackInterval, DownloadProgressCallback<B>
            callback,
            HttpRequest<InputStream> httpRequest,
            HttpResponse<InputStream> response
    ) {
        // Clears any error code left by an earlier attempt before this transfer begins.
        fileDownloadObject.setErrorCode("");
        InputStream is = null;
        BufferedInputStream bufferedInputStream = null;
        File saveFile = null;
        FileOutputStream outputStream = null;
        try {
            is = response.getData();
            if (null == is) {
                DlLog.log(TAG, formatId(fileDownloadObject), " input stream is null");
                return 1002;
            }
            byte bts[] = new byte[16384];
            long fileTotalSize = fileDownloadObject.getFileSzie();
            long completeSize = fileDownloadObject.getCompleteSize();
            saveFile = new File(fileDownloadObject.getDownloadingPath());
            DlLog.log(TAG, formatId(fileDownloadObject), " content length:", fileTotalSize);
            DlLog.log(TAG, formatId(fileDownloadObject), " complete size:", completeSize);
            // A non-positive length is only logged; the body is still streamed and the stored size
            // is left unchanged.
            if (fileTotalSize <= 0) {
                DlLog.e(TAG, formatId(fileDownloadObject), " error content length:",
                        fileTotalSize);
            } else {
                // A negative completed size is treated as 0, so it cannot shrink the computed
                // total.
                if (completeSize < 0) {
                    completeSize = 0;
                }
                // 已下载大小加本次内容长度即为文件总大小
                long totalSize = completeSize + fileTotalSize;
                // For example, 4096 bytes already saved plus a 10000-byte response gives 14096,
                // which replaces the stored size when it differs.
                if (totalSize > 0 && totalSize != fileDownloadObject.getFileSzie()) {
                    DlLog.log(TAG, formatId(fileDownloadObject), " update total size:",
                            totalSize);
                    fileDownloadObject.setFileSize(totalSize);
                }
            }
            bufferedInputStream = new BufferedInputStream((is));

            // Append mode matches the Range start, which was taken from this same file's length.
            outputStream = new FileOutputStream(saveFile, true);
            long lastUiCallbackTime = System.currentTimeMillis();
            // The speed baseline starts at the completed size, so the first reported speed counts
            // only bytes from this response.
            long lastUiCallbackBytes = completeSize;
            long curTime;
            int read = 0;
            int bufferdBytes = 0;
            // Each read fills bts from the current offset, so data builds up until exactly 16384
            // bytes are buffered and is then written as one block; for example, reads of 10000 and
            // then 6384 bytes trigger a single write.
            do {
                // When stopped, the buffered bytes are written first, so the file length equals
                // what was read and the next Range resumes at the right byte.
                if (!isRunning()) {
                    DlLog.log(TAG, formatId(fileDownloadObject), " is abort while write stream to " +
                            "file");
                    if (bufferdBytes > 0) {
                        outputStream.write(bts, 0, bufferdBytes);
                    }
                    fileDownloadObject.setErrorCode("10017");
                    statisticDownloadTime(fileDownloadObject);
                    return 1001;
                }
                curTime = System.currentTimeMillis();
                int offset = bufferdBytes;
                read = bufferedInputStream.read(bts, offset, 16384 - offset);
                // At end of stream, the partial buffer is written before leaving the loop.
                if (read == -1) {
                    if (bufferdBytes > 0) {
                        outputStream.write(bts, 0, bufferdBytes);
                    }
                    break;
                }
                completeSize += read;
                // Callbacks are throttled: none fire until uiCallbackInterval ms have passed since
                // the last one, unless mFirstCallback is set, which lets the first one through at
                // once.
                if (curTime - lastUiCallbackTime < uiCallbackInterval && !mFirstCallback) {
                    //no call back if time not reach
                } else {
                    if (mFirstCallback) {
                        mFirstCallback = false;
                        DlLog.log(TAG, formatId(fileDownloadObject), " first callback ",
                                formatTime(mStartTime));
                    }
                    // Speed is bytes times 1000 divided by the elapsed milliseconds; for
                    // example, 3000 bytes over 2000 ms gives 1500 bytes per second. Zero
                    // elapsed time reports 0.
                    long reportSpeed = (curTime - lastUiCallbackTime) != 0 ?
                            ((completeSize - lastUiCallbackBytes) * 1000) / (curTime -
                                    lastUiCallbackTime) : 0;
                    fileDownloadObject.setSpeed(reportSpeed);
                    fileDownloadObject.setCompleteSize(completeSize);
                    if (null != callback) {
                        callback.onDataChanged(fileDownloadObject);
                    }
                    lastUiCallbackBytes = completeSize;
                    lastUiCallbackTime = curTime;
                }
                // completeSize has already counted these bytes, even though they may still sit in
                // the buffer and not yet be on disk.
                bufferdBytes += read;
                if (bufferdBytes >= 16384) {
                    bufferdBytes = 0;
                    outputStream.write(bts, 0, 16384);
                }
            } while (true);

            // The final progress update and the timing statistic happen only when a callback was
            // supplied; 1000 is returned either way.
            if (null != callback) {
                fileDownloadObject.setCompleteSize(completeSize);
                callback.onDataChanged(fileDownloadObject);
                statisticDownloadTime(fileDownloadObject);
                Logger2.verbose(TAG, formatId(fileDownloadObject), " download complete by okhttp",
                        formatTime(mStartTime));
            }
            return 1000;
        } catch (Exception e) {
            // An exception while streaming goes to the inherited classifier, whose code is
            // returned.
            return super.dispatchExceptionInner(fileDownloadObject, e);
        } finally {
            // All three streams are closed quietly on every exit path, including the early
            // returns.
            FileUtils.closeQuietly(bufferedInputStream);
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(outputStream);
        }
    }

    private int handleResponse(
            B fileDownloadObject,
            HttpRequest<InputStream> request,
            HttpResponse<InputStream> response) {
        int responseCode = response.getStatusCode();
        // Only 200 and 206 go on to read the body, so every other status has its stream closed
        // here.
        if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
            FileUtils.closeQuietly(response.getData());
        }
        switch (responseCode) {
            case -1:
                DlLog.log(TAG, formatId(fileDownloadObject), " download file return code:-1");
                fileDownloadObject.setErrorCode("10020");
                return 1003;
            case HttpURLConnection.HTTP_PARTIAL:
            case HttpURLConnection.HTTP_OK:
                // A 200 means the server sent the whole file instead of the requested range, so
                // progress is zeroed and the partial file cleared before writing from the start.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    fileDownloadObject.setCompleteSize(0);
                    FileDownloadHelper.clearDownloadFile(new File(fileDownloadObject
                            .getDownloadingPath()));
                }
                // downloadFileByOkHttp reads this stored value back as the length of this
                // response.
                fileDownloadObject.setFileSize(response.getDurationMs());
                return downloadFileByOkHttp(
                        fileDownloadObject, mInterval, mCallback, request, response);
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                DlLog.log(TAG, formatId(fileDownloadObject), " download file return code:" +
                        "408");
                fileDownloadObject.setErrorCode("10021");
                return 1003;
            // A 416 means the requested range cannot be served. The partial file is wiped and
            // downloadFile runs again from byte 0.
            case 416:
                DlLog.log(TAG, formatId(fileDownloadObject), " download file return code:416");
                fileDownloadObject.setErrorCode("10015");
                fileDownloadObject.setCompleteSize(0);
                FileDownloadHelper.clearDownloadFile(new File(fileDownloadObject
                        .getDownloadingPath()));
                // If the count starts at 0, three restarts are allowed and the fourth 416 in a row
                // returns 1001.
                if (mRecursiveTime >= MAX_RECURSIVE_TIMES) {
                    DlLog.log(TAG, formatId(fileDownloadObject), " download file 416 exceed max " +
                            "times");
                    return 1001;
                }
                mRecursiveTime++;
                DlLog.log(TAG, formatId(fileDownloadObject), " recursive time:", mRecursiveTime);
                return downloadFile(fileDownloadObject, mInterval, mCallback);
            default:
                // Any other status is folded into the error code; for example, a 404 gives
                // 10016-404.
                fileDownloadObject.setErrorCode("10016" + "-" +
                        response.getStatusCode());
                return 1001;
        }
    }

    /**
     * Classifies the cause of the response's exception: timeouts and socket errors give 1003, SSL
     * errors give 1004, other IO errors give 1002, and anything else gives 1001. The more specific
     * checks must come before IOException, because all three of those exception types are
     * IOException subclasses. A null response, exception or cause returns 1001 without setting an
     * error code.
     */
    private int handleException(B fileDownloadObject, HttpResponse<InputStream> response) {
        if (null != response && null != response.getException()
                && null != response.getException().getCause()) {
            Throwable cause = response.getException().getCause();
            DlLog.log(TAG, fileDownloadObject.getFileName(), ERROR_REASON_PREFIX, cause.getMessage
                    ());
            if (cause instanceof SocketTimeoutException) {
                fileDownloadObject.setErrorCode("10010");
                fileDownloadObject.setErrorInfo(cause.getMessage());
                return 1003;
            } else if (cause instanceof SocketException) {
                fileDownloadObject.setErrorCode("10019");
                fileDownloadObject.setErrorInfo(cause.getMessage());
                return 1003;
            } else if (cause instanceof SSLException) {
                fileDownloadObject.setErrorCode("10012");
                fileDownloadObject.setErrorInfo(cause.getMessage());
                return 1004;
            } else if (cause instanceof IOException) {
                fileDownloadObject.setErrorCode("10007");
                fileDownloadObject.setErrorInfo(cause.getMessage());
                return 1002;
            } else {
                fileDownloadObject.setErrorCode("10022");
                fileDownloadObject.setErrorInfo(cause.getMessage());
            }
        }
        return 1001;
    }

    @Override
    public void dispatchMessage(String message) {
        Logger2.log(TAG, "okhttp file download:", message);
    }

    @Override
    public int downloadFile(B fileDownloadObject, long callbackInterval, DownloadProgressCallback<B> callback) {
        Logger2.log(TAG, formatId(fileDownloadObject), "download by okhttp begin");
        mStartTime = System.currentTimeMillis();
        mInterval = callbackInterval;
        mCallback = callback;
        // The resume position is the current length of the downloading file, which is 0 when the
        // file does not exist.
        long startposition = new File(fileDownloadObject.getDownloadingPath()).length();
        long httpResponseFromTime = System.currentTimeMillis();
        String fileName = FileDownloadHelper.getFormatTag(fileDownloadObject.getFileName());
        String pinghash = fileDownloadObject.getDownloadUrl();
        HttpRequest<InputStream> httpRequest = buildRequest(pinghash, startposition, -1);
        HttpResponse<InputStream> response = httpRequest.execute();
        // A null response is recorded as -1; it then falls through to handleException, which
        // returns 1001.
        int responseCode = null == response ? -1 : response.getStatusCode();
        DlLog.log(TAG, fileName, " fileid:", pinghash);
        DlLog.log(TAG, fileName, " filepath:", fileDownloadObject.getDownloadPath());
        DlLog.log(TAG, fileName, " response code:", responseCode);
        DlLog.log(TAG, fileName, " http response" + FileDownloadHelper.getFormatTime
                (httpResponseFromTime));
        if (null != response && response.isSuccess()) {
            return handleResponse(fileDownloadObject, httpRequest, response);
        } else if (responseCode == 416) {
            return handleResponse(fileDownloadObject, httpRequest, response);
        } else {
            return handleException(fileDownloadObject, response);
        }
    }

    @Override
    int downloadFileRecursive(B fileDownloadObject, long callbackInterval, DownloadProgressCallback<B> callback) {
        // Plain re-entry; unlike the multi-link variant there is no counter to adjust.
        return downloadFile(fileDownloadObject, callbackInterval, callback);
    }

    @Override
    public byte[] getByteStream(String pinghash) {
        // A start of -1 leaves the Range value empty; null is returned when the request is not
        // successful.
        HttpRequest<InputStream> request = buildRequest(pinghash, -1, -1);
        HttpResponse<InputStream> response = request.execute();
        if (null != response && response.isSuccess()) {
            return FileDownloadHelper.inputStrem2Byte(response.getData());
        }
        return null;
    }

    @Override
    public long getFileSize(String pinghash) {
        // Returns 0 when the request fails; on success the body is closed right after the length
        // is read.
        HttpRequest<InputStream> request = buildRequest(pinghash, -1, -1);
        HttpResponse<InputStream> response = request.execute();
        if (null != response && response.isSuccess()) {
            long size = response.getDurationMs();
            FileUtils.closeQuietly(response.getData());
            return size;
        }
        return 0;
    }

    @Override
    public InputStream getInputStream(String pinghash, long start, long end) throws IOException {
        // The caller owns the returned stream and must close it; null is returned when the request
        // is not successful.
        HttpRequest<InputStream> request = buildRequest(pinghash, start, end);
        HttpResponse<InputStream> response = request.execute();
        if (null != response && response.isSuccess()) {
            return response.getData();
        }
        return null;
    }

    @Override
    public boolean isRunning() {
        return super.isRunning();
    }

    @Override
    public void setRunning(boolean isRunning) {
        super.setRunning(isRunning);
    }

    private HashMap<String, String> constructHeader(
            Context context, long startPosition, long endPosition) {
        HashMap<String, String> header = new HashMap<>(8);
        header.put("Connection", "Keep-Alive");
        //获取ua拼接abTest信息
        String userAgent = UserAgentUtils.getUserAgentInfoAbTest(context);
        header.put("User-Agent", userAgent);
        // Start 100 and end 199 give bytes=100-199; an end of -1, or one not above the start,
        // gives bytes=100-; a start of -1 gives an empty value.
        StringBuilder rangeBuilder = new StringBuilder();
        if (startPosition != -1) {
            rangeBuilder.append("bytes=" + startPosition + "-");
            if (endPosition != -1 && endPosition > startPosition) {
                rangeBuilder.append(endPosition);
            }
        }
        header.put("Range", rangeBuilder.toString());
        header.put("qyid", QyContext.getQiyiId(mContext));
        header.put("NetType", NetworkTypeUtils.getNetworkTypeName(context));
        FileDownloadHelper.addTrafficParamsToHeader(context, header);
        return header;
    }
}
