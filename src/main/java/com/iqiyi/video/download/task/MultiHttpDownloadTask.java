/*
 * Downloads one file over HTTP by splitting it into 10 MB byte ranges that are fetched in parallel
 * on a shared two-thread pool, with per-unit completion kept in a bitmap file so an interrupted
 * download can resume. The outer task starts, pauses or aborts a single MainRunnable, and clears
 * its reference on every end path so onStart can launch a new one. MainRunnable's onPreExecute
 * checks storage, fetches the total size, creates or reads the bitmap, preallocates the file and
 * submits one FragmentDownloadTask per range. onRepeatExecute then sums finished units into
 * progress and stops on a fragment error or when every unit is marked done. onPostExecute cancels
 * the fragments and reports success or error back to the host task.
 */
package com.iqiyi.video.download.task;

import android.content.Context;

import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.engine.switcher.XSwitcher;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.task.runnable.XInfiniteRetryRunnable;
import com.iqiyi.video.download.engine.taskmgr.XBaseMgrTaskExecutor;
import com.iqiyi.video.download.utils.DownloadThreadUtil;
import com.iqiyi.video.download.deliver.DownloadTimer;
import com.iqiyi.video.download.utils.DownloadUtil;
import com.iqiyi.video.download.utils.XStorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import logging.DebugLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.engine.http.ApnCheckor;
import org.velreren.basecore.engine.http.HttpRequestAdapter;
import org.velreren.basecore.engine.http.HttpRequestBean;
import com.velreren.video.child.utils.StringUtils;

/**
 * 分段并行下载的任务
 */
public class MultiHttpDownloadTask extends XBaseMgrTaskExecutor<DownloadBean> {
	static final String TAG = MultiHttpDownloadTask.class.getSimpleName();
	private static final int MAX_RETRY_COUNT = 6;// 最大下载重试次数
	/**
	 * Used here only as the free-space threshold passed to XStorageUtil.isFull.
	 */
	private static final int BUFFER_SIZE=32 * 1024;//8k ~ 32K
	//以下是针对断点续传增加的配置
	private static final int DEFAULT_UNIT_SIZE = 1 * 1024 * 1024;//默认的分块单位的大小
	/**
	 * Each fragment task gets one range of this size, so a 25 MB file gets three tasks.
	 */
	private static final int DEFAULT_FRAGMENT_SIZE = 10 * 1024 * 1024;//默认的最小文件分片的大小
	/**
	 * Sizes the static pool shared by every MainRunnable, so it caps fragment threads across all
	 * downloads in the process. Extra tasks, such as the third range of a 25 MB file, wait in the
	 * pool queue.
	 */
	private static final int THREAD_MAX =2;// 最大的同时下载线程的数量
	private Context mContext;
	private DBRequestController mDbController;
	/**
	 * Non-null while a run is active; onStart and onPause use its nullness as their guard.
	 */
	private MainRunnable mRunnable ;
	private static final int DOWNLOAD_SOCKET_TIMEOUT=30 * 1000;
	private static final int DOWNLOAD_CONNECTION_TIMEOUT=30 * 1000;
	private static final int DOWNLOAD_INTERVAL_TIME=1 * 1000;// 更新进度的时间间隔

	public MultiHttpDownloadTask(Context context, DownloadBean bean, int status, DBRequestController dbController) {
		super(bean, status);
		this.mContext=context;
		this.mDbController=dbController;
	}
	public MultiHttpDownloadTask(Context context, DownloadBean bean, DBRequestController dbController) {
		this(context, bean, bean.getStatus(), dbController);
	}
	/**
	 * 开启主任务，处理子任务
	 */
	@Override
	protected boolean onStart() {
		// Refusing a second start keeps two runnables from writing the same file and bitmap.
		if ( mRunnable != null ) return false;
		mRunnable = new MainRunnable(mContext, getBean(), this, mDbController);
		// The future is handed to the runnable so its cancel() can interrupt the main download
		// thread.
		Future future = DownloadThreadUtil.execute(mRunnable);
		mRunnable.setFuture(future);
		return true;
	}
	@Override
	protected boolean onPause() {
		if ( mRunnable == null ) return false;
		// Pausing leaves the bitmap and partial file on disk, so the next onStart resumes from the
		// units already marked done.
		mRunnable.cancel();
		mRunnable = null;
		return true;
	}
	@Override
	protected boolean onAbort() {
		if ( mRunnable != null ) {
			mRunnable.cancel();
			mRunnable = null;
		}
		return true;
	}
	@Override
	protected boolean onEndError(String errorCode, boolean needRetry) {
		getBean().setErrorCode(errorCode);
		// Clearing the reference lets a later onStart create a fresh runnable for a retry.
		mRunnable = null;
		return true;
	}
	@Override
	protected boolean onEndSuccess() {
		mRunnable = null;
		return true;
	}

	
	/**
	 * 获取下载文件的真实url
	 * @param bean
	 * @return
	 */
	protected static String getRealUrl(DownloadBean bean){		
		// Returns the bean's url unchanged; onPreExecute treats an empty result as error 7006.
		return bean.getUrl();
	}
	@Override
	public long getCompleteSize() {
	    // Reads the progress that MainRunnable writes into the same bean in onRepeatExecute.
	    return getBean().getCompleteSize();
	}

