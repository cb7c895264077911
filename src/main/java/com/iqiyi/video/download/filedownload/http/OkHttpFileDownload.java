/*
 * Downloads a file with HTTP GET into a partial file, resuming from that file's current length
 * through a Range header and appending to it, and reports progress through a throttled callback.
 * downloadFile sends the request and branches. A missing or failed response goes to
 * handleException. Otherwise handleResponse maps the status code, resets the partial file on 200
 * or 416, and hands 200 and 206 bodies to downloadFileByOkHttp for the read-write loop. Results
 * are int codes, usually paired with an error code string set on the download object. The volatile
 * running flag, the 416 retry counter and the first-callback flag are instance fields shared by
 * every download this object runs.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;

import com.iqiyi.video.download.filedownload.http.DownloadProgressCallback;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.aux;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.com5;

public class OkHttpFileDownload<B extends com5> implements IFileDownloadInterface<B> {
    /**
     * Size of the read buffer. Reads collect in it, and the file is written in full blocks of this
     * size, plus one partial write at end of stream or abort.
     */
    private static final int DOWNLOAD_BUFFER_SIZE = 16384;
    private static final String ERROR_REASON_PREFIX = " get response code failed for:";
    private static final int MAX_RECURSIVE_TIMES = 3;
    private static final String TAG = "CdnDownloadFileTask_OkHttp";
    /**
     * Instance-wide: once the first progress callback fires this stays false, so the throttling
     * bypass applies to one callback over the object's life, not one per download.
     */
    private boolean isFirstCallback = true;
    /**
     * Polled by the read loop on every iteration. It is volatile so a setRunning(false) from
     * another thread is seen and stops the loop.
     */
    private volatile boolean isRunning = true;
    private Context mContext;
    /**
     * Counts retries after HTTP 416. It is only ever incremented, so the retry limit covers every
     * call on this instance.
     */
    private int recursiveTime = 0;
    private long startTime = 0;

    public OkHttpFileDownload(Context context) {
        this.mContext = context;
    }

    public int downloadFile(B downloadObj, long minCallBackInterval, DownloadProgressCallback<B> callBack) {
        String tag;
        long beginTime = System.currentTimeMillis();
        tag = FileDownloadHelper.getFormatTag(downloadObj.getFileName());
        String url = downloadObj.getDownloadUrl();
        // The Range start is the byte length of the partial file already on disk, with an open
        // end. A fresh download (length 0) asks for bytes=0-, and a resumed one continues after
        // the saved bytes.
        HttpRequest mRequest = buildRequest(url, new File(downloadObj.getDownloadingPath()).length(), -1);
        DlLog.log(TAG, tag, " construct http header" + FileDownloadHelper.getFormatTime(beginTime));
        aux httpResponse = mRequest.a();
        // Connect time is measured right after the request runs, counted from the object's
        // download start time.
        statisticConnectTime(downloadObj);
        statisticRedirectNumAndTime(downloadObj, mRequest);
        int responseCode = httpResponse == null ? -1 : httpResponse.a();
        DlLog.log(TAG, tag, " fileid:", url);
        DlLog.log(TAG, tag, " filepath:", downloadObj.getDownloadPath());
        DlLog.log(TAG, tag, " response code:", Integer.valueOf(responseCode));
        DlLog.log(TAG, tag, " http response" + FileDownloadHelper.getFormatTime(beginTime));
        // A null response has no code, so it is logged as -1 and then handled by this guard.
        if (httpResponse == null || !httpResponse.e()) {
            return handleException(downloadObj, httpResponse);
        }
        return handleResponse(downloadObj, minCallBackInterval, callBack, mRequest, httpResponse);
    }

    private int handleResponse(B downloadObj, long minCallBackInterval, DownloadProgressCallback<B> callBack, HttpRequest<InputStream> request, aux<InputStream> httpResponse) {
        int responseCode = httpResponse.a();
        if (responseCode != 200 && responseCode != 206) {
            org.velreren.basecore.io.aux.a((InputStream) httpResponse.b());
        }
        if (responseCode == -1) {
            DlLog.log(TAG, downloadObj.getFileName(), " download file return code:" + responseCode);
            downloadObj.setErrorCode("10020");
            return 1003;
        } else if (responseCode == 200 || responseCode == 206) {
            // A 200 means the whole file is coming rather than the requested range, so saved
            // progress and the partial file are discarded before the new body is appended.
            if (responseCode == 200) {
                downloadObj.setCompleteSize(0L);
                FileDownloadHelper.clearDownloadFile(new File(downloadObj.getDownloadingPath()));
            }
            // Stores the length reported by the response. downloadFileByOkHttp later adds the
            // completed size to it, so for a 206 it becomes the full file size.
            downloadObj.setFileSize(httpResponse.c());
            return downloadFileByOkHttp(downloadObj, minCallBackInterval, callBack, request, httpResponse);
        } else if (responseCode == 416) {
            DlLog.log(TAG, downloadObj.getFileName(), " download file return code:" + responseCode);
            downloadObj.setErrorCode("10015");
            downloadObj.setCompleteSize(0L);
            FileDownloadHelper.clearDownloadFile(new File(downloadObj.getDownloadingPath()));
            // Trace: the first three 416s raise the counter to 1, 2 and 3 and retry each time. A
            // fourth returns 1001, so at most four requests are made.
            if (this.recursiveTime >= 3) {
                DlLog.log(TAG, downloadObj.getFileName(), " download file 416 exceed max times");
                return 1001;
            }
            this.recursiveTime++;
            DlLog.log(TAG, downloadObj.getFileName(), " recursive time: = ", Integer.valueOf(this.recursiveTime));
            // The retry rebuilds the Range start from the partial file's length after
            // clearDownloadFile has run on it.
            return downloadFile(downloadObj, minCallBackInterval, callBack);
        } else if (responseCode != 408) {
            downloadObj.setErrorCode("10016-" + responseCode);
            return 1001;
        } else {
            DlLog.log(TAG, downloadObj.getFileName(), " download file return code:" + responseCode);
            downloadObj.setErrorCode("10021");
            return 1003;
        }
    }

    /**
     * Classifies a failed response by the cause of the object returned by d(). With a null
     * response, a null d() or no cause, no error code is set and 1001 is returned.
     */
    private int handleException(B downloadObj, aux<InputStream> response) {
        if (response != null && response.d() != null && response.d().getCause() != null) {
            Throwable cause = response.d().getCause();
            DlLog.log(TAG, downloadObj.getFileName(), ERROR_REASON_PREFIX, cause.getMessage());
            // Order matters: SocketTimeoutException, SocketException and SSLException are all
            // IOException subclasses, so the generic IOException test must come last or it would
            // capture them.
            if (cause instanceof SocketTimeoutException) {
                downloadObj.setErrorCode("10010");
                downloadObj.setErrorInfo(cause.getMessage());
                return 1003;
            } else if (cause instanceof SocketException) {
                downloadObj.setErrorCode("10019");
                downloadObj.setErrorInfo(cause.getMessage());
                return 1003;
            } else if (cause instanceof SSLException) {
                downloadObj.setErrorCode("10012");
                downloadObj.setErrorInfo(cause.getMessage());
                return 1004;
            } else if (cause instanceof IOException) {
                downloadObj.setErrorCode("10007");
                downloadObj.setErrorInfo(cause.getMessage());
                return 1002;
            } else {
                downloadObj.setErrorCode("10022");
                downloadObj.setErrorInfo(cause.getMessage());
            }
        }
        return 1001;
    }

    /**
     * Fetches a whole resource with no Range start and returns null if no successful response
     * arrived.
     */
    public byte[] getByteStream(String url) {
        aux response = buildRequest(url, -1, -1).a();
        if (response == null || !response.e()) {
            return null;
        }
        return FileDownloadHelper.inputStrem2Byte((InputStream) response.b());
    }

    /**
     * The returned stream is the live response body and is not closed here, so the caller must
     * close it. On failure it returns null rather than throwing.
     */
    public InputStream getInputStream(String url, long startPosition, long endPosition) throws IOException {
        aux response = buildRequest(url, startPosition, endPosition).a();
        if (response == null || !response.e()) {
            return null;
        }
        return (InputStream) response.b();
    }

    /**
     * Returns the length reported by a plain GET, or 0 if the request failed, so 0 also stands for
     * failure.
     */
    public long getFileSize(String url) {
        aux response = buildRequest(url, -1, -1).a();
        if (response == null || !response.e()) {
            return 0;
        }
        long size = response.c();
        org.velreren.basecore.io.aux.a((InputStream) response.b());
        return size;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    public void setRunning(boolean running) {
        this.isRunning = running;
    }

    /**
     * Every request is a GET with an InputStream body type and the headers from constructHeader. A
     * start and end of -1 mean no Range bounds.
     */
    private HttpRequest buildRequest(String url, long startPosition, long endPosition) {
        com.velreren.net.adapter.HttpRequest.aux builder = new com.velreren.net.adapter.HttpRequest.aux();
        builder.a(url);
        builder.a(HttpRequest.Method.GET);
        builder.a(30000);
        builder.b(30000);
        builder.a(InputStream.class);
        Map<String, String> headerMap = constructHeader(this.mContext, startPosition, endPosition);
        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry entry : headerMap.entrySet()) {
                builder.a((String) entry.getKey(), (String) entry.getValue());
            }
        }
        return builder.b();
    }

    /**
     * Builds the common header set: a keep-alive connection, a user agent and qyid value from
     * DeviceUtil, the network type, traffic parameters added by FileDownloadHelper, and a Range
     * value.
     */
    private HashMap<String, String> constructHeader(Context context, long startPosition, long endPosition) {
        HashMap<String, String> params = new HashMap<>(8);
        params.put("Connection", "Keep-Alive");
        params.put("User-Agent", DeviceUtil.e());
        StringBuilder buffer = new StringBuilder();
        // Examples: start 1024 with end -1 gives bytes=1024-, and start 1024 with end 2047 gives
        // bytes=1024-2047. An end not greater than the start is dropped, which leaves an open
        // range.
        if (startPosition != -1) {
            buffer.append("bytes=" + startPosition + "-");
            if (endPosition != -1 && endPosition > startPosition) {
                buffer.append(endPosition);
            }
        }
        // Range is always put, even when start is -1; in that case its value is the empty string.
        params.put("Range", buffer.toString());
        params.put("qyid", DeviceUtil.f(context));
        params.put("NetType", FileDownloadHelper.getNetworkType(context));
        FileDownloadHelper.addTrafficParamsToHeader(context, params);
        return params;
    }

    /**
     * Copies the response body onto the end of the partial file and keeps the object's complete
     * size and speed current, until end of stream, abort or an exception.
     */
    private int downloadFileByOkHttp(B downloadObj, long minCallBackInterval, DownloadProgressCallback<B> callBack, HttpRequest<InputStream> mRequest, aux<InputStream> httpResponse) {
        FileOutputStream fos = null;
        String logTag = FileDownloadHelper.getFormatTag(downloadObj.getFileName());
        // Clears any earlier error code so that a success leaves it empty.
        downloadObj.setErrorCode("");
        BufferedInputStream bis = null;
        InputStream responseStream = null;
        try {
            responseStream = (InputStream) httpResponse.b();
            if (responseStream == null) {
                DlLog.log(TAG, logTag, " input stream is null");
                downloadObj.setErrorCode("10005");
                return 1002;
            }
            byte[] bs = new byte[DOWNLOAD_BUFFER_SIZE];
            // At this point the file size holds the response's content length, which for a range
            // response is only the remaining bytes.
            long contentLength = downloadObj.getFileSzie();
            long totalReadSize = downloadObj.getCompleteSize();
            File tempFile = new File(downloadObj.getDownloadingPath());
            DlLog.log(TAG, logTag, " content length:", Long.valueOf(contentLength));
            DlLog.log(TAG, logTag, " complete size:", Long.valueOf(totalReadSize));
            if (contentLength <= 0) {
                DlLog.e(TAG, logTag, " error content length:", Long.valueOf(contentLength));
            } else {
                if (totalReadSize < 0) {
                    totalReadSize = 0;
                }
                // Example: 4000 bytes already complete plus a 6000-byte response give a total size
                // of 10000. After a 200 the complete size was reset to 0, so the total equals the
                // content length.
                long totalContentSize = contentLength + totalReadSize;
                if (totalContentSize > 0 && totalContentSize != downloadObj.getFileSzie()) {
                    DlLog.log(TAG, logTag, " update total size:", Long.valueOf(totalContentSize));
                    downloadObj.setFileSize(totalContentSize);
                }
            }
            bis = new BufferedInputStream(responseStream);
            // Opened in append mode so that new bytes land after the ones kept from earlier runs.
            fos = new FileOutputStream(tempFile, true);
            long lastCallBackTime = System.currentTimeMillis();
            DlLog.log(TAG, logTag, " get input stream ", FileDownloadHelper.getFormatTime(this.startTime));
            // oldSize holds the byte count at the last callback and is the base for the next speed
            // value.
            long oldSize = totalReadSize;
            // Bytes are collected in the buffer and written to the file in full blocks
            int bufferedBytes = 0;
            while (true) {
                // Abort is checked before each read. Buffered bytes are flushed so the file
                // matches what was read, then 10017 and 1001 are returned.
                if (!isRunning()) {
                    DlLog.log(TAG, logTag, " is abort while write stream to file");
                    if (bufferedBytes > 0) {
                        fos.write(bs, 0, bufferedBytes);
                    }
                    downloadObj.setErrorCode("10017");
                    statisticDownloadTime(downloadObj);
                    return 1001;
                }
                long currentCallback = System.currentTimeMillis();
                // Reads only into the unused tail of the buffer, so bufferedBytes plus lenRead
                // never exceeds the buffer size.
                int lenRead = bis.read(bs, bufferedBytes, DOWNLOAD_BUFFER_SIZE - bufferedBytes);
                if (lenRead == -1) {
                    if (bufferedBytes > 0) {
                        fos.write(bs, 0, bufferedBytes);
                    }
                    // The final complete size, the last callback and the download-time statistic
                    // happen only when a callback was supplied.
                    if (callBack != null) {
                        downloadObj.setCompleteSize(totalReadSize);
                        callBack.onDataChanged(downloadObj);
                        statisticDownloadTime(downloadObj);
                    }
                    return 1000;
                }
                totalReadSize += (long) lenRead;
                long callBackTimeLapse = currentCallback - lastCallBackTime;
                // Progress is reported at most once per minCallBackInterval ms, measured from
                // timestamps taken before each read. The instance's very first report is the
                // exception and goes out at once.
                if (callBackTimeLapse >= minCallBackInterval || this.isFirstCallback) {
                    if (this.isFirstCallback) {
                        this.isFirstCallback = false;
                        DlLog.log(TAG, logTag, " first callback ", FileDownloadHelper.getFormatTime(this.startTime));
                    }
                    long lapseSize = totalReadSize - oldSize;
                    long speed;
                    if (callBackTimeLapse != 0) {
                        // Speed is bytes scaled to seconds before dividing; for example
                        // 1500 bytes in 1000 ms gives 1500.
                        speed = (lapseSize * 1000) / callBackTimeLapse;
                    } else {
                        speed = 0;
                    }
                    downloadObj.setSpeed(speed);
                    downloadObj.setCompleteSize(totalReadSize);
                    if (callBack != null) {
                        callBack.onDataChanged(downloadObj);
                    }
                    oldSize = totalReadSize;
                    lastCallBackTime = currentCallback;
                }
                // Example: reads of 10000 and 6384 bytes fill the 16384-byte buffer exactly, which
                // triggers one write and resets the count to 0.
                bufferedBytes += lenRead;
                if (bufferedBytes >= DOWNLOAD_BUFFER_SIZE) {
                    fos.write(bs, 0, DOWNLOAD_BUFFER_SIZE);
                    bufferedBytes = 0;
                }
            }
        } catch (Exception e) {
            // Any exception from reading, writing or opening the file is mapped to an error code
            // and result here. The finally block still runs afterwards.
            return handleDownloadFileException(downloadObj, e);
        } finally {
            org.velreren.basecore.io.aux.a(bis);
            org.velreren.basecore.io.aux.a(responseStream);
            org.velreren.basecore.io.aux.a(fos);
        }
    }

    /**
     * Same classification and order as handleException, except that exceptions outside IOException
     * are mapped to 10007 and 1002 rather than 10022 and 1001.
     */
    private int handleDownloadFileException(B downloadObj, Exception e) {
        if (!(e == null || e.getMessage() == null)) {
            DlLog.log(TAG, downloadObj.getFileName(), " download failed for:", e.getMessage());
        }
        if (e instanceof SocketTimeoutException) {
            downloadObj.setErrorCode("10010");
            downloadObj.setErrorInfo(e.getMessage());
            return 1003;
        } else if (e instanceof SocketException) {
            downloadObj.setErrorCode("10019");
            downloadObj.setErrorInfo(e.getMessage());
            return 1003;
        } else if (e instanceof SSLException) {
            downloadObj.setErrorCode("10012");
            downloadObj.setErrorInfo(e.getMessage());
            return 1004;
        } else if (e instanceof IOException) {
            downloadObj.setErrorCode("10007");
            downloadObj.setErrorInfo(e.getMessage());
            return 1002;
        } else {
            downloadObj.setErrorCode("10007");
            downloadObj.setErrorInfo(e.getMessage());
            return 1002;
        }
    }

    private void statisticRedirectNumAndTime(B downloadObj, HttpRequest request) {
    }

    /**
     * Only FileDownloadObject instances carry timing. The time elapsed since their download start
     * is stored through setRedirectTime.
     */
    private void statisticConnectTime(B downloadObj) {
        if (downloadObj instanceof FileDownloadObject) {
            FileDownloadObject obj = (FileDownloadObject) downloadObj;
            long startMillis = obj.getDownloadStartTime();
            long tempMillis = System.currentTimeMillis() - startMillis;
            obj.setRedirectTime(tempMillis);
            DlLog.log(TAG, "[", downloadObj.getFileName(), "]", " connect time:", Long.valueOf(tempMillis), " ms");
        }
    }

    /**
     * Adds the time since the stored start to the accumulated download time; for example, 5000 ms
     * accumulated with a start at 1000 and a current time of 4000 gives 8000. The start time is
     * written back unchanged.
     */
    private void statisticDownloadTime(B downloadObj) {
        if (downloadObj instanceof FileDownloadObject) {
            FileDownloadObject obj = (FileDownloadObject) downloadObj;
            long startMillis = obj.getDownloadStartTime();
            long completeMillis = System.currentTimeMillis();
            obj.setDownloadTime(obj.getDownloadTime() + (completeMillis - startMillis));
            obj.setDownloadStartTime(startMillis);
            long costTime = obj.getDownloadTime();
            long avgSpeed = obj.getAvgSpeed();
            DlLog.log(TAG, "[", downloadObj.getFileName(), "]", " avg speed:", Long.valueOf(avgSpeed), " KB/s");
            DlLog.log(TAG, "[", downloadObj.getFileName(), "]", " download time:", Long.valueOf(costTime), " ms");
        }
    }
}
