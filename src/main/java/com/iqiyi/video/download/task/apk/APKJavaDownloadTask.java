/*
 * Downloads an APK over HTTP into a local file on a background async task, resuming from the
 * file's current length through a Range header. The outer executor's onStart creates and runs one
 * inner task; onPause and onAbort cancel it and drop the reference, and both end callbacks clear
 * it so that a later start builds a fresh one. The inner task checks free space, URL and path
 * before it runs, then retries the transfer up to thirty times, writing an error code onto the
 * shared bean whenever an attempt fails. Its result chooses between endSuccess and endError, and
 * success requires fileSize to be positive and equal to completeSize.
 */
package com.iqiyi.video.download.task.apk;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.utils.BaseAsyncTask;
import com.iqiyi.video.download.utils.DownloadHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;

import logging.Logger2;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.video.module.download.exbean.DownloadAPK;

public class APKJavaDownloadTask extends XBaseTaskExecutor<DownloadAPK>
{
	public static final String TAG = "APKJavaDownloadTask";
	/**
	 * The same size serves as the free-space threshold in onPreExecute, the read buffer and the
	 * chunk written to disk.
	 */
	private static final int BUFF_SIZE = 128 * 1024;//更改缓冲区为128KB
	/**
	 * Used for both the connect and read timeouts, in milliseconds.
	 */
	private static final int HTTP_TIME_OUT = 20000;
	//网络异常情况下尝试执行任务的次数
	private static final int RETRY_TIMES = 30;
	//每多少ms更新一次下载速度
	private static final int TIME_UPDATE_SPEED = 2000;
	/**
	 * Holds the running inner task, or null when none is running; while it is non-null, onStart
	 * refuses to launch a second one.
	 */
	private DownloadTaskForJava mApkTask;
	Context mContext;

	public APKJavaDownloadTask(Context context, DownloadAPK bean)
	{
		// The bean's status is passed as the priority.
		this(context, bean, bean.getStatus());
	}

	public APKJavaDownloadTask(Context context, DownloadAPK bean, int priority)
	{
		super(bean, priority);
		mContext = context;
	}

	@Override
	protected boolean onStart()
	{
		Logger2.log(TAG, (Object) "APKJavaDownloadTask-->onStart");
		boolean isSuccess = false;
		// A task already in flight makes onStart return false without starting anything.
		if (null != mApkTask)
		{
			Logger2.log(TAG, (Object) "DownloadTaskForJava-->onStart->mApkTask is not null!");
		}
		else
		{
			try
			{
				mApkTask = new DownloadTaskForJava(getBean());
				mApkTask.execute();
				isSuccess = true;
				Logger2.log(TAG, (Object) "DownloadTaskForJava-->onStart->Success!");
			}
			catch (Exception e)
			{
				if(Logger2.isDebug()){
					e.printStackTrace();
				}
				isSuccess = false;
				Logger2.log(TAG, (Object) "DownloadTaskForJava-->onStart->fail!");
			}
		}
		return isSuccess;
	}

	/**
	 * 暂停
	 */
	@Override
	protected boolean onPause()
	{
		Logger2.log(TAG, (Object) "APKJavaDownloadTask-->onPause");
		if (null == mApkTask)
		{
			Logger2.log(TAG, (Object) "DownloadTaskForJava-->onPause->mApkTask is null!");
		}
		else
		{
			// 取消任务
			mApkTask.cancel(true);
			mApkTask = null;
			Logger2.log(TAG, (Object) "DownloadTaskForJava-->onPause->Success!");
		}
		// Returns true even when there was nothing to cancel.
		return true;
	}

	/**
	 * 取消
	 */
	@Override
	protected boolean onAbort()
	{
		Logger2.log(TAG, (Object) "APKJavaDownloadTask-->onAbort");
		if (null != mApkTask)
		{
			// 取消任务
			mApkTask.cancel(true);
			mApkTask = null;
		}
		return true;
	}

