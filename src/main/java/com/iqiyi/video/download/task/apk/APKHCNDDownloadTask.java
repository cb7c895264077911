/*
 * Runs one APK download through a native HCDN downloader task and maps its callbacks onto the
 * DownloadAPK bean and the base executor's progress and end notifications. onStart builds a
 * DownloadTaskForHCDN async runner. Its onPreExecute creates the HCDN task through createHCDNTask
 * and registers itself for callbacks, and doInBackground calls Start. The callbacks then write
 * sizes and error codes into the shared bean. Completion, error, cancellation and a failed start
 * each call destroyHCNDTask, which stops and releases the native task and clears mHCDNTask.
 */
package com.iqiyi.video.download.task.apk;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.utils.BaseAsyncTask;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;
import com.velreren.hcdndownloader.HCDNDownloaderTask;
import com.velreren.hcdndownloader.IHCDNDownloaderTaskCallBack;

import logging.Logger2;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.download.exbean.DownloadAPK;

public class APKHCNDDownloadTask extends XBaseTaskExecutor<DownloadAPK>
{
	public static final String TAG = "APKHCNDDownloadTask";
	
	private Context mContext;
	/**
	 * Current async runner; non-null means a start is in progress. It is cleared on pause, abort
	 * and either kind of end, which lets onStart run again.
	 */
	private DownloadTaskForHCDN mApkTask;
	private HCDNDownloaderCreator mHCDNCreator = null;
	/**
	 * Native task shared by the outer class and the runner's callbacks; createHCDNTask reuses it
	 * when it is set and destroyHCNDTask nulls it.
	 */
	HCDNDownloaderTask mHCDNTask = null;
	
	
	public APKHCNDDownloadTask(Context context, DownloadAPK bean, int downloadType,HCDNDownloaderCreator creator){
		super(bean, downloadType);
		mContext = context;
		mHCDNCreator = creator;
	}
	
	public APKHCNDDownloadTask(Context context, DownloadAPK bean,HCDNDownloaderCreator creator){
		// Uses the bean's current status as the download type.
		this(context, bean, bean.getStatus(),creator);
	}
	

	//===============================
	public class DownloadTaskForHCDN extends BaseAsyncTask<Void, Void, Boolean> implements IHCDNDownloaderTaskCallBack
	{
		private final APKHCNDDownloadTask apkTask;
		private DownloadAPK mDownloadApk;
		
		public DownloadTaskForHCDN(APKHCNDDownloadTask task, DownloadAPK downloadApk) {
			
			apkTask = task;
			this.mDownloadApk = downloadApk;
			
		}

		@Override
		public boolean onPreExecute() {
			
			Logger2.log(TAG, (Object) "APKHCDNDownloadTask ->onPreExecute");
			
			// When creation fails, the bean already holds an error code (for example ERROR_9 for
			// an empty URL), so that code is passed straight to endError.
			boolean createResult = apkTask.createHCDNTask();
			
			if(!createResult){
				apkTask.endError(this.mDownloadApk.errorCode, true);
				return false;
			}
			// Cancelling the runner through this callable releases the native task.
			mCallable = new CallableTask() {

				@Override
				public void cancel(){
					Logger2.log(TAG, (Object) "APK HCDNDownloadTask CallableTask cancel!!");
					apkTask.destroyHCNDTask();
				}
				
			};
			
			// Registers for callbacks before doInBackground calls Start.
			apkTask.mHCDNTask.RegisterTaskCallback(this);
			
			return super.onPreExecute();
		}

		@Override
		public Boolean doInBackground(Void[] params) {
			
			Logger2.log(TAG, (Object) "APKHCDNDownloadTask ->doInBackground");
			
			// If a cancel arrives before the background step, Start is skipped and the result is
			// false, which onPostExecute treats as a failed start.
			if(!isCancelled()){
				return apkTask.mHCDNTask.Start();
			}
			
			return false;
		}

		@Override
		public void onPostExecute(Boolean result) {
			
			Logger2.log(TAG, (Object) ("APKHCDNDownloadTask ->onPostExecute Start Result:"+result));
			
			// A false or null result from Start means the native task will not run, so it is
			// released here. A successful start leaves the task alive until a terminal callback.
			if(result == null || !result){
				Logger2.log(TAG, (Object) "APKHCDNDownloadTask ->onPostExecute Start Fail so destroyHCDNTask!!");
				apkTask.destroyHCNDTask();
			}
			
		}

