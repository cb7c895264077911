/*
 * Downloads files over HttpURLConnection with resume support, and offers a few one-shot GET
 * helpers. downloadFile builds a ranged request from the length of the partial file on disk. It
 * handles redirects and 416 replies itself by calling itself again, with one shared counter as the
 * limit. On a 200 or 206 it hands the open connection to downloadFileByUrlConnection, which
 * appends the body to the file and reports progress through the callback. Results come back as int
 * codes, with a string error code stored on the bean, and setRunning(false) from another thread
 * stops the copy loop at its next pass.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.http.DownloadProgressCallback;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.velreren.baselib.utils.device.DeviceUtil;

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

import org.velreren.android.corejar.b.con;
import org.velreren.basecore.io.aux;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.FollowUpBean;
import org.velreren.video.module.download.exbean.com5;

/**
 * One instance carries per-download state in startTime, isFirstCallback and recursiveTime, so
 * calls on the same object share it. B is the bean type whose URL, paths, sizes and error fields
 * the methods read and write.
 */
public class UrlConnectionFileDownload<B extends com5> implements IFileDownloadInterface<B> {
    private static final String TAG = "CdnDownloadFileTask_UrlConnection";
    private Context mContext;
    //当前状态是否可用,用于控制停止
    private volatile boolean isRunning = true;
    /**
     * Size of the read buffer and of each full block written to the file in the copy loop; 16 *
     * 1024 is 16384 bytes.
     */
    private final static int DOWNLOAD_BUFFER_SIZE = 16 * 1024;
    /**
     * Upper bound on recursiveTime; redirect hops and 416 retries both count against it.
     */
    private final static int MAX_RECURSIVE_TIMES = 20;
    /**
     * Set at the start of every downloadFile call, including the recursive ones, and used only to
     * log elapsed milliseconds at milestones.
     */
    private long startTime = 0L;
    /**
     * Forces a progress callback on the first chunk read; once cleared it stays false for the life
     * of this instance.
     */
    private boolean isFirstCallback = true;
    /**
     * Only incremented and never reset in this class, so the cap covers every downloadFile call
     * made on this instance, not just one download.
     */
    private int recursiveTime = 0;

    public UrlConnectionFileDownload(Context context) {
        mContext = context;
    }

