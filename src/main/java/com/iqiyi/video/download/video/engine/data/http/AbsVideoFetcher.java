/*
 * Downloads a resumable file over HTTP into a task's downloading path, and also offers helpers
 * that fetch a stream, a byte array or a size from a URL. downloadFile builds the URL and opens a
 * GET whose Range starts at the current length of the partial file. dispatchResponse then does one
 * of three things: it retries a redirect or 416 through the subclass's downloadFileRecursive, it
 * records an error, or it hands a 200/206 to downloadFileInner, which appends to the file and
 * reports progress. Errors are written onto the task as string codes, while the methods return an
 * integer result where 1000 means success. Fields set in downloadFile are reused by the recursive
 * calls, and setRunning(false) from another thread stops the copy loop.
 */
package com.iqiyi.video.download.video.engine.data.http;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.velreren.baselib.utils.device.DeviceUtil;

import util3.FileUtils2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.SSLException;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.DownloadInfo;

import app.network4.NetworkTypeUtils;

import logging.Logger2;

/**
 * 类说明:视频文件下载类
 *
 */
public abstract class AbsVideoFetcher<T extends DownloadInfo> {
	public static final String TAG = HttpVideoFetcher.class.getSimpleName();

	/**
	 * 文件下载缓存长度
	 */
	private static final int DOWNLOAD_BUFFER_LENGTH = 1024 * 16;
	protected Context mContext;
	protected VideoProgressCallback<T> mCallback;
	/**
	 * Minimum number of milliseconds between progress callbacks, compared with the elapsed time
	 * measured inside downloadFileInner.
	 */
	protected long mInterval;
	/**
	 * Counts redirect and 416 retries. Because it is a field, it keeps growing across the
	 * recursive calls, and each of those branches gives up once it reaches 20.
	 */
	protected int mRecursiveTime = 0;
	/**
	 * Time the current downloadFile call began, used only for the elapsed-time text in logs.
	 */
	protected long mStartTime = 0;
	/**
	 * Volatile because setRunning may be called from another thread; the copy loop reads it before
	 * every read.
	 */
	protected volatile boolean mIsRunning = true;
	/**
	 * Makes the first loop pass report progress at once; nothing in this class sets it back to
	 * true after it is cleared.
	 */
	protected boolean mFirstCallback = true;

	public AbsVideoFetcher(Context context) {
		mContext = context;
	}

	/**
	 * 判断下载是否仍在运行
	 */
	public boolean isRunning() {
		return mIsRunning;
	}

	/**
	 * 设置运行状态，传入false时中断下载
	 */
	public void setRunning(boolean running) {
		this.mIsRunning = running;
	}

	/**
	 * Returns a task-specific user agent only for FileDownloadObject tasks and an empty string
	 * otherwise, which assembleConnection treats as no override.
	 */
	protected String getUserAgent(T task) {
		String userAgent = "";
		if (task instanceof FileDownloadObject) {
			FileDownloadObject downloadObject = (FileDownloadObject) task;
			userAgent = downloadObject.getUserAgent();
		}
		return userAgent;
	}

	/**
	 * Must run before the connection is opened, because request headers cannot be added once
	 * getResponseCode has connected; both timeouts are 30 seconds.
	 */
	private void appendCommonParams(HttpURLConnection urlConnection) throws Exception {
		urlConnection.setRequestMethod("GET");
		urlConnection.addRequestProperty("Connection", "Keep-Alive");
		urlConnection.setRequestProperty("User-Agent", DeviceUtil.getDeviceDescription());
		urlConnection.setConnectTimeout(30000);
		urlConnection.setReadTimeout(30000);
		urlConnection.addRequestProperty("qyid", QyContext.getQiyiId(mContext));
		urlConnection.addRequestProperty("NetType", NetworkTypeUtils.getNetworkTypeName(mContext));
		urlConnection.setInstanceFollowRedirects(true);
		FileDownloadHelper.addTrafficParamsToHeader(mContext, urlConnection, false);
	}