		@Override
		public void onCancel(Boolean result) {
			Logger2.log(TAG, (Object) "APKHCDNDownloadTask ->onCancel and destroyHCDNTask!!");
			apkTask.destroyHCNDTask();
		}
		
		@Override
		public void OnComplete(HCDNDownloaderTask task) {
			
			if(task==null){
				this.mDownloadApk.errorCode = "ERROR_8";
				apkTask.endError(this.mDownloadApk.errorCode, true);
				apkTask.destroyHCNDTask();
				return;
			}
			
			long size = task.GetFileSize();
			long currentSize = task.GetDownloadSize();
			
			// A completed task must report a nonzero size equal to the downloaded bytes. For
			// example, size 1000 with 900 downloaded, or size 0, ends with ERROR_6.
			if(size == 0 || size != currentSize){
				//大小为0也作为错误处理
				this.mDownloadApk.errorCode = "ERROR_6";
				apkTask.endError(this.mDownloadApk.errorCode, true);
				apkTask.destroyHCNDTask();
				return;
			}
			
			// The bean holds the final sizes by the time endSuccess runs.
			this.mDownloadApk.fileSize = size;
			this.mDownloadApk.completeSize = currentSize;
			
			this.apkTask.endSuccess();
			Logger2.log(TAG, (Object) "APKHCDNDownloadTask->OnComplete");
			Logger2.log(TAG, (Object) ("HCDN OnComplete size = " + task.GetFileSize()) );
			Logger2.log(TAG, (Object) ("HCDN OnComplete downloadsize = " + task.GetDownloadSize()) );
			Logger2.log(TAG, (Object) ("HCDN OnComplete game getTotalSize = " + this.mDownloadApk.fileSize) );
			Logger2.log(TAG, (Object) ("HCDN OnComplete game getCompleteSize = " + this.mDownloadApk.completeSize) );
			this.apkTask.destroyHCNDTask();
		}

		@Override	
		public void OnError(HCDNDownloaderTask task,int i) {
			Logger2.log(TAG, (Object) ("APKHCDNDownloadTask->OnError:i:" + i));
			// The native error number itself becomes the error code string.
			this.mDownloadApk.errorCode = ""+i;
			apkTask.endError(this.mDownloadApk.errorCode, true);
			apkTask.destroyHCNDTask();
		}

		@Override
		public void OnProcess(HCDNDownloaderTask task,long total, long downloaded) {
			
			Logger2.log(TAG, (Object) ("APKHCDNDownloadTask->OnProcess:total:" + total + " pos:" + downloaded));
			
			// Downloading past a known total, for example 600 bytes against a total of 500, is
			// fatal as ERROR_7. A total of 0 or less skips this check.
			if(total > 0 && downloaded > total)
			{
				Logger2.log(TAG, (Object) "APKHCDNDownloadTask->OnProcess:pos>total!");
				this.mDownloadApk.errorCode = "ERROR_7";
				apkTask.endError(this.mDownloadApk.errorCode, true);
				apkTask.destroyHCNDTask();
				return;
			}
			
			// In effect, fileSize follows total whenever the two differ.
			if( (mDownloadApk.fileSize == 0 && total > 0) || mDownloadApk.fileSize != total )
			{
				mDownloadApk.fileSize = total;
			}
			
			//下载进度只增不减
			if(mDownloadApk.completeSize < downloaded){
				mDownloadApk.completeSize = downloaded;
			}
			

			// Progress is notified after the bean is updated. A stale report such as 700 after 800
			// keeps completeSize at 800 but still notifies.
			apkTask.notifyDoing(-1);
		}

		@Override
		public void OnStartTaskSuccess(HCDNDownloaderTask task) {
			Logger2.log(TAG, (Object) "APKHCDNDownloadTask->OnStartTaskSuccess");
			// If the file already exists, the sizes are resumed from the task. Otherwise progress
			// restarts from zero and fileSize keeps its previous value.
			if(task.IsFilerExist()){
				mDownloadApk.completeSize = task.GetDownloadSize();
				mDownloadApk.fileSize = task.GetFileSize();
			}else{
				mDownloadApk.completeSize = 0;
			}
		}

	
	}
	
	@Override
	protected boolean onStart() {

		boolean result = false;
		
		// A runner that is already present means a start is in progress, so this call returns
		// false without starting another.
		if (mApkTask != null) {
			Logger2.log(TAG, (Object) "APKHCNDDownloadTask-->onStart->mApkTask is not null!");
		} else {
			try{
				mApkTask = new DownloadTaskForHCDN(this,getBean());
				// 开始下载
				mApkTask.execute();
				
				Logger2.log(TAG, (Object) "APKHCNDDownloadTask-->onStart->Success!");
				result = true;
			}catch(Exception e)
			{
				if (Logger2.isDebug()){
					e.printStackTrace();
				}
				Logger2.log(TAG, (Object) "APKHCNDDownloadTask-->onStart->fail!");
				result = false;
			}
			
		}
		return result;
	}