	public static class MainRunnable extends XInfiniteRetryRunnable<DownloadBean> implements XSwitcher {
		//线程池
		private static ExecutorService mThreadPool;

		static {
			// Runs once when the class loads; if creation fails the field stays null and
			// onPreExecute tries again.
			createThreadPool();
		}

		private Context mContext;
		private DownloadBean mBean;
		private DBRequestController mDbController;
		//把子任务也加进来，统一管理
		private FragmentDownloadTask[] fragmentTasks;
		/**
		 * Index-aligned with fragmentTasks; cancelAllTask relies on this to log each task's tag.
		 */
		private Future[] fragmentFutures;
		private Future mFuture ;
		public void setFuture(Future future) {
			mFuture = future;
		}
		/**
		 * 记录下载的真正的url
		 */
		private String realUrl;
		/**
		 * Shared by all fragment tasks of this download, which mark units done in fragmentStatus.
		 */
		private DownloadBitmapInfo bitmapInfo;	
		private XBaseTaskExecutor<DownloadBean> mHost;
		protected MainRunnable(Context context, DownloadBean bean, XBaseTaskExecutor<DownloadBean> task, DBRequestController dbController){
			mContext=context;
			mBean=bean;
			mHost = task;
			this.mDbController=dbController;
		}
		
		/**
		 * 停止下载时需要对后续下载操作进行的处理，例如对分段任务的取消
		 * 适用的场景为暂停或异常退出
		 */
		private void cancelAllTask() {
			//由于BitmapInfo的操作是整文件一起操作，write、read、add、minus，是一个临界资源，不能多线程同时访问。  
			//如果1、3线程先cancel，会直接退出线程，但是可能还没有完成对fragmentStatus变量的保存  
			//如果此时2未曾取消，调用write操作，会把fs[]给改乱了！！！，所以需要保证要忙的线程先cancel  
			//所以改下操作顺序：先标记取消，再真正取消
			if (fragmentTasks != null) {
				for (FragmentDownloadTask ft : fragmentTasks) {
					if (ft != null) {
						ft.cancel();
					}
				}
			}
			if ( fragmentFutures != null ) {
				//这边应该不存在 race condition， 因为该方法调用完就可以退出任务了
				for ( int ii = 0; ii < fragmentFutures.length; ii++ ) {
					Future f = fragmentFutures[ii]; 
					if ( f != null ) {
						// cancel(true) interrupts fragments already running and keeps queued ones
						// from starting.
						boolean result = f.cancel(true);
						DebugLog.log(MultiHttpDownloadTask.TAG, "取消task,tag=" + fragmentTasks[ii].tag + ",result=" + result);
					}
				}
			}
		}
		
	
		/**
		 * 生成同名的满大小的视频文件
		 */
		private static boolean createFullFile(File localFile, long totalSize) {
			// Writing one byte at offset 0 and one at totalSize-1 gives the file its full length,
			// so fragments can write at any offset. "rwd" makes the writes reach storage
			// synchronously. A totalSize of 0 would seek to -1 and throw, giving false.
			boolean result = true;
			// 生成本地文件，后续下载覆盖这些数值
			try {
				if (!localFile.exists()) {
					File saveFile = localFile.getParentFile();
					if (saveFile != null) {
						saveFile.mkdirs();
					}
					localFile.createNewFile();
				}
				RandomAccessFile raf = new RandomAccessFile(localFile, "rwd");
				try {
					raf.seek(0);
					raf.writeByte(1);
					raf.seek(totalSize - 1);
					raf.writeByte(1);
				} finally {
					raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
			return result;
		}

		/**
		 * 生成重用的线程池
		 */
		private static boolean createThreadPool() {
			try {
				mThreadPool = Executors.newFixedThreadPool(THREAD_MAX);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.log(TAG, "F4v未知原因导致无法创建线程池");
				try {
					if (mThreadPool != null) mThreadPool.shutdownNow();
					mThreadPool = null;
				} catch (Exception ee) {
				}
				return false;
			}
		}

		/**
		 * Sends a GET with Range bytes=0- and returns the Content-Length of a 200 or 206 reply. It
		 * returns -1 on a failed request or any other status, and 0 when there is no entity. The
		 * body is never read; release in finally frees the connection.
		 */
		private static long getTotalSize(Context context, String url){
			long totalSize = -1;
			DebugLog.log(TAG, "获取总大小的url:" + url);
			HttpRequestBean tempreq=new HttpRequestBean();
			tempreq.setApnTag(ApnCheckor.getCurrentUsedAPNTag(context));
			tempreq.setRequestUrl(url);
			tempreq.setMethod("GET");
			tempreq.addHeader("Connection", "Keep-Alive");
			tempreq.addHeader("User-Agent", Utility.getUserAgentInfo());
			tempreq.setConnectionTimeout(DOWNLOAD_CONNECTION_TIMEOUT);
			tempreq.setSocketTimeout(DOWNLOAD_SOCKET_TIMEOUT);
			tempreq.addHeader("Range","bytes=" + 0 + "-");
			final HttpRequestAdapter ha=new HttpRequestAdapter(tempreq);
			try {
				final int retcode=ha.request();
				// A return code of 0 from the adapter counts as a completed request; any other
				// code keeps -1.
				if(retcode==0){
					final HttpResponse response=ha.getHttpResponse();
					if(response==null){		
						DebugLog.log(TAG, "获取总大小无响应,response == null");
					}else{
						int 	statusCode=response.getStatusLine().getStatusCode();
						DebugLog.log(TAG, "获取总大小返回码:" + statusCode);
						if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
							//吐槽，统一返回206吧
							totalSize = (response.getEntity() == null ? 0 : response.getEntity().getContentLength());
						} else {
							DebugLog.log(TAG, "获取总大小,返回码错误");
						}
					}
				}else{
					//retcode != 0;
					DebugLog.log(TAG, "获取总大小请求失败!code:" + retcode);
				}
			}  finally {
				ha.release();
			}	
			return totalSize;
		}

		@Override
		public void cancel() {
			// Besides the base cancel, interrupts the main thread's future and then cancels every
			// fragment.
			super.cancel();
			if(mFuture != null) {
				mFuture.cancel(true);
			}
			cancelAllTask();
		}
		
		private String errorCode;//下载失败时的错误码
		@Override
		public DownloadBean getBean() {
			return mBean;
		}
		@Override
		public long getRetryInterval(long retryCount) {
			//重试间隔为10s
			return 10 * 1000;
		}
		/**
		 * 
		 * 1、检测容量是否已满？
		 * 2、检测是否能获得真实url?
		 * 3、获取总大小
		 * 4、生成同名的满大小的视频文件
		 * 5、创建并启动所有的分段任务
		 * */
		@Override
		public boolean onPreExecute(DownloadBean bean) {
			// Started here and ended in onPostExecute, onPreExecuteError or onCancelled.
			mTimer.start();
			DebugLog.log(TAG, "检测容量是否已满？");
			if (XStorageUtil.isFull(bean.getSaveDir(), BUFFER_SIZE)) {
				DebugLog.log(TAG, "存储已满，无法下载...");
				// onPreExecuteError passes this code to the host with needRetry false.
				errorCode =  "0003";
				return false;
			} else {
				final File localFile = new File(bean.getSaveDir(), bean.getSaveFile());// 要下载到的文件
				if (!localFile.exists()) {
					File fileDir = new File(localFile.getParent());
					if (!fileDir.exists()) {
						boolean result = fileDir.mkdirs();
						DebugLog.log(TAG,  getBean().getName()+",下载目录被删除,尝试重新创建结果：" + result);
					}
					try {
						// A creation failure is only printed; later steps on the file then fail.
						localFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				realUrl = MultiHttpDownloadTask.getRealUrl(bean);
				if(this.isRunning() == false){
					//否则，当前线程已退出，应该取消吧，所以需要对每一次网络访问进行检测
					return false;
				}
				if (StringUtils.isEmpty(realUrl)) {
					DebugLog.log(TAG, getBean().getName() + ",获取真实url失败，网络异常或解析异常超出最大次数");
					errorCode =  "7006";
					return false;
				}
				Random random = new Random();
				int requestCount = 0;
				// The size is requested only when the bean has none stored, so a resumed bean
				// skips it. There are at most six attempts (requestCount 0 to 5), with a
				// DownloadUtil.getSleepTime pause between them.
				while (this.isRunning() && bean.getTotalSize() == 0 && requestCount <= 5) {
					long contentLength = getTotalSize(mContext, realUrl);
					if ( contentLength > 0 ) {
						bean.setTotalSize(contentLength);
						DebugLog.log(TAG, getBean().getName() + ",获取总大小成功!");
						break;
					}
					if(this.isRunning() == false){
						//否则，当前线程已退出，直接返回
						return false;
					}
					requestCount++;
					DebugLog.log(TAG, getBean().getName() + ",获取总大小失败，requestCount:" + requestCount);
					int interval = DownloadUtil.getSleepTime(random, requestCount);
					DebugLog.log(TAG, "sleepTime->" + interval);
					DownloadUtil.sleep(this.isRunning(), interval);
				}
				if(this.isRunning() == false){
					//否则，当前线程已退出，应该取消吧，所以需要对每一次网络访问进行检测
					return false;
				}
				// A size still 0 after all attempts ends the pre-step with failure.
				if ( bean.getTotalSize() == 0 ) {
					return false;
				}
				DebugLog.log(TAG, getBean().getName() + ",文件总大小是:" + bean.getTotalSize());			
					
				//创建位图的X文件
				File xFile = new File(bean.getSaveDir(), bean.getId() + ".bitmap");
				bitmapInfo = new DownloadBitmapInfo(xFile.getAbsolutePath());
				if(xFile.exists() == false){
					DebugLog.log(TAG, getBean().getName()+",没有位图文件，创建位图文件");		
					File downloadFile=new File(bean.getSaveDir(), bean.getSaveFile());
					// A video file with no bitmap has no record of which ranges are valid, so it
					// is deleted and rebuilt from scratch.
					if(downloadFile.exists()==true){
						DebugLog.log(TAG, getBean().getName()+",没有位图文件，但存在视频文件，则删除视频文件:"+downloadFile.getAbsolutePath());
						boolean result=downloadFile.delete();
						DebugLog.log(TAG, getBean().getName()+",删除视频文件结果:" + result);
					}
					
					//创建位图文件
					bitmapInfo.unitSize = DEFAULT_UNIT_SIZE;
					bitmapInfo.totalSize = bean.getTotalSize();
					// Unit count is rounded up: 26,214,401 bytes / 1,048,576 = 25 remainder 1,
					// giving 26 units, the last covering 1 byte.
					int length =(int) (bitmapInfo.totalSize / bitmapInfo.unitSize);
					if (bitmapInfo.totalSize % bitmapInfo.unitSize != 0) {
						length++;
					}
					// The new array is all zeros, marking every unit pending; it is saved before
					// the file is preallocated.
					bitmapInfo.fragmentStatus = new int[length];				
					if ( bitmapInfo.save() == false ) {
						DebugLog.log(TAG, getBean().getName()+",第一次创建和保存位图文件失败!!");	
						return false;
					}
					//创建本地文件
					if(createFullFile(downloadFile, bean.getTotalSize()) == false){
						//生成同名的大文件出错
						DebugLog.log(TAG, getBean().getName()+",第一次创建视频文件(先占用这么大的空间)失败!!");
						return false;
					}
				}else{
					//有现成的位图文件，则读取之
					if(bitmapInfo.read() == false){
						DebugLog.log(TAG, getBean().getName()+",读取位图文件失败!!");
						return false;
					}else{
						DebugLog.log(TAG, getBean().getName()+",读取位图文件成功");
					}
				}
				
				// Fragments are rounded up the same way: 26,214,400 bytes gives 2 full ranges plus
				// 1 partial, so 3 tasks.
				int threadSize = (int) (bitmapInfo.totalSize / DEFAULT_FRAGMENT_SIZE);
				if(bitmapInfo.totalSize % DEFAULT_FRAGMENT_SIZE != 0){
					threadSize++;
				}
				fragmentTasks = new FragmentDownloadTask[threadSize];
				for (int i = 0; i < threadSize; i++) {
					long startPosition = (long) i * DEFAULT_FRAGMENT_SIZE;
					// The end is inclusive and the last range is clipped; for 26,214,400 bytes,
					// task 2 covers 20,971,520 to 26,214,399.
					long endPosition = startPosition + DEFAULT_FRAGMENT_SIZE - 1;
					if (endPosition > (bitmapInfo.totalSize - 1)) {
						endPosition = bitmapInfo.totalSize - 1;
					}
					fragmentTasks[i] = new FragmentDownloadTask(mContext, realUrl, localFile, bitmapInfo, startPosition, endPosition);
				}
				if ( mThreadPool == null ) {
					createThreadPool();
				}
				fragmentFutures = new Future[threadSize];
				for ( int i = 0; i < fragmentTasks.length; i++ ) {
					// Tasks beyond THREAD_MAX wait in the pool's queue.
					fragmentFutures[i] = mThreadPool.submit(fragmentTasks[i]);
				}
				return true;
			}
		}
		/** 下载任务结束的回调，不管存在错误，还是成功结束 */
		@Override
		public void onPostExecute(DownloadBean result) {			
			// Stops fragments that are still running, for example the others after one of them
			// reported an error.
			cancelAllTask();
			mTimer.end(result,mDbController);
			// A failure after fragments have started is reported with needRetry true, unlike
			// onPreExecuteError.
			if(isDownloadSuccess){
				DebugLog.log(TAG, result.getName()+",下载结束，成功");	
				mHost.endSuccess();
			}else{
				DebugLog.log(TAG, result.getName()+",下载失败了，errorCode:"+errorCode);	
				mHost.endError(errorCode, true);
			}
		}

		private boolean isDownloadSuccess = false;
		/**
		 * Limits the -1 notification to once per DOWNLOAD_INTERVAL_TIME; the completeSize
		 * notification is sent on every call.
		 */
		private long lastUpdateTime = 0;
		/** 重复执行 */
		@Override
		public boolean onRepeatExecute(DownloadBean bean) {			
			long currentTime=System.currentTimeMillis();
			long completeSize = 0;
			// Size of a short final unit: for 26,214,401 bytes with 1 MB units the remainder is 1.
			// A finished last unit then adds 1 byte, and a remainder of 0 means every unit is full
			// size.
			long lastChunkLegth = bitmapInfo.totalSize % bitmapInfo.unitSize; 
			for(int i=0 ; i < bitmapInfo.fragmentStatus.length ; i++){
				// 1 表示该分块已下载完成
				if(bitmapInfo.fragmentStatus[i] == 1){
					if(i == bitmapInfo.fragmentStatus.length-1 && lastChunkLegth != 0){
						//获取最后一个分块的大小
						completeSize += lastChunkLegth;
						continue;
					}
					completeSize += bitmapInfo.unitSize;					
				}
			}
			bean.setCompleteSize(completeSize);
			DebugLog.log(TAG, bean.getName() + "downloading:" + completeSize + ", "
					+ DownloadUtil.calculatePercent(completeSize, bean.getTotalSize()) + "%");
			if ((currentTime - lastUpdateTime) >= DOWNLOAD_INTERVAL_TIME) {
				lastUpdateTime = currentTime;
				mHost.notifyDoing(-1);
			}
			mHost.notifyDoing(completeSize);
			
			//检测子线程是否异常退出
			for (FragmentDownloadTask task : fragmentTasks) {
				// The first fragment with an error ends the run with its code; onPostExecute reads
				// isDownloadSuccess and errorCode to call endError.
				if (task.hasError) {
					errorCode = task.errorCode;
					isDownloadSuccess = false;
					return true;
				}
			}
			//都完成才是真正的成功
			for ( int fs : bitmapInfo.fragmentStatus ) {
				if ( fs == 0 ) {
					return false;
				}
			}
			// Progress is set to the exact total once every unit is marked.
			bean.setCompleteSize(bean.getTotalSize());
			mHost.notifyDoing(-1);
			isDownloadSuccess = true;
			return true;
		}

		@Override
		public void onPreExecuteError(DownloadBean result) {
			// A failure before fragments start reaches the host with needRetry false.
			mTimer.end(result,mDbController);
			mHost.endError(errorCode, false);
		}
		/** 取消执行 */
		@Override
		public void onCancelled(DownloadBean result) {
			DebugLog.log(TAG, result.getName()+"，下载中断..");	
			// Only the timer is closed here; the host is not notified from this path.
			mTimer.end(result,mDbController);
		}
		protected DownloadTimer mTimer = new DownloadTimer();

		@Override
		public boolean isOn() {
			// Lets XSwitcher users check whether this runnable is still running.
			return this.isRunning();
		}
	}
}