	/**
	 * Resumes from the bytes already on disk: a 1,048,576-byte partial file gives the header
	 * bytes=1048576-, and a missing file has length 0, so the request starts at the beginning.
	 */
	private HttpURLConnection assembleConnection(T task, URL url) throws Exception {
		HttpURLConnection urlConnection = createHttpUrlConnection(url);
		appendCommonParams(urlConnection);
		File tmpFile = new File(task.getDownloadingPath());
		long param = tmpFile.length();
		String userAgent = getUserAgent(task);
		if (TextUtils.isEmpty(userAgent)) {
			urlConnection.setRequestProperty("User-Agent", DeviceUtil.getDeviceDescription());
		} else {
			urlConnection.setRequestProperty("User-Agent", userAgent);
		}
		// 设置文件长度范围
		urlConnection.addRequestProperty("Range", "bytes=" + param + "-");
		// Overrides the true set in appendCommonParams so that 3xx responses reach
		// dispatchResponse, which counts them and retries with the Location URL.
		urlConnection.setInstanceFollowRedirects(false);
		return urlConnection;
	}

	/**
	 * Used by the helper methods; a null or empty range sends no Range header, so the server is
	 * asked for the whole resource.
	 */
	private HttpURLConnection assembleConnectionWithRange(URL url, String range) throws Exception {
		HttpURLConnection urlConnection = createHttpUrlConnection(url);
		appendCommonParams(urlConnection);
		if (!TextUtils.isEmpty(range)) {
			urlConnection.addRequestProperty("Range", range);
		}
		return urlConnection;
	}

	private HttpURLConnection createHttpUrlConnection(URL url) throws Exception{
		return (HttpURLConnection)url.openConnection();
	}