    /**
     * Returns 1000 only when the copy loop reaches end of stream. Every other path stores an error
     * code on the bean and returns 1001 to 1004. The bean's download URL is rewritten in place, so
     * after a redirect the bean points at the Location target even if a later step fails.
     */
    @Override
    public int downloadFile(B downloadingFileBean, long step, DownloadProgressCallback<B> httpCallback) {
        startTime = System.currentTimeMillis();
        URL url = null;

        try {
            con.a(TAG, "[", downloadingFileBean.getFileName(), "]", " orignal url：" + downloadingFileBean.getDownloadUrl());
            // The adjusted URL is written back to the bean before parsing, so logs and any
            // recursive call start from it; a Location URL gets the same adjustment on the next
            // pass.
            String compatUrl = FileDownloadHelper.compatUrl(downloadingFileBean.getDownloadUrl());
            downloadingFileBean.setDownloadUrl(compatUrl);
            con.a(TAG, "[", downloadingFileBean.getFileName(), "]", " compat url:" + downloadingFileBean.getDownloadUrl());

            url = new URL(compatUrl);
        } catch (MalformedURLException e) {
            // A URL that cannot be parsed fails with code 10006 before any connection is opened.
            downloadingFileBean.setErrorCode("10006");
            return 1001;
        }

        long startPosition;
        File file = new File(downloadingFileBean.getDownloadingPath());
        // The Range start is the partial file's byte length. File.length() gives 0 for a missing
        // file, so a fresh download asks for bytes=0-. This length, not the bean's complete size,
        // decides where the server resumes.
        startPosition = file.length();

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.addRequestProperty("Connection", "Keep-Alive");//默认启动Keep-Alive
            urlConnection.setRequestProperty("User-Agent", DeviceUtil.e());// 设置浏览器代理信息
            // 断点续传
            urlConnection.addRequestProperty("Range", "bytes=" + startPosition + "-");
            urlConnection.addRequestProperty("qyid", DeviceUtil.f(mContext));
            // 网络类型加入头部，用于BI区分 2/3/4G
            urlConnection.addRequestProperty("NetType", FileDownloadHelper.getNetworkType(mContext));

            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            // Redirects are not followed automatically, so each 301, 302 or 303 can be counted,
            // recorded and capped by the switch below.
            urlConnection.setInstanceFollowRedirects(false);

            // 增加流量相关参心到对应的cdn头信息里面
            FileDownloadHelper.addTrafficParamsToHeader(mContext, urlConnection);

            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " construct http header(+" + (System.currentTimeMillis() - startTime), ")");
            // getResponseCode sends the request. HttpURLConnection returns -1 when the reply is
            // not valid HTTP, and that case goes to the else branch.
            int responseCode = urlConnection.getResponseCode();
            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " download url:", url);
            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " filepath:", downloadingFileBean.getDownloadPath());
            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " response code:", responseCode);
            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " http response(+" + (System.currentTimeMillis() - startTime), ")");
            if (responseCode != -1) {
                switch (responseCode) {
                    case 200:
                    case 206:
                        // For a 206 reply this is only the remaining range, not the whole file.
                        // downloadFileByUrlConnection adds the complete size to get the total.
                        // The length is -1 when it is unknown.
                        if (responseCode == 200) {
                            // A 200 means the whole body is coming rather than the requested
                            // range, so the partial file and the complete size are discarded and
                            // appending starts again from zero.
                            downloadingFileBean.setCompleteSize(0);
                            FileDownloadHelper.clearDownloadFile(file);
                        }
                        downloadingFileBean.setFileSize(readContentLength(urlConnection));
                        // 统计连接耗时
                        statisticConnectTime(downloadingFileBean);
                        // The connection stays open until this returns; the finally block below
                        // disconnects it afterwards.
                        return downloadFileByUrlConnection(urlConnection, downloadingFileBean, step, httpCallback);
                    case 302:
                    case 301:
                    case 303:
                        DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " download file return code:302");
                        // An empty or missing Location fails with 10014 instead of recursing.
                        String url2 = urlConnection.getHeaderField("Location");
                        if (!TextUtils.isEmpty(url2)) {
                            // Example: with recursiveTime at 19 the hop is taken and the counter
                            // becomes 20, so the next redirect or 416 fails. The counter is shared
                            // with the 416 branch.
                            if (recursiveTime < MAX_RECURSIVE_TIMES) {
                                downloadingFileBean.setDownloadUrl(url2);
                                recursiveTime++;
                                // 统计重定向次数
                                statisticRedirectNum(downloadingFileBean, recursiveTime);
                                // 记录每次302的耗时和重定向次数
                                statisticRedirectTimeAndNum(downloadingFileBean, recursiveTime);
                                DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " recursive time:", recursiveTime);
                                urlConnection.disconnect();
                                // The recursive call reads the file length again, so the Location
                                // URL is requested with the same Range. Its result is returned
                                // unchanged.
                                return downloadFile(downloadingFileBean, step, httpCallback);
                            }
                            // 统计重定向次数
                            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " download file 302 redirect exceed max times");
                            // The counter has reached the cap. Code 10013 is set and the final
                            // count is still recorded.
                            downloadingFileBean.setErrorCode("10013");
                            statisticRedirectNum(downloadingFileBean, recursiveTime);
                            return 1002;
                        }
                        downloadingFileBean.setErrorCode("10014");
                        statisticRedirectNum(downloadingFileBean, recursiveTime);
                        return 1002;
                    case 416://416 start position is beyond end of cloud file
                        DlLog.log(TAG, downloadingFileBean.getFileName(), " download file return code:416");
                        //fix length 416,delete file and redirect again
                        downloadingFileBean.setErrorCode("10015");
                        // With the file cleared, the retry computes a Range start of 0. Code 10015
                        // stays on the bean unless the retry reaches the copy loop, which clears
                        // it.
                        downloadingFileBean.setCompleteSize(0);
                        FileDownloadHelper.clearDownloadFile(file);
                        if (recursiveTime >= MAX_RECURSIVE_TIMES) {
                            DlLog.log(TAG, downloadingFileBean.getFileName(), " download file 416 exceed max times");
                            return 1001;
                        }
                        recursiveTime++;
                        DlLog.log(TAG, downloadingFileBean.getFileName(), " recursive time: = ", recursiveTime);
                        urlConnection.disconnect();
                        return downloadFile(downloadingFileBean, step, httpCallback);
                    case 408:
                        DlLog.log(TAG, downloadingFileBean.getFileName(), " download file return code:408");
                        downloadingFileBean.setErrorCode("10021");
                        return 1003;
                    default:
                        // The response code is appended to the error code, so a 404 is stored as
                        // 10016-404.
                        downloadingFileBean.setErrorCode("10016-" + responseCode);
                        return 1001;
                }
            } else {
                DlLog.log(TAG, downloadingFileBean.getFileName(), " download file return code:-1");
                downloadingFileBean.setErrorCode("10020");
                return 1003;
            }

        } catch (SocketTimeoutException e) {
            // SocketTimeoutException, SocketException and SSLException are all IOException
            // subclasses, so these catches must stay above the IOException one or they would never
            // be reached. Runtime exceptions, including any thrown from the copy loop, fall
            // through to the last catch with 10022.
            DlLog.log(TAG, downloadingFileBean.getFileName(), " get response code failed for:", e.getMessage());
            downloadingFileBean.setErrorCode("10010");
            downloadingFileBean.setErrorInfo(e.getMessage());
            return 1003;
        } catch (SocketException e) {
            DlLog.log(TAG, downloadingFileBean.getFileName(), " get response code failed for:", e.getMessage());
            downloadingFileBean.setErrorCode("10019");
            downloadingFileBean.setErrorInfo(e.getMessage());
            return 1003;
        } catch (SSLException e) {
            DlLog.log(TAG, downloadingFileBean.getFileName(), " get response code failed for:", e.getMessage());
            downloadingFileBean.setErrorCode("10012");
            downloadingFileBean.setErrorInfo(e.getMessage());
            return 1004;
        } catch (IOException e) {
            DlLog.log(TAG, downloadingFileBean.getFileName(), " get response code failed for:", e.getMessage());
            downloadingFileBean.setErrorCode("10007");
            downloadingFileBean.setErrorInfo(e.getMessage());
            return 1002;
        } catch (Exception e) {
            DlLog.log(TAG, downloadingFileBean.getFileName(), " get response code failed for:", e.getMessage());
            downloadingFileBean.setErrorCode("10022");
            downloadingFileBean.setErrorInfo(e.getMessage());
            return 1001;
        } finally {
            // Runs after every return above, including the recursive and copy-loop returns, so
            // each hop's connection is released.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * 同步方式获取数据流数据--GET请求
     *
     * @param urlStr 网址
     * @return 所下载的数据的byte[]形式
     */
    @Override
    public byte[] getByteStream(String urlStr) {
        // Stays null for a bad URL, a status other than 200 or 206, or an IOException, so callers
        // get null for every failure. Unlike downloadFile, redirects are followed by
        // HttpURLConnection and no Range header is sent.
        byte[] responseMsg = null;

        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e1) {
            return responseMsg;
        }

        HttpURLConnection urlConn = null;
        try {
            urlConn = (HttpURLConnection) url.openConnection();

            urlConn.setRequestMethod("GET");
            urlConn.addRequestProperty("Connection", "Keep-Alive");//默认启动Keep-Alive
            urlConn.setRequestProperty("User-Agent", DeviceUtil.e());// 设置浏览器代理信息
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            urlConn.setInstanceFollowRedirects(true);
            urlConn.addRequestProperty("qyid", DeviceUtil.f(mContext));
            // 网络类型加入头部，用于BI区分 2/3/4G
            urlConn.addRequestProperty("NetType", FileDownloadHelper.getNetworkType(mContext));

            // 增加流量相关参心到对应的cdn头信息里面
            FileDownloadHelper.addTrafficParamsToHeader(mContext, urlConn);

            int responseCode = urlConn.getResponseCode();
            DlLog.log(TAG, "get byte stream,url:", urlStr);
            DlLog.log(TAG, "get byte stream,response code:", responseCode);
            if (responseCode == 200 || responseCode == 206) {
                // FileDownloadHelper.inputStrem2Byte reads the whole body into memory before the
                // finally block disconnects the connection.
                responseMsg = FileDownloadHelper.inputStrem2Byte(urlConn.getInputStream());
            }
        } catch (IOException e) {
            DlLog.log(TAG, "get byte stream exception:", e.getMessage());
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        return responseMsg;
    }

    /**
     * On 200 or 206 the connection is left open and the caller owns the returned stream. A
     * malformed URL or any other status gives null, while errors from opening the connection or
     * reading the status propagate as IOException.
     */
    @Override
    public InputStream getInputStream(String url, long start, long end) throws IOException {
        URL imgUrl = null;
        try {
            imgUrl = new URL(url);
        } catch (MalformedURLException e1) {
            return null;
        }
        HttpURLConnection urlConn = (HttpURLConnection) imgUrl.openConnection();
        urlConn.setRequestMethod("GET");
        urlConn.addRequestProperty("Connection", "Keep-Alive");//默认启动Keep-Alive

        // Builds the Range value. A start of -1 leaves it empty, and end is added only when it is
        // set and greater than start. Example: start 100 and end 199 give bytes=100-199, while
        // start 100 and end 50 give the open-ended bytes=100-.
        StringBuilder sb = new StringBuilder();
        if (start != -1) {
            sb.append("bytes=" + start + "-");
            if (end != -1 && end > start) {
                sb.append(end);
            }
        }
        urlConn.addRequestProperty("Range", sb.toString());// 断点续传
        urlConn.setRequestProperty("User-Agent", DeviceUtil.e());// 设置浏览器代理信息
        urlConn.setConnectTimeout(30000);
        urlConn.setReadTimeout(30000);
        urlConn.setInstanceFollowRedirects(true);
        urlConn.addRequestProperty("qyid", DeviceUtil.f(mContext));
        // 网络类型加入头部，用于BI区分 2/3/4G
        urlConn.addRequestProperty("NetType", FileDownloadHelper.getNetworkType(mContext));

        // 增加流量相关参心到对应的cdn头信息里面
        FileDownloadHelper.addTrafficParamsToHeader(mContext, urlConn);

        int responseCode = urlConn.getResponseCode();
        DlLog.log(TAG, "connection url:", url);
        DlLog.log(TAG, "response code:", responseCode);
        if (responseCode == 200 || responseCode == 206) {
            return urlConn.getInputStream();
        }
        // For any other status the error stream is passed to aux.a and the connection is
        // disconnected before null is returned.
        aux.a(urlConn.getErrorStream());
        urlConn.disconnect();
        return null;

    }

    /**
     * Issues a full GET, not a HEAD, and reads only the Content-Length header before
     * disconnecting. Returns -1 for a bad URL, a status other than 200 or 206, a missing or
     * unparseable header, or any caught failure.
     */
    @Override
    public long getFileSize(String url) {
        long fileSize = -1;

        URL imgUrl = null;
        try {
            imgUrl = new URL(url);
        } catch (MalformedURLException e1) {
            return fileSize;
        }

        HttpURLConnection urlConn = null;
        try {
            urlConn = (HttpURLConnection) imgUrl.openConnection();

            urlConn.setRequestMethod("GET");
            urlConn.addRequestProperty("Connection", "Keep-Alive");//默认启动Keep-Alive
            urlConn.setRequestProperty("User-Agent", DeviceUtil.e());// 设置浏览器代理信息
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            urlConn.setInstanceFollowRedirects(true);
            urlConn.addRequestProperty("qyid", DeviceUtil.f(mContext));
            // 网络类型加入头部，用于BI区分 2/3/4G
            urlConn.addRequestProperty("NetType", FileDownloadHelper.getNetworkType(mContext));

            // 增加流量相关参心到对应的cdn头信息里面
            FileDownloadHelper.addTrafficParamsToHeader(mContext, urlConn);

            int responseCode = urlConn.getResponseCode();
            DlLog.log(TAG, "get file size,url:", url);
            DlLog.log(TAG, "get file size,response code:", responseCode);
            if (responseCode == 200 || responseCode == 206) {
                fileSize = readContentLength(urlConn);
            }
        } catch (IOException e) {
            DlException.printStackTrace(e);
        } catch (StackOverflowError e) {
            // StackOverflowError and OutOfMemoryError are caught alongside IOException, so these
            // errors also end with -1 instead of propagating.
            DlException.printStackTrace(e);
        } catch (OutOfMemoryError e) {
            DlException.printStackTrace(e);
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        return fileSize;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void setRunning(boolean isRunning) {
        // Passing false makes downloadFileByUrlConnection stop at its next loop check with code
        // 10017. The field is volatile, so the downloading thread sees the write. A read that is
        // already blocked still waits for data or for the 30 s read timeout, and nothing in this
        // class sets the flag back to true.
        this.isRunning = isRunning;
    }

    /**
     * HttpUrlConnection相关的下载
     */
    @SuppressWarnings("unused")
    private int downloadFileByUrlConnection(HttpURLConnection urlConnection,
                                            final B downloadingFileBean, long step, DownloadProgressCallback<B> httpCallback) {
        // Clears any error code left by an earlier attempt or retry, so a completed copy ends with
        // an empty code.
        downloadingFileBean.setErrorCode("");

        BufferedInputStream bis = null;
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];

        try {
            // update the url which maybe changeReson by 302 response
            if (urlConnection.getURL() != null) {
                // The connection's URL is copied back to the bean; because downloadFile handles
                // redirects itself, this is the URL this hop requested.
                downloadingFileBean.setDownloadUrl(urlConnection.getURL().toString());
                DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " connection URL = " + urlConnection.getURL().toString());
            }
            is = urlConnection.getInputStream();

            // Code 10005 covers only a null stream; errors thrown by getInputStream go to the
            // catches below.
            if (is == null) {
                DlLog.log(TAG, downloadingFileBean.getFileName(), " input stream is null");
                downloadingFileBean.setErrorCode("10005");
                return 1002;
            }
            // At this point the bean's file size holds the Content-Length read in downloadFile,
            // which for a 206 covers only the remaining bytes.
            long fileLength = downloadingFileBean.getFileSzie();

            long currentBytes = downloadingFileBean.getCompleteSize();
            final File file = new File(downloadingFileBean.getDownloadingPath());

            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " content length:", fileLength);
            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " complete size:", currentBytes);
            // An unknown or zero length is reported through deliverException, but the copy still
            // goes ahead and the total size is left unchanged.
            if (fileLength <= 0) {
                DlLog.e(TAG, downloadingFileBean.getFileName(), " error content length:", fileLength);
                deliverException(downloadingFileBean);
            } else {
                currentBytes = currentBytes < 0 ? 0 : currentBytes;
                // Example: 4000000 bytes already complete and a 206 with Content-Length 6000000
                // give a total of 10000000, which is stored as the file size. After a 200 the
                // complete size is 0, so the total equals the length and no update is made.
                long totalSize = currentBytes + fileLength;
                if (totalSize > 0 && totalSize != downloadingFileBean.getFileSzie()) {
                    DlLog.log(TAG, downloadingFileBean.getFileName(), " update total size:", totalSize);
                    downloadingFileBean.setFileSize(totalSize);
                }
            }

            bis = new BufferedInputStream(is);
            // Opened in append mode so new bytes follow the partial data the Range request resumed
            // from; after a 200 the file was cleared first.
            fos = new FileOutputStream(file, true);
            int count = 0;
            long currentTime = System.currentTimeMillis();
            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " get input stream(+" + (System.currentTimeMillis() - startTime), ")");
            long now;
            // 上次回调时的已下载长度，用于计算速度
            long lastBytes = currentBytes;
            while (true) {
                // Abort is checked before each read. It returns 1001 with code 10017 and records
                // the download time.
                if (!isRunning()) {
                    DlLog.log(TAG, downloadingFileBean.getFileName(), " is abort while write stream to file");
                    downloadingFileBean.setErrorCode("10017");
                    // 统计下载耗时
                    statisticDownloadTime(downloadingFileBean);
                    return 1001;
                }
                now = System.currentTimeMillis();
                // Fills the rest of the buffer, starting at count. Data is written to the file in
                // full 16 KB blocks, at each progress report, and as the remainder at end of stream.
                int realReadLen = bis.read(buffer, count, DOWNLOAD_BUFFER_SIZE - count);// 阻塞数据读取
                // At end of stream the partial block is flushed. Only when a callback exists is
                // the final complete size stored, reported and the download time recorded, before
                // 1000 is returned.
                if (realReadLen == -1) {
                    if (count > 0) {
                        fos.write(buffer, 0, count);
                    }
                    if (httpCallback != null) {
                        downloadingFileBean.setCompleteSize(currentBytes);
                        httpCallback.onDataChanged(downloadingFileBean);
                        // 统计下载耗时
                        statisticDownloadTime(downloadingFileBean);
                    }
                    return 1000;
                }

                // 更新已下载数据长度及其他数据
                currentBytes += realReadLen;
                // 续传文件写操作
                count += realReadLen;
                // Example: with count at 10000 and a read of 6384, count reaches 16384 and the
                // full buffer is written. With a smaller read the bytes stay in the buffer for the
                // next read.
                if (count < DOWNLOAD_BUFFER_SIZE) {
                } else {
                    fos.write(buffer, 0, DOWNLOAD_BUFFER_SIZE);
                    count = 0;
                }
                long diffms = now - currentTime;
                // The first pass on this instance always reports; after that a report happens once
                // at least step milliseconds have passed. diffms runs only up to the timestamp
                // taken before the read, so a long blocking read counts toward the next interval.
                if (diffms >= step || isFirstCallback) {
                    if (isFirstCallback) {
                        isFirstCallback = false;
                        DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " first callback(+" + (System.currentTimeMillis() - startTime), ")");
                    }

                    currentTime = now;
                    // Bytes are scaled to seconds before the division. For example, 50000 bytes
                    // in 400 ms gives 125000, and 500 bytes in 2000 ms gives 250.
                    long avgSpeed = diffms != 0 ? (currentBytes - lastBytes) * 1000L / diffms : 0;
                    // Buffered bytes are flushed before the report, so every byte counted in
                    // currentBytes has been handed to the file stream when the complete size is
                    // set.
                    if (count > 0) {
                        fos.write(buffer, 0, count);
                        count = 0;
                    }

                    // 设置瞬时速度
                    downloadingFileBean.setSpeed(avgSpeed);
                    downloadingFileBean.setCompleteSize(currentBytes);

                    if (httpCallback != null) {
                        httpCallback.onDataChanged(downloadingFileBean);
                    }
                    // lastBytes moves only when a report is made, so the next speed covers all
                    // bytes since this report.
                    lastBytes = currentBytes;
                }
            }

        } catch (SocketTimeoutException se) {
            // Uses the same error mapping as downloadFile, here for failures during the transfer.
            // The finally block passes each stream to aux.a whatever the outcome.
            DlLog.log(TAG, downloadingFileBean.getFileName(), " download failed for:", se.getMessage());
            downloadingFileBean.setErrorCode("10010");
            downloadingFileBean.setErrorInfo(se.getMessage());
            return 1003;
        } catch (SocketException e) {
            DlLog.log(TAG, downloadingFileBean.getFileName(), " download failed for:", e.getMessage());
            downloadingFileBean.setErrorCode("10019");
            downloadingFileBean.setErrorInfo(e.getMessage());
            return 1003;
        } catch (IOException e) {
            DlLog.log(TAG, downloadingFileBean.getFileName(), " download failed for:", e.getMessage());
            downloadingFileBean.setErrorCode("10007");
            downloadingFileBean.setErrorInfo(e.getMessage());
            return 1002;
        } finally {
            aux.a(bis);
            aux.a(is);
            aux.a(fos);
        }
    }

    /**
     * Stores the milliseconds since the bean's download start through setRedirectTime, measured
     * when a 200 or 206 arrives. Beans of other types are left untouched.
     */
    private void statisticConnectTime(B downloadingFileBean) {
        if (downloadingFileBean instanceof FileDownloadObject) {
            FileDownloadObject fileDownloadObject = (FileDownloadObject) downloadingFileBean;
            long startTime = fileDownloadObject.getDownloadStartTime();
            long connectTime = System.currentTimeMillis() - startTime;
            fileDownloadObject.setRedirectTime(connectTime);
            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " connect time:", connectTime, " ms");
        }
    }

    /**
     * Stores the given count, which is recursiveTime at the time of the call, on
     * FileDownloadObject beans only.
     */
    private void statisticRedirectNum(B downloadingFileBean, int redirectNum) {
        if (downloadingFileBean instanceof FileDownloadObject) {
            FileDownloadObject fileDownloadObject = (FileDownloadObject) downloadingFileBean;

            fileDownloadObject.setRedirectNum(redirectNum);
            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " redirect num:", redirectNum);
        }
    }

    /**
     * Adds the time since the bean's download start to its accumulated download time. The speed it
     * logs is read from the bean, not computed here.
     */
    private void statisticDownloadTime(B downloadingFileBean) {
        if (downloadingFileBean instanceof FileDownloadObject) {
            FileDownloadObject fileDownloadObject = (FileDownloadObject) downloadingFileBean;
            long startTime = fileDownloadObject.getDownloadStartTime();
            long endTime = System.currentTimeMillis();
            long downloadTime = fileDownloadObject.getDownloadTime();
            // Example: a stored time of 5000 ms and a start 3000 ms ago give 8000 ms.
            downloadTime += (endTime - startTime);
            fileDownloadObject.setDownloadTime(downloadTime);
            fileDownloadObject.setDownloadStartTime(startTime);
            long avgSpeed = fileDownloadObject.getAvgSpeed();
            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " avg speed:", avgSpeed, " KB/s");
            DlLog.log(TAG, "[", downloadingFileBean.getFileName(), "]", " download time:", downloadTime, " ms");
        }
    }

    // 记录每次重定向的地址、服务器IP、时间和次序
    private void statisticRedirectTimeAndNum(B downloadingFileBean, int i) {
        // Called after the bean's URL is set to the Location target, so the entry describes the
        // hop being taken. InetAddress.getByName may block on a DNS lookup; a failed lookup is an
        // IOException that is only logged, so the redirect goes ahead without an entry.
        try {
            if (downloadingFileBean instanceof FileDownloadObject) {
                String host = InetAddress.getByName(new URI(downloadingFileBean.getDownloadUrl()).getHost())
                        .getHostAddress();// cdn ip
                FollowUpBean followupBean = new FollowUpBean();
                followupBean.setUrl(downloadingFileBean.getDownloadUrl());
                followupBean.setServerIP(host);
                followupBean.setTimestamp(System.currentTimeMillis());
                followupBean.setRedirectOrder(i);
                DlLog.log(TAG, "302 redirect info:" + followupBean.toString());
                // The list is created on first use, and later hops are appended to it in order.
                if (((FileDownloadObject) downloadingFileBean).getFollowUpBeanList() == null) {
                    List<FollowUpBean> list = new ArrayList<FollowUpBean>();
                    list.add(followupBean);
                    ((FileDownloadObject) downloadingFileBean).setFollowUpBeanList(list);
                } else {
                    ((FileDownloadObject) downloadingFileBean).getFollowUpBeanList().add(followupBean);
                }
            }
        } catch (IOException e) {
            DlException.printStackTrace(e);
        } catch (URISyntaxException e) {
            DlException.printStackTrace(e);
        }
    }

    /**
     * Long.parseLong also throws NumberFormatException for null, so a missing Content-Length gives
     * -1, just as an unparseable one does.
     */
    private static long readContentLength(HttpURLConnection connection) {
        try {
            return Long.parseLong(connection.getHeaderField("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Only FileDownloadObject beans are reported. The bean is cloned so that the 7000 error code
     * goes on the copy passed to deliverFileDownloadStat, and the live bean keeps its own code.
     */
    private void deliverException(B downloadingFileBean) {
        if (downloadingFileBean instanceof FileDownloadObject) {
            try {
                FileDownloadObject fileDownloadObject = (FileDownloadObject) ((FileDownloadObject) downloadingFileBean).clone();
                fileDownloadObject.errorCode = "7000";
                FileDownloadHelper.deliverFileDownloadStat(mContext, fileDownloadObject, 6);
            } catch (CloneNotSupportedException e) {
                DlLog.log(TAG, "deliver exception:" + e.getMessage());
            }
        }
    }
}