	/**
	 * 下载任务成功完成
	 */
	@Override
	protected boolean onEndSuccess()
	{
		Logger2.log(TAG, (Object) "APKJavaDownloadTask-->onEndSuccess");
		mApkTask = null;
		return true;
	}

	/**
	 * 下载出错
	 */
	@Override
	protected boolean onEndError(String errorCode, boolean enableRetry)
	{
		Logger2.log(TAG, (Object) ("APKJavaDownloadTask-->onEndError" + errorCode));
		DownloadAPK bean = getBean();
		bean.errorCode = errorCode;
		// Clearing the reference lets the next onStart create a new inner task.
		mApkTask = null;
		return true;
	}

	@Override
	public long getCompleteSize()
	{
		return getBean().getCompleteSize();
	}

	/**
	 * 执行下载任务的操作
	 */
	public class DownloadTaskForJava extends BaseAsyncTask<Void, Void, Boolean>
	{
		/**
		 * 执行下载的实体
		 */
		private DownloadAPK mDownloadApk;

		public DownloadTaskForJava(DownloadAPK apk)
		{
			super();
			mDownloadApk = apk;
			// Clears any code left by an earlier run, because onPostExecute falls back to ERROR_6
			// only when errorCode is empty.
			mDownloadApk.errorCode = "";
		}
		@Override
		public boolean onPreExecute(){
			Logger2.log(TAG, (Object) (mDownloadApk.getId()+":onPreExecute"));
			boolean onPreExecuteState = true;
			/* 判断容量是否已满 */
			Logger2.log(TAG, (Object) "检测容量是否已满？");
			// The checks run in order: space, then URL, then path, and the first one that fails
			// ends the task with its code. An empty path gives a null file, so the space check is
			// skipped and ERROR_10 follows when the URL is present.
			File tempFile = TextUtils.isEmpty(mDownloadApk.filePath) ? null : new File(mDownloadApk.filePath);
			String parF = tempFile == null ? null : tempFile.getParent();
			if(tempFile != null && DownloadHelper.isFull(parF, BUFF_SIZE)){
				Logger2.log(TAG, (Object) "存储已满，无法下载...");
				APKJavaDownloadTask.this.endError("ERROR_2", true);
				onPreExecuteState = false;
			}else if(TextUtils.isEmpty(mDownloadApk.downloadUrl)){
				Logger2.log(TAG, (Object) "游戏下载地址为空");
				APKJavaDownloadTask.this.endError("ERROR_9",true); //游戏下载地址为空
				onPreExecuteState = false;
			}else if(TextUtils.isEmpty(mDownloadApk.filePath)){
				Logger2.log(TAG, (Object) "游戏存储文件夹地址为空");
				APKJavaDownloadTask.this.endError("ERROR_10", true);//游戏存储文件夹地址为空
				onPreExecuteState = false;
			}
			return onPreExecuteState;
		}
		@Override
		public Boolean doInBackground(Void[] params)
		{
			boolean hasError = false;
			try
			{
				if (!isCancelled())
				{
					makeDownloadWithRetries();
				}
			}
			catch (Exception e)
			{
				hasError = true;
				Logger2.log(TAG, (Object) ("游戏下载异常信息:" + e.getMessage() + "errorCode:" + mDownloadApk.errorCode));
			}
			// The Boolean result means "has error", not success.
			return hasError;
		}

		@Override
		public void onPostExecute(Boolean hasError)
		{
			if (!hasError)
			{
				// With fileSize 5000000 and completeSize 5000000 this ends in success; with
				// fileSize 0 it ends with ERROR_6 even though no exception occurred.
				if (mDownloadApk.fileSize > 0 && mDownloadApk.completeSize == mDownloadApk.fileSize)
				{
					Logger2.log(TAG, (Object) ("DownloadTaskForJava is Succes,and apk Name:" + mDownloadApk.fileName));
					APKJavaDownloadTask.this.endSuccess();
				}
				else
				{
					Logger2.log(TAG, (Object) ("DownloadTaskForJava is Fail!,and apk Name:" + mDownloadApk.fileName));
					if (TextUtils.isEmpty(mDownloadApk.errorCode))
					{
						mDownloadApk.errorCode = "ERROR_6";
					}
					APKJavaDownloadTask.this.endError(mDownloadApk.errorCode, true);
				}
			}
			else
			{
				APKJavaDownloadTask.this.endError(mDownloadApk.errorCode, true);
			}
		}