	@Override
	protected boolean onPause() {
		
		if (mApkTask == null) {
			Logger2.log(TAG, (Object) "APKHCNDDownloadTask-->onPause->mApkTask is null!");
		} else {
			//暂停即取消
			mApkTask .cancel(true );
			// Dropping the reference lets a later onStart create a new runner, since the cancelled
			// one is not reused.
			mApkTask = null;
			
			Logger2.log(TAG, (Object) "APKHCNDDownloadTask-->onPause->Success!");
		}
		return true;
	}
	
	@Override
	protected boolean onAbort() {
		
		if (mApkTask != null) {
			
			mApkTask.cancel(true);
			mApkTask = null;
		}
		return true;
	}

	@Override
	protected boolean onEndSuccess() {

		mApkTask = null;
		return true;
	}

	@Override
	protected boolean onEndError(String info, boolean isFatal) {
		// Records the reason passed to endError, for example the numeric code from OnError or
		// ERROR_8 for a null task.
		this.getBean().errorCode = info;
		mApkTask = null;
		return true;
	}

	@Override
	public long getCompleteSize() {
		return getBean().getCompleteSize();
	}
	
	/**
	 * 创建HCDN下载任务，失败时在bean中记录错误码
	 */
	public boolean createHCDNTask(){
		Logger2.log(TAG, (Object) "createHCDNTask...");
		// Repeated creation returns the existing task, so a restarted runner reuses it unless
		// destroyHCNDTask has cleared it.
		if(mHCDNTask!=null){
			Logger2.log(TAG, (Object) "createHCDNTask mHCDNTask is already Create!");
			return true;
		}
		String downloadURl = getBean().downloadUrl;
		if(TextUtils.isEmpty(downloadURl)){
			Logger2.log(TAG, (Object) "createHCDNTask downloadUrl is null!");
			getBean().errorCode = "ERROR_9";
			return false;
		}
		Logger2.log(TAG, (Object) ("createHCDNTask downloadURl:"+downloadURl));
		
		String taskId = "0";
		
		String fid = getBean().fid;
		if(TextUtils.isEmpty(fid)){
			Logger2.log(TAG, (Object) "createHCDNTask fid is null!");
			getBean().errorCode = "ERROR_13";
			return false;
		}
		Logger2.log(TAG, (Object) ("createHCDNTask fid:"+fid));
		
		if(mHCDNCreator==null){
			Logger2.log(TAG, (Object) "createHCDNTask mHCDNCreator is null!");
			getBean().errorCode = "ERROR_14";
			return false;
		}
		
		try{
			// The id sent with the task is the bean id joined to the legacy platform id by an
			// underscore. For example, id 42 and platform P give 42_P, and the bean id is used
			// alone when there is no platform id.
			String qiyiPid = PlatformUtil.getLegacyPlatformId(mContext);
			 
			if(!TextUtils.isEmpty(qiyiPid)){
				qiyiPid  = getBean().getId()+"_"+ qiyiPid;
			}else{
				qiyiPid  = getBean().getId();
			}
			 
			Logger2.log(TAG, (Object) ("createHCDNTask qiyiPid = "+qiyiPid));
			mHCDNTask = mHCDNCreator.CreateTaskByUrl( 
					downloadURl, 
					String.valueOf(getBean().fileSize),
					getBean().filePath,  
					DownloadHelper.getCubeUUID(mContext), 
	        		qiyiPid, 
	        		fid);
	        
			Logger2.log(TAG, (Object) "createHCDNTask success!");
		}catch(UnsatisfiedLinkError ue){
			Logger2.log(TAG, (Object) "createHCDNTask UnsatisfiedLinkError mHcdnTask = null");
			mHCDNTask = null;
			return false;
		}
        
        return true;
		
	}
	

	public void destroyHCNDTask(){
		Logger2.log(TAG, (Object) "destroyHCNDTask...");
		if(mHCDNTask!=null){
			// The task is stopped before it is destroyed. Nulling it afterwards makes later calls
			// from other callbacks do nothing.
			mHCDNTask.Stop(0);
			if(mHCDNCreator!=null){
				mHCDNCreator.DestroryTask(mHCDNTask);
			}
			mHCDNTask = null;
		}
	}
	
}
