/*
 * An AsyncTask that downloads one TaskBean's URL into fileDir/videoTitle on a worker thread,
 * reports a percentage about once a second, and hands the bean to the callback when the file is
 * complete. doInBackground calls downloadFile and, on success, prunes the accompaniment folder
 * before returning the bean. onPostExecute passes the bean on only when it is non-null. Failures
 * inside downloadFile call onError directly from the worker thread, not through the main thread.
 * cancel sets a flag that the copy loop checks before every read, and also cancels the AsyncTask.
 */
package org.teldetix.video.mediarecorder.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import logging.DebugLog;
import org.velreren.basecore.utils.DeviceUtil;

public class DownloadTask extends AsyncTask<TaskBean, Long, TaskBean> {

	public static final String TAG = "XDownloadTask";
	private Context context;
	private byte[] buffer;
	/**
	 * Reset to false in onPreExecute and set to true by cancel; the copy loop reads it through
	 * isStopRequested.
	 */
	private boolean cancelRequested;
	private ImplCallBack callback;
	
	public DownloadTask(Context context, ImplCallBack cb) {
		this.context = context;
		this.callback = cb;
	}
	

	@Override
	protected void onPostExecute(TaskBean result) {
		// A null result means the download did not succeed, and no callback is made here. Some
		// failure paths have already called onError, but a stop request or a short file ends
		// without any callback. A cancelled AsyncTask does not reach this method at all.
		if (result == null) {
			// 如果文件下载是ok的，是不会走到这里的，no ok executes this
			DebugLog.log(TAG, "onPostExecute #", "end error");
		} else {
			callback.onDownloadTaskFinish(result);
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onPreExecute() {
		DebugLog.log(TAG, "onPreExecute #");
		cancelRequested = false;
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		// values[0] is the percentage that downloadFile computed and passed to publishProgress.
		DebugLog.log(TAG, "onProgressUpdate #", values[0]);
		callback.onDownloadProcessChanged(values[0]);
		super.onProgressUpdate(values);
	}

	@Override
	protected TaskBean doInBackground(TaskBean... params) {
		DebugLog.log(TAG, "doInBackground #", params[0]);
		TaskBean xTaskBeanResult = null;
		boolean isDownloadSuc = false;
		// Only the first bean is downloaded; any further beans passed to execute are ignored.
		if (params[0] != null) {
			DebugLog.log(TAG, "doInBackground #", "Current XBean Start Download");
			isDownloadSuc = downloadFile(params[0]);
			if (!isDownloadSuc) {
				DebugLog.log(TAG, "doInBackground #", "isDownloadSuc:"
						+ isDownloadSuc);
			} else {
				//过一内存，去除多余的缓存文件
				evictOldestFile();
				xTaskBeanResult = params[0];
			}
		} else {
			DebugLog.log(TAG, "doInBackground #",
					"Current XBean isDownloading! Error Return!");
		}
		return xTaskBeanResult;
	}

	private boolean downloadFile(TaskBean videoTask) {

		if (videoTask == null) {
			DebugLog.log(TAG, "addBean2Task #", "error videoTask is NULL!");
			return false;
		}
		// A 16 KiB buffer is allocated on each call; the copy loop writes to disk only in blocks
		// of this size, plus a final partial block.
		buffer = new byte[1024 * 16];
		// 定义目录和存储文件
		File saveFile;
		saveFile = new File(videoTask.fileDir, videoTask.videoTitle);

		// 创建文件
		if (!saveFile.exists()) {
			File refilDir = new File(saveFile.getParent());
			if (!refilDir.exists()) {
				boolean dir = refilDir.mkdirs();
				DebugLog.log(TAG, videoTask.videoTitle + ",下载目录被删除,尝试重新创建结果：" + dir);
			}
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				DebugLog.log(TAG, "OnInfo #", videoTask.videoTitle + "error 1");
				callback.onError();
				return false;
			}

		}

		String realDownloadUrl = DownloadHelper.addDx(context,
				videoTask.realUrl);
		// 定义URL
		URL url = null;
		// A malformed URL is reported as an error before any connection is opened.
		try {
			url = new URL(realDownloadUrl);
		} catch (MalformedURLException e3) {
			e3.printStackTrace();
			callback.onError();
			return false;
		}
		// 打开连接
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.addRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("User-Agent",
					DeviceUtil.getUserAgentInfo());
			// "bytes=0-" asks for the whole file, so both 200 and 206 are accepted as success
			// below.
			connection.addRequestProperty("Range", "bytes=0-");
			// 超时设置为3秒
			connection.setConnectTimeout(3 * 1000);
			connection.setReadTimeout(3 * 1000);
			// 重定向
			connection.setInstanceFollowRedirects(true);

			// 判断是否成功访问
			int returnCode = connection.getResponseCode();
			if (!(returnCode == 200 || returnCode == 206)) {
				// Response error！
				DebugLog.log(TAG, "OnError #", videoTask.videoTitle
						+ ",下载文件网络请求失败，Error :" + returnCode);
				callback.onError();
				DebugLog.log(TAG, "OnInfo #", videoTask.videoTitle + "error 2");
				connection.disconnect();
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (connection != null) {
				connection.disconnect();
			}
			callback.onError();
			return false;
		}

		// 视频文件真实大小
		videoTask.fileSize = connection.getContentLength();
		// 检验文件是否存在，如存在，则需要看下载情况，如不完整，则删除重传，否则返回成功
		if (saveFile.exists()) {
			// An existing file at least as long as a known positive reported size is treated as
			// done and not downloaded again; otherwise it is deleted and fetched from scratch.
			if (videoTask.fileSize > 0 && saveFile.length() >= videoTask.fileSize) {
				DebugLog.log(TAG, videoTask.videoTitle + ",下载文件存在，已下完");
				connection.disconnect();
				return true;
			} else {
				saveFile.delete();
				DebugLog.log(TAG, videoTask.videoTitle + ",下载文件存在,重传");
			}
		} else {
			// 文件不存在，添加下载任务
			DebugLog.log(TAG, videoTask.videoTitle + ",下载文件不存在,添加下载任务");
		}

		DebugLog.log(TAG, "OnInfo #", videoTask.fileSize + "FlieSize");

		BufferedInputStream bis = null;
		FileOutputStream fout = null;
		InputStream urlStream = null;
		try {
			urlStream = connection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			connection.disconnect();
			callback.onError();
			return false;
		}
		if (urlStream == null) {
			DebugLog.log(TAG, "OnError #", videoTask.videoTitle
					+ ",下载文件网络连接无输入流");
			DebugLog.log(TAG, "OnInfo #", videoTask.videoTitle + "error 6");
			callback.onError();
			connection.disconnect();
			return false;
		}
		long urlSize = connection.getContentLength();
		DebugLog.log(TAG, "OnInfo #", videoTask.videoTitle + "输入流数据大小 = "
				+ urlSize);
		// A length of zero or an unknown length (-1) always ends here with onError. A response
		// without Content-Length therefore cannot be downloaded.
		if (urlSize <= 0) {
			if (videoTask.fileSize > 0 && urlSize >= videoTask.fileSize) {
				DebugLog.log(TAG, "OnSucceed #", videoTask.videoTitle
						+ ",下载完成！");
				return true;
			} else {
				// Error 下载文件大小异常
				DebugLog.log(TAG, "OnError #", videoTask.videoTitle
						+ ",下载文件大小异常");
				callback.onError();
				DebugLog.log(TAG, "OnInfo #", videoTask.videoTitle + "error 7");
				connection.disconnect();
				return false;
			}
		}
		long reallyUrlSize = 0;
		reallyUrlSize += urlSize;
		DebugLog.log(TAG, "OnInfo #", videoTask.videoTitle + "输入流数据大小 realSize = "
				+ urlSize);
		// Both lengths come from getContentLength, so they normally agree. If they differ, the
		// stream's value becomes the total used for the end-of-stream check.
		if (reallyUrlSize > 0 && reallyUrlSize != videoTask.fileSize) {
			// 有可能存在情况，本地存储的网络不能获取的总大小为0，如果输入流获取到的非0正常得，需要更新总大小
			DebugLog.log(TAG, "OnException #", videoTask.videoTitle
					+ ",更新总大小！真实总大小:" + reallyUrlSize);
			videoTask.fileSize = reallyUrlSize;
		}

		try {
			bis = new BufferedInputStream(urlStream);
			// Append mode starts at byte zero because any earlier file was deleted above.
			fout = new FileOutputStream(saveFile, true);
			int bytesRead = 0, offset = 0;
			// 计算下载进度
			long size = 0L;
			long lasttime = System.currentTimeMillis();
			// Each read fills the buffer from offset onward, so a read never goes past the buffer.
			// For example, after a 10000-byte read, the next read may return at most 6384 bytes;
			// if it returns all of them, the full 16384-byte block is written and offset goes back
			// to 0.
			while (!isStopRequested()) {
				long presenttimeNew = System.currentTimeMillis();
				bytesRead = bis.read(buffer, offset, buffer.length - offset);
				// At end of stream, the partial buffer is flushed first. The result is success
				// only if the file has reached fileSize; a file of 90000 bytes against a size of
				// 100000 returns false without calling onError.
				if (bytesRead == -1) {
					if (offset > 0) {
						fout.write(buffer, 0, offset);
					}
					if (saveFile.length() >= videoTask.fileSize) {
						videoTask.progress = 100;
						DebugLog.log(TAG, "OnInfo #", videoTask.videoTitle
								+ "下载结束 videoTask.fileSize = "
								+ videoTask.fileSize);
						DebugLog.log(TAG, "OnInfo #", videoTask.videoTitle
								+ "下载结束 saveFile.length() = "
								+ saveFile.length());
					} else {
						DebugLog.log(TAG, "OnInfo #", videoTask.videoTitle
								+ "error 10");
						return false;
					}
					return true;
				}

				// 更新进度条size
				size += bytesRead;
				long temp = presenttimeNew - lasttime;
				if (temp >= 1000) {
					// For example, 3000000 bytes out of 6000000 gives 50. The first update comes
					// only after at least one second has passed.
					videoTask.progress = (100 * size) / urlSize;
					publishProgress(videoTask.progress);
					lasttime = presenttimeNew;
				}

				if (offset + bytesRead < buffer.length) {
					offset += bytesRead;
					continue;
				}
				fout.write(buffer, 0, buffer.length);
				offset = 0;
			}
			// After a stop request the partial file stays on disk. The next attempt deletes it,
			// because its length is below the reported size.
			DebugLog.log(TAG, "videoTask.videoTitle 下载中止", "已下载：" + size);
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.log(TAG, "OnInfo #", videoTask.videoTitle + "error 8");
			callback.onError();
			return false;
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (null != urlStream) {
					urlStream.close();
				}
				if (null != fout) {
					fout.close();
				}
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.log(TAG, "OnInfo #", videoTask.videoTitle + "error 9");
				return false;
			}
		}

	}