		@Override
		public void onCancel(Boolean result)
		{
			Logger2.log(TAG, (Object) "DownloadTaskForJava -->onCancel!!");
		}

		/**
		 * Each call to makeDownload counts as one attempt, whether it returns false or throws. The
		 * first true return ends the loop. Once thirty attempts are used up, or the task is
		 * cancelled, the method throws a ConnectException whose cause is the last exception
		 * caught, and doInBackground reports that as an error.
		 */
		private void makeDownloadWithRetries() throws ConnectException
		{
			int timesTried = 0;
			Exception exception = null;
			while (timesTried < RETRY_TIMES && !isCancelled())
			{
				try
				{
					timesTried++;
					Logger2.log(TAG, (Object) ("开始第" + timesTried + "次执行下载任务"));
					if (makeDownload())
					{
						Logger2.log(TAG, (Object) ("成功结束第" + timesTried + "次执行下载任务"));
						return;
					}
					else
					{
						Logger2.log(TAG, (Object) ("失败结束第" + timesTried + "次执行下载任务"));
					}
				}
				catch (ConnectException e)
				{
					exception = e;
					// The network state separates a reachable-network failure (ERROR_1) from a
					// disconnected device (ERROR_4).
					if (NetworkStatus.OFF != NetworkUtils.getNetworkStatus(APKJavaDownloadTask.this.mContext))
					{
						mDownloadApk.errorCode = "ERROR_1";
					}
					else
					{
						// 网络断开
						mDownloadApk.errorCode = "ERROR_4";
					}
					getExceptionInfo("ConnectException", exception);
					Logger2.log(TAG, (Object) ("下载文件发生异常类型ConnectException:" + mDownloadApk.errorCode));
				}
				catch (SocketException e)
				{
					exception = e;
					if (NetworkStatus.OFF != NetworkUtils.getNetworkStatus(APKJavaDownloadTask.this.mContext))
					{
						mDownloadApk.errorCode = "ERROR_1";
					}
					else
					{
						mDownloadApk.errorCode = "ERROR_4";
					}
					getExceptionInfo("SocketException", exception);
					Logger2.log(TAG, (Object) ("下载文件发生异常类型SocketException:" + mDownloadApk.errorCode));
				}
				catch (UnknownHostException e)
				{
					exception = e;
					if (NetworkStatus.OFF != NetworkUtils.getNetworkStatus(APKJavaDownloadTask.this.mContext))
					{
						mDownloadApk.errorCode = "ERROR_1";
					}
					else
					{
						mDownloadApk.errorCode = "ERROR_4";
					}
					getExceptionInfo("UnknownHostException", exception);
					Logger2.log(TAG, (Object) ("下载文件发生异常类型UnknownHostException:" + mDownloadApk.errorCode));
				}
				catch (Exception e)
				{
					// Any other failure, such as an IOException from creating or writing the file,
					// is recorded as ERROR_3.
					exception = e;
					Logger2.log(TAG, (Object) "下载文件发生异常类型:ERROR_3");
					mDownloadApk.errorCode = "ERROR_3";
					getExceptionInfo("Exception", exception);
					Logger2.log(TAG, (Object) ("下载文件发生异常:" + e.getMessage()));
				}
			}
			ConnectException cause = new ConnectException();
			cause.initCause(exception);
			throw cause;
		}