	/**
	 * Returns -1 when the header is missing or is not a number; surrounding spaces are trimmed
	 * before parsing.
	 */
	private long parseContentLength(HttpURLConnection urlConnection) {
		String value = urlConnection.getHeaderField("Content-Length");
		try {
			return value == null ? -1 : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Builds an open or closed byte range: (-1, any) gives an empty string, (100, -1) and (100,
	 * 50) give bytes=100-, and (100, 200) gives bytes=100-200.
	 */
	private String assembleRange(long startPosition, long endPosition) {
		StringBuilder rangeBuilder = new StringBuilder();
		if (startPosition == -1) {
			return rangeBuilder.toString();
		}
		rangeBuilder.append("bytes=").append(startPosition).append("-");

		if (endPosition == -1) {
			return rangeBuilder.toString();
		}

		if (endPosition <= startPosition) {
			return rangeBuilder.toString();
		}

		rangeBuilder.append(endPosition);
		return rangeBuilder.toString();
	}

	/**
	 * Returns null on a malformed URL so that each helper can answer with its own failure value.
	 */
	private URL assembleUrl(String url) {
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Rewrites the URL through compatUrl and stores the result on the task, so later retries and
	 * logs use the rewritten form; a malformed URL sets error code 10006 and returns null.
	 */
	protected URL assembleUrl(T task) {
		try {
			Logger2.log(TAG, formatId(task), " orignal url：" + task.getDownloadUrl());
			String attachUrl = FileDownloadHelper.compatUrl(task.getDownloadUrl());
			task.setDownloadUrl(attachUrl);
			URL url = new URL(attachUrl);
			return url;
		} catch (MalformedURLException e) {
			task.setErrorCode("10006");
			return null;
		}
	}

	/**
	 * 下载文件
	 *
	 * @param task 下载任务信息
	 * @param interval 回调间隔时间
	 * @param callback 下载回调方法
	 * @return 失败时返回下载错误码, 成功时返回1000
	 */
    public int downloadFile(T task, long interval, VideoProgressCallback<T> callback) {
        Logger2.log(TAG, formatId(task), " download by " + getClass().getSimpleName() + " begin***");
        // These fields are read again by dispatchResponse and downloadFileInner, and redirects
        // pass them on to downloadFileRecursive.
        mStartTime = System.currentTimeMillis();
        mInterval = interval;
        mCallback = callback;
        URL url = assembleUrl(task);
        // The task's error code has already been set by assembleUrl.
        if (url == null) {
            return 1001;
        }

        int responseCode;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = assembleConnection(task, url);
            responseCode = getResponseCode(task, urlConnection);
            return dispatchResponse(task, urlConnection, responseCode);
        } catch (Exception e) {
            return dispatchException(task, e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
	}

    /**
     * Calling getResponseCode sends the request, so connect, socket and SSL failures surface here
     * as exceptions that downloadFile passes to dispatchException.
     */
    protected int getResponseCode(T task, HttpURLConnection urlConnection) throws Exception {
	    int responseCode = urlConnection.getResponseCode();
        Logger2.log(TAG, formatId(task), " download url:", task.getId());
        Logger2.log(TAG, formatId(task), " filepath:", task.getDownloadPath());
        Logger2.log(TAG, formatId(task), " response code:", responseCode);
        Logger2.log(TAG, formatId(task), " http response" + formatTime(mStartTime));
	    return responseCode;
    }

    protected int dispatchResponse(T task, HttpURLConnection urlConnection, int responseCode) {
        switch (responseCode) {
            // Redirects are followed by hand because assembleConnection turns off automatic
            // following. The Location URL replaces the task URL, and the next pass rebuilds the
            // Range from the file length.
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
                Logger2.log(TAG, formatId(task), " download file return code:302");
                String targetUrl = urlConnection.getHeaderField("Location");
                if (TextUtils.isEmpty(targetUrl)) {
                    task.setErrorCode("10014");
                    return 1002;
                }
                // This limit is shared with the 416 branch, so 20 retries of either kind in total
                // end the download.
                if (mRecursiveTime >= 20) {
                    task.setErrorCode("10013");
                    Logger2.log(TAG, formatId(task), " download file 302 redirect exceed max times");
                    return 1002;
                }
                mRecursiveTime++;
                task.setDownloadUrl(targetUrl);
                Logger2.logVerbose(TAG, formatId(task), " recursive time:", mRecursiveTime);
                urlConnection.disconnect();
                return downloadFileRecursive(task, mInterval, mCallback);
            case 408:
                Logger2.log(TAG, formatId(task), " download file return code:408");
                task.setErrorCode("10021");
                return 1003;
            // getResponseCode returns -1 when no valid HTTP status can be read from the response.
            case -1:
                Logger2.log(TAG, formatId(task), " download file return code:-1");
                task.setErrorCode("10020");
                return 1003;
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_PARTIAL:
                // A 200 means the server ignored the Range and is sending the whole file, so the
                // partial file and the complete size are cleared before appending.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    task.setCompleteSize(0);
                    FileDownloadHelper.clearFile(task.getDownloadingPath());
                }
                // For a 206, Content-Length covers only the bytes still to come, and
                // downloadFileInner adds the complete size to it.
                task.setFileSize(parseContentLength(urlConnection));
                return downloadFileInner(task, urlConnection);
            // The requested start is outside what the server accepts, so the partial file is
            // cleared and the download is retried from there.
            case 416:
                Logger2.log(TAG, formatId(task), " download file return code:416");
                task.setErrorCode("10015");
                task.setCompleteSize(0);
                FileDownloadHelper.clearFile(task.getDownloadingPath());
                if (mRecursiveTime >= 20) {
                    Logger2.log(TAG, formatId(task), " download file 416 exceed max times");
                    return 1001;
                }

                mRecursiveTime++;
                Logger2.log(TAG, formatId(task), " recursive time: = ", mRecursiveTime);
                urlConnection.disconnect();
                return downloadFileRecursive(task, mInterval, mCallback);
            default:
                // Any other code ends the download with 1001 and an error code that carries the
                // HTTP status, for example 10016-404.
                task.setErrorCode("10016-" + responseCode);
                break;
        }
        return 1001;
    }

    /**
     * Order matters: SocketException and SSLException are both IOExceptions, so they must be
     * tested before the IOException branch. Timeouts and socket errors return 1003, SSL errors
     * 1004, other I/O errors 1002 and anything else 1001.
     */
    protected int dispatchException(T task, Exception e) {
        int errorCode;
        if (e instanceof SocketTimeoutException) {
            errorCode = 1003;
            Logger2.log(TAG, formatId(task), " get response code failed for:", e.getMessage());
            task.setErrorCode("10010");
            task.setErrorInfo(e.getMessage());
        } else if (e instanceof SocketException) {
            errorCode = 1003;
            Logger2.log(TAG, formatId(task), " get response code failed for:", e.getMessage());
            task.setErrorCode("10019");
            task.setErrorInfo(e.getMessage());
        } else if (e instanceof SSLException) {
            errorCode = 1004;
            Logger2.log(TAG, formatId(task), " get response code failed for:", e.getMessage());
            task.setErrorCode("10012");
            task.setErrorInfo(e.getMessage());
        } else if (e instanceof IOException) {
            errorCode = 1002;
            Logger2.log(TAG, formatId(task), " get response code failed for:", e.getMessage());
            e.printStackTrace();
            task.setErrorCode("10007");
            task.setErrorInfo(e.getMessage());
        } else {
            errorCode = 1001;
            Logger2.log(TAG, formatId(task), " get response code failed for:", e.getMessage());
            e.printStackTrace();
            task.setErrorCode("10022");
            task.setErrorInfo(e.getMessage());
        }
        return errorCode;
    }

    /**
     * Called when a redirect or a 416 needs another attempt; the subclass decides how to restart.
     */
    abstract int downloadFileRecursive(T task, long interval, VideoProgressCallback<T> callback);

	/**
	 * 读取响应数据并追加写入下载中的文件
	 */
	protected int downloadFileInner(T task, HttpURLConnection urlConnection) {
		InputStream inputStream = null;
		BufferedInputStream bufferedInputStream = null;
		FileOutputStream fileStream = null;
		try {
			// Records the URL the connection ended on.
			if (urlConnection.getURL() != null) {
				task.setDownloadUrl(urlConnection.getURL().toString());
				Logger2.log(TAG, formatId(task), " connection url:" + task.getDownloadUrl());
			}

			inputStream = urlConnection.getInputStream();
			if (inputStream == null) {
				Logger2.log(TAG, formatId(task), " input stream is null");
				return 1002;
			}
			// Clears any error code left from earlier attempts before data starts flowing.
			task.setErrorCode("");
			byte[] buffer = new byte[DOWNLOAD_BUFFER_LENGTH];
			int length;
			long rate = 0;
			long rateTime = 0;
			long rateBegin = 0;
			long rateEnd = 0;
			long totalReadSize = 0;
			long completeSize = task.getCompleteSize();
			long contentLength = task.getFileSzie();
			int bufLength = 0;
			File downloadFile = new File(task.getDownloadingPath());
			Logger2.log(TAG, formatId(task), " content length:", contentLength);
			Logger2.log(TAG, formatId(task), " complete size:", completeSize);
			// Turns the remaining length into the total: with 1,000,000 bytes already saved and a
			// Content-Length of 4,000,000, the task size becomes 5,000,000. After a 200 the
			// complete size is 0, so the total equals Content-Length.
			if (contentLength > 0) {
				if (completeSize < 0) {
					completeSize = 0;
				}
				contentLength = contentLength + completeSize;
				if (contentLength > 0 && contentLength != task.getFileSzie()) {
					Logger2.log(TAG, formatId(task), " update total size:", contentLength);
					task.setFileSize(contentLength);
				}
			}

			bufferedInputStream = new BufferedInputStream(inputStream);
			// Opens the file in append mode so that new bytes follow the existing partial file.
			fileStream = new FileOutputStream(downloadFile, true);
			rateBegin = System.currentTimeMillis();
			// totalReadSize holds the complete size at the last report, so the speed counts only
			// the bytes read since then.
			totalReadSize = completeSize;
			Logger2.log(TAG, formatId(task), " get input stream " + formatTime(mStartTime));
			while (true) {
				// Writes the buffered bytes before stopping, so the file holds everything read so
				// far and the next Range resumes after it.
				if (!isRunning()) {
					Logger2.log(TAG, formatId(task), " is abort while write stream to file");
					if (bufLength > 0) {
						fileStream.write(buffer, 0, bufLength);
					}
					task.setErrorCode("10017");
					return 1001;
				}
				// The time is taken before the read, so the time spent in a blocking read counts
				// toward the next interval.
				rateEnd = System.currentTimeMillis();
                // Reads fill the rest of the buffer, so disk writes happen in whole 16 KB chunks,
                // at each progress report and at the end.
                length = bufferedInputStream.read(buffer, bufLength, DOWNLOAD_BUFFER_LENGTH - bufLength);
                if (length == -1) {
                    break;
                }
                completeSize += length;
                bufLength += length;
                // Each read is capped at the room left in the buffer, so bufLength reaches exactly
                // 16384 here and never goes past it.
                if (bufLength >= DOWNLOAD_BUFFER_LENGTH) {
                    bufLength = 0;
                    fileStream.write(buffer, 0, DOWNLOAD_BUFFER_LENGTH);
                }
                rateTime = rateEnd - rateBegin;

                // With mInterval set to 1000, progress is reported about once a second, plus once
                // on the very first pass.
                if (rateTime >= mInterval || mFirstCallback) {
                    if (mFirstCallback) {
                        mFirstCallback = false;
                        Logger2.log(TAG, formatId(task), " first callback to ui " + formatTime(mStartTime));
                    }
                    rate = 0;
                    // Speed in bytes per second, for example 32768 bytes over 500 ms gives 65536.
                    // The multiply happens before the division.
                    if (rateTime != 0) {
                        rate = (completeSize - totalReadSize) * 1000 / rateTime;
                    }
                    // The buffer is written before reporting, so the file on disk holds the
                    // complete size that is given to the callback.
                    if (bufLength > 0) {
                        fileStream.write(buffer, 0, bufLength);
                        bufLength = 0;
                    }
                    task.setSpeed(rate);
                    task.setCompleteSize(completeSize);
                    if (mCallback != null) {
                        mCallback.onDataChanged(task);
                    }
                    totalReadSize = completeSize;
                    rateBegin = rateEnd;
                }
            }
            // Writes the tail that is still buffered after the end of the stream.
            if (bufLength > 0) {
                fileStream.write(buffer, 0, bufLength);
            }

            // The final complete size and callback are set only when a callback exists, but
            // success is returned either way.
            if (mCallback != null) {
                task.setCompleteSize(completeSize);
                mCallback.onDataChanged(task);
                Logger2.log(TAG, formatId(task), " download complete by " + getClass().getSimpleName(), formatTime(mStartTime));
            }
            return 1000;
		} catch (Exception e) {
			return dispatchExceptionInner(task, e);
		} finally {
			// Closes the wrapper, the underlying stream and the file whether the loop finished,
			// stopped or failed.
			FileUtils2.closeQuietly(bufferedInputStream);
			FileUtils2.closeQuietly(inputStream);
			FileUtils2.closeQuietly(fileStream);
		}
	}

    /**
     * Maps errors the same way as dispatchException but has no SSL branch, so an SSLException
     * during the transfer falls into the IOException case and returns 1002 with error code 10007.
     */
    protected int dispatchExceptionInner(T task, Exception e) {
        int errorCode;
        if (e instanceof SocketTimeoutException) {
            errorCode = 1003;
            Logger2.log(TAG, formatId(task), " download failed for:", e.getMessage());
            task.setErrorCode("10010");
            task.setErrorInfo(e.getMessage());
        } else if (e instanceof SocketException) {
            errorCode = 1003;
            Logger2.log(TAG, formatId(task), " download failed for:", e.getMessage());
            task.setErrorCode("10019");
            task.setErrorInfo(e.getMessage());
        } else if (e instanceof IOException) {
            errorCode = 1002;
            Logger2.log(TAG, formatId(task), " download failed for:", e.getMessage());
            e.printStackTrace();
            task.setErrorCode("10007");
            task.setErrorInfo(e.getMessage());
        } else {
            errorCode = 1001;
            Logger2.log(TAG, formatId(task), " download failed for:", e.getMessage());
            e.printStackTrace();
            task.setErrorCode("10022");
            task.setErrorInfo(e.getMessage());
        }
        return errorCode;
    }

    /**
     * Log prefix built from the task's file name.
     */
    protected String formatId(T task) {
		return FileDownloadHelper.getFormatTag(task.getFileName());
	}

	protected String formatTime(long timeBegin) {
		return FileDownloadHelper.getFormatTime(timeBegin);
	}

	/**
	 * The length argument is used as the range end position, not a byte count. The connection is
	 * disconnected in finally only when no stream is returned.
	 */
	public InputStream getInputStream(String url, long from, long length) throws IOException {
		// Returns null instead of throwing for a bad URL, a status other than 200/206, or any
		// exception, so callers must check for null.
		URL urlObj = assembleUrl(url);
		if (urlObj == null) {
			return null;
		}
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		try {
			urlConnection = assembleConnectionWithRange(urlObj, assembleRange(from, length));
			int code = urlConnection.getResponseCode();
			Logger2.log(TAG, "connection url:", url, ":", code);
			switch (code) {
				case HttpURLConnection.HTTP_OK:
				case HttpURLConnection.HTTP_PARTIAL:
					inputStream = urlConnection.getInputStream();
					break;
				default:
					inputStream = null;
					break;
			}
			return inputStream;
		} catch (Exception e) {
			Logger2.log(TAG, "get input stream,exception:", e.getMessage());
			return null;
		} finally {
			if (urlConnection != null && inputStream == null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Reads the whole body into memory without a Range header. It returns null for a bad URL, a
	 * status other than 200/206, or an error, and always disconnects.
	 */
	public byte[] getByteStream(String url) {
		URL urlObj = assembleUrl(url);
		if (urlObj == null) {
			return null;
		}
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = assembleConnectionWithRange(urlObj, null);
			int code = urlConnection.getResponseCode();
			Logger2.log(TAG, "get byte stream,url:", url, ":", code);
			byte[] bytes;
			switch (code) {
				case HttpURLConnection.HTTP_OK:
				case HttpURLConnection.HTTP_PARTIAL:
					InputStream inputStream = urlConnection.getInputStream();
					bytes = FileDownloadHelper.inputStrem2Byte(inputStream);
					break;
				default:
					bytes = null;
					break;
			}
			return bytes;
		} catch (Exception e) {
			Logger2.log(TAG, "get byte stream exception:", e.getMessage());
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Returns -1 on a bad URL, an error, or a non-200/206 code. The size is also -1
	 * when the length is unknown.
	 */
	public long getFileSize(String url) {
		URL urlObj = assembleUrl(url);
		if (urlObj == null) {
			return -1;
		}
		HttpURLConnection urlConnection = null;
		try {
			// No Range header is sent, so Content-Length normally covers the whole resource.
			urlConnection = assembleConnectionWithRange(urlObj, null);
			int code = urlConnection.getResponseCode();
			Logger2.log(TAG, "get file size,url:", url, ":", code);
			long fileSize = -1;
			switch (code) {
				case HttpURLConnection.HTTP_OK:
				case HttpURLConnection.HTTP_PARTIAL:
					fileSize = parseContentLength(urlConnection);
					break;
			}
			return fileSize;
		} catch (Exception e) {
			Logger2.log(TAG, "get file size,exception:", e.getMessage());
			return -1;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
}