	/**
	 * 
	 * 淘汰最早的下载文件，只保存近10个伴奏缓存
	 */
	private void evictOldestFile(){
		// At most one entry is deleted per call. With 11 or 13 entries, only the single one with
		// the oldest lastModified time is removed. earliestDate starts at the current time, so any
		// entry modified before now can be chosen.
		File fileDir2 = new File(DownloadHelper.getVideoDownloadPath(CartoonGlobalContext.getAppContext(), "accompany_folder"));
		Date earliestDate = new Date();
		if(fileDir2.listFiles().length>10){//目录下超过10首歌
			File earliestFile = fileDir2.listFiles()[0];
			for (File file : fileDir2.listFiles()) {
				Date time = new Date(file.lastModified());
				if(time.before(earliestDate)){
					earliestDate = time;
					earliestFile = file;
				}
			}
			DeleteFile(earliestFile);
		}
	}
	public void DeleteFile(File file) {

		// Directories are emptied depth-first before being deleted, because deleting a non-empty
		// directory fails.
		if (file.exists()) {

			if (file.isFile()) {
				file.delete();
			}

			else if (file.isDirectory()) {

				File files[] = file.listFiles();
				if (files == null || files.length == 0)
					file.delete();
				else {

					for (File f : files) {

						DeleteFile(f);

					}

					file.delete();

				}
			}
		}
	}

	/**
	 * 是否中途取消下载,如果有打开、关闭文件的地方，在循环的头尝试读取文件与打开文件有可能导致文件无法关闭
	 */
	private boolean isStopRequested() {
		// 状态判断
		return cancelRequested;
	}

	/**
	 * The flag is set first so the copy loop stops at its next check; cancel(true) then interrupts
	 * the worker, and AsyncTask calls onCancelled instead of onPostExecute.
	 */
	public void cancel() {
		cancelRequested = true;
		super.cancel(true);
	}

	/**
	 * 下载状态回调接口
	 *
	 */
	public interface ImplCallBack {
		/**
		 * onDownloadTaskFinish and onDownloadProcessChanged arrive through onPostExecute and
		 * onProgressUpdate on the main thread. onError is called from the worker thread.
		 */
		public void onDownloadTaskFinish(TaskBean tb);

		public void onDownloadProcessChanged(long cp);

		public void onError();
	}

}