		/**
		 * Returns true when the file is complete or the task is cancelled, and false on a bad
		 * status or an unusable length. I/O failures are thrown so the retry loop can classify
		 * them.
		 */
		private boolean makeDownload() throws Exception
		{
			if (null == mDownloadApk)
			{
				return true;
			}

			File file = new File(mDownloadApk.filePath);
			if (!file.exists())
			{
				File parentDir = new File(file.getParent());
				// Directories are created only when the parent is missing. A failing createNewFile
				// throws into the retry loop.
				if (!parentDir.exists() && parentDir.mkdirs())
				{
					Logger2.log(TAG, (Object) "创建下载apk的保存目录成功！");
				}
				file.createNewFile();
			}
			long downloaded = 0;
			if (file.exists()){
				Logger2.log(TAG, (Object) "DownloadTaskForJava saveFile create  success!");
				downloaded = file.length(); //文件已下载的大小
				// For example, fileSize 1000 with a 1000-byte file sets completeSize and succeeds
				// without any network request.
				if(mDownloadApk.fileSize>0 && mDownloadApk.fileSize == downloaded) //apk总长度不为0  且文件大小等于APK总长度
				{
					Logger2.log(TAG, (Object) "DownloadTaskForJava apk file is exist and download_size==totalsize!");
					mDownloadApk.completeSize = downloaded;
					return true;
				}else if(mDownloadApk.fileSize == 0 && downloaded > 0){
					file.delete(); //数据库为未下载 直接删除文件
					Logger2.log(TAG, (Object) "DownloadTaskForJava apk file is exist and db is not exist!!");
					downloaded = 0;
				}
			}else {
				Logger2.log(TAG, (Object) "DownloadTaskForJava saveFile create fail!");
			}
			Logger2.log(TAG, (Object) ("下载apk的名称：" + mDownloadApk.fileName + " and 下载地址：" + mDownloadApk.downloadUrl + "保存路径：" + mDownloadApk.filePath));
			BufferedInputStream bis = null;
			FileOutputStream fos = null;
			HttpURLConnection connection = null;
			try
			{
				URL url = new URL(mDownloadApk.downloadUrl);
				connection = (HttpURLConnection) url.openConnection();
				// This static setter affects every HttpURLConnection in the process, not just this
				// one.
				HttpURLConnection.setFollowRedirects(true);
				connection.addRequestProperty("User-Agent", DownloadHelper.getUserAgentInfoForApkDownload(APKJavaDownloadTask.this.mContext));
				connection.setReadTimeout(HTTP_TIME_OUT);
				connection.setConnectTimeout(HTTP_TIME_OUT);
				// With 4096 bytes already on disk, this requests "bytes=4096-".
				connection.addRequestProperty("Range","bytes=" + downloaded + "-"); // 设置读取的位置
				// Checked before getResponseCode, which is the call that actually sends the
				// request.
				if (isCancelled())
				{
					Logger2.log(TAG, (Object) "DownloadTaskForJava cancel one!");
					return true;
				}
				int statusCode = connection.getResponseCode();
				Logger2.log(TAG, (Object) ("DownloadTaskForJava statusCode:" + statusCode));
				if ((206 != statusCode) && (200 != statusCode))
				{
					mDownloadApk.errorCode = "ERROR_11";
					Logger2.log(TAG, (Object) "DownloadTaskForJava statusCode is not 200 or 206！");
					return false;
				}
				// A 200 response means the server ignored the Range header and is sending the
				// whole body. Resetting the count makes the stream below overwrite the file
				// instead of appending to it.
				if (200 == statusCode && downloaded > 0)
				{
					// 服务器返回完整内容，从头开始写入
					downloaded = 0;
				}
				InputStream is = connection.getInputStream();
				// getContentLength returns an int, and -1 when the length is unknown.
				long contentLength = connection.getContentLength();
				Logger2.log(TAG, (Object) ("DownloadTaskForJava contentLength:" + contentLength));
				if (contentLength <= 0)
				{
					// With no usable length, the attempt succeeds only if the local bytes already
					// cover the recorded size.
					if (mDownloadApk.fileSize > 0 && downloaded >= mDownloadApk.fileSize)
					{
						Logger2.log(TAG, (Object) "DownloadTaskForJava already download Success!!");
						return true;
					}
					mDownloadApk.errorCode = "ERROR_12";
					return false;
				}
				// For example, 4096 resumed bytes plus a contentLength of 995904 gives 1000000. If
				// that differs from fileSize, it replaces fileSize and listeners are notified.
				long realSize = downloaded + contentLength;
				if (realSize > 0 && realSize != mDownloadApk.fileSize)
				{
					Logger2.log(TAG, (Object) ("realSize and totalSize not match!! realSize:"+ realSize + " totalSize:" + mDownloadApk.fileSize));
					mDownloadApk.fileSize = realSize;
					APKJavaDownloadTask.this.notifyDoing(-1);
				}

				bis = new BufferedInputStream(is);
				// Opens in append mode only when resuming from a non-zero offset.
				fos = new FileOutputStream(file, downloaded > 0);
				/* 最后一次更新下载速度的时间 */
				long lastUpdateSpeedTime = System.currentTimeMillis();
				byte[] buf = new byte[BUFF_SIZE];
				long receiveBetWeenSpeedTimes = 0;

				// 缓冲区写满或读取结束时才写入文件
				for (int offset = 0; !isCancelled();)
				{
					long curTime = System.currentTimeMillis();
					int readSize = bis.read(buf, offset, BUFF_SIZE - offset);
					if (readSize == -1)
					{
						// At end of stream the partly filled buffer is flushed, after which
						// downloaded equals the bytes on disk.
						if (offset > 0)
						{
							fos.write(buf, 0, offset);
							mDownloadApk.completeSize = downloaded;
						}
						break;
					}

					downloaded += readSize;
					receiveBetWeenSpeedTimes += readSize;
					// 每两秒更新一次进度和速度
					if ((curTime - lastUpdateSpeedTime) >= TIME_UPDATE_SPEED)
					{
						/*
						 * 这里计算下载速度，单位是byte/s。
						 */
						mDownloadApk.speed = receiveBetWeenSpeedTimes * 1000 / (curTime - lastUpdateSpeedTime);
						APKJavaDownloadTask.this.notifyDoing(-1);
						lastUpdateSpeedTime = curTime;
						receiveBetWeenSpeedTimes = 0;
						Logger2.log(TAG, (Object) (mDownloadApk.fileName + ",downloading:" + downloaded + ", "
								+ DownloadHelper.calculatePercent(downloaded, mDownloadApk.fileSize) + "%"));
					}

					// 读到了足够的字节，不够足够的要一直等待
					if ((readSize + offset) >= BUFF_SIZE)
					{
						fos.write(buf, 0, BUFF_SIZE);// 写入文件
						mDownloadApk.completeSize = downloaded;
						offset = 0;
					}
					else
					{
						offset += readSize;
						continue;
					}
				}
				return true;
			}
			catch (Exception ce)
			{
				// Rethrown so that makeDownloadWithRetries can map the exception type to an error
				// code.
				throw ce;
			}
			finally
			{
				if (connection != null)
				{
					connection.disconnect();
				}
				if (bis != null)
				{
					bis.close();
				}
				if (fos != null)
				{
					fos.close();
				}
				try{
					Logger2.logInfo(TAG,"游戏名字:" + mDownloadApk.fileName);
					Logger2.logInfo(TAG,"游戏总大小:" + mDownloadApk.fileSize);
					Logger2.logInfo(TAG,"游戏已完成大小:" + mDownloadApk.completeSize);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		private void getExceptionInfo(String pos, Throwable exp)
		{
			// Each failed attempt overwrites KEY_EXCEPTION_INFO in the bean's params, so only the
			// last failure's details remain.
			String errorInfo = DownloadHelper.getErrorInfo(exp);

			if (pos == null)
			{
				pos = "";
			}

			if (errorInfo == null)
			{
				errorInfo = "";
			}

			// The stored text is "pos:" plus the label, a CRLF, and then the helper's error
			// details, with null parts replaced by empty strings.
			errorInfo = "pos:" + pos + "\r\n" + errorInfo;
			Logger2.log(TAG, (Object) ("error = " + errorInfo));
			mDownloadApk.params.put("KEY_EXCEPTION_INFO", errorInfo);
		}
	}

}
