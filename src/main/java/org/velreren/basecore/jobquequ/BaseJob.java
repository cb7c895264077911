/*
 * Base class for queued background jobs. The constructor stamps callTime and creates the result
 * handler. The queue then calls onAdded, and later safeRun with a run count. safeRun stamps the
 * execute time, runs onRun with the params set through setParms, decides on failure whether to run
 * again, and finally calls onComplete, which sends block, wait and run times to JobMonitor.
 * Results reach onPostExecutor through onCallback, which drops them once the job is cancelled.
 */
package org.velreren.basecore.jobquequ;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import logging.DebugLog;
import org.velreren.basecore.jobquequ.monitor.JobMonitor;
import org.velreren.basecore.jobquequ.monitor.JobStatByWaitTime;
import org.velreren.basecore.utils.ExceptionUtils;

public abstract class BaseJob < RequestParams, Result>  {


	public final static String TAG="JobStats";
	
	/**
	 * 默认 3次重试
	 */
    private final static int DEFAULT_RETRY_TIMES = 3;
    /**
     * 当前Job是否已被取消，一个已经被取消Job，不会再回调任何返回值，这里取消，只是停止任务调度，并不能取消线程中任务实际执行;
     *              所以，请注意，如果实际任务，耗时较久，请自行在onRun里面，根据cancel状态，进行控制；
     */
    protected boolean isCancel;
    
    /**
     * 传给结果回调处理器，是否回调到主线程
     */
    protected boolean ensureToMain=false;
    /**
     * 执行失败且不再重试时，是否通过 mJobHandler 回传结果
     */
    private boolean postResult=true;
    /**
     * 重试次数上限
     */
    protected int retryTimes = DEFAULT_RETRY_TIMES;
    
    //结果类型，回调时用来校验返回对象
    protected Class<Result> resultClassType;
    
    /**
	 * underlying group of the job
	 */
    protected String groupId;
    /**
     * 执行的当前线程的优先级; @link{android.os.Process}
     */
    private int threadPriority;
    
    protected long addTime;
    protected long completeTime;
	protected long excuteTime;
	protected long callTime;
	
	
	private String JobName;
	protected long jobId;
	/**
	 * 当前运行次数
	 */
	private transient int currentRunCount;
	
	
	public String getJobName() {
		return JobName;
	}

	public void setJobName(String jobName) {
		JobName = jobName;
	}
	

	
	protected String jobTag;
	/**
	 * 结果回调处理器
	 */
	private DefaultJobHandler mJobHandler;
	
    /**
     * Creates a job with the given group id.
     *
     * @param groupId The group id for this Job.
     */
    BaseJob(String groupId) {
        this(groupId,null);
    }
    BaseJob(){}
	@SuppressLint("HandlerLeak")
	BaseJob(String groupId,Class<Result> tClass) {
		this.groupId = groupId;
		this.resultClassType=tClass;
		this.callTime=System.currentTimeMillis();
		// ensureToMain is still false at this point, so the handler always gets false; later
		// changes to the field do not reach it. Only this constructor creates a handler, so with
		// the no-arg constructor mJobHandler stays null.
		this.mJobHandler=new ClubRequestCallback(this, ensureToMain);
    }
    /**
     * Only groupId is written to and read back from the stream; every other field is left out.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeObject(groupId);
    }
    
    private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		this.groupId = (String) stream.readObject();
    }
	
	
	/**
	 * Job 不做持久化，统一返回 false
	 *
	 * @return always false
	 */
	public final boolean isPersistent() {
		return false;
	}

	public void onAdded() {
		addTime=System.currentTimeMillis();
	}
	public void onExcute(){
		excuteTime=System.currentTimeMillis();
	}
	
	/**
	 * 统计当前Job的入队等待时间、实际执行时间等，交给 JobMonitor；
	 */
	public void onComplete(){
		completeTime=System.currentTimeMillis();
		// Example: callTime 1000, addTime 1200, excuteTime 1500, completeTime 1800 gives a block
		// of 200, a wait of 300 and a run of 300; the block time is stored through setAddTime.
		long waitTime=excuteTime-addTime;
		long excutionTime=completeTime-excuteTime;
		long blockTime=addTime-callTime;
		JobStatByWaitTime stat = new JobStatByWaitTime();
		stat.setJobName(getJobName());
		stat.setWaitTime(waitTime);
		stat.setExcutionTime(excutionTime);
		stat.setAddTime(blockTime);
		JobMonitor.getInstance().monitor(stat);
	}

	public void onPostExecutor(Result result) {
		
	}
	
	/**
	 * A non-null result whose class does not match resultClassType is dropped silently, and so is
	 * every non-null result when resultClassType is null; a null result always reaches
	 * onPostExecutor unless the job is cancelled.
	 */
	public final void onCallback(Object object) {
		if (!isCancel) {
			if (object != null)  {
				if (resultClassType != null
						&& resultClassType.isAssignableFrom(object.getClass())) {
					onPostExecutor((Result)object);
				}
				
			} else if(object == null){
				
				onPostExecutor(null);
			}
		}
	}

	protected void onCancel() {
		
	}
	protected boolean shouldReRunOnThrowable( Throwable throwable ) {
		return false;
	}
	
	final public JobHolder.JobCallbackResult safeRun(int runCount) {
		boolean isFailureProcess = false;
		// A cancelled job returns null instead of a result and records no timing.
		if (isCancel) {
			return null;
		} else {
			// Stored before running so that shouldReRunOnThrowable and getCurrentRunCount see the
			// current attempt.
			currentRunCount = runCount;
			if (JqLog.isDebugEnabled()) {
				JqLog.d("running job %s", getClass().getSimpleName());
			}
			JobHolder.JobCallbackResult jobCallbackResult = new JobHolder.JobCallbackResult();
			boolean shouldReRun = false;
			try {
				onExcute();
				// If setParms was never called, params is null and onRun receives a null array.
				jobCallbackResult.resultObject = onRun(params);
				jobCallbackResult.isSafe = true;
			} catch (Throwable throwable) {
				isFailureProcess = true;
				// In debug builds every failure is rethrown wrapped, after the finally block has
				// posted the failure and called onComplete.
				if(DebugLog.isDebug()){
					throw new RuntimeException(throwable);
				}
				int retryLimit = getRetryLimit();
				 // With the default limit of 3, a run count of 2 still allows another run and 3
				 // does not.
				 shouldReRun = currentRunCount < retryLimit;
				if (shouldReRun) {
					try {
						// The default returns false, so a retry happens only when a subclass
						// overrides it; if it throws, shouldReRun keeps true from the limit check.
						shouldReRun = shouldReRunOnThrowable(throwable);
					} catch (Throwable t) {
						JqLog.e( t, "shouldReRunOnThrowable did throw an exception");						
					}
				}else if(DebugLog.isDebug()){
					throw new RuntimeException(throwable);
				}
			}finally{
				if (shouldReRun) {
					// isSafe false marks this attempt for another run.
					jobCallbackResult.isSafe = false;
				} else if (isFailureProcess) {
					try {
						if (isPostResult()) {
							// Code 2 with a null result reports the final failure; isSafe becomes
							// true only if this post does not throw.
							mJobHandler.postResult(2, null);
						}
						jobCallbackResult.isSafe = true;
					} catch (Throwable e) {
						ExceptionUtils.printStackTrace(e);
					}
				}
				// Runs on every attempt, including failed and retried ones, so each run is
				// reported separately.
				onComplete();
			}
			return jobCallbackResult;
		}
  }
	
	protected int getCurrentRunCount() {
		return currentRunCount;
	}
	
	
	/**
	 * @return The group id for this job. Can be null.
	 */
	public final String getRunGroupId() {
		return groupId;
	}
	
	/**
	 * Method in which actual Job operations should be handled.
	 * <p>
	 * If you throw an exception inside this method, this Job
	 * may be run again depending on {@link #getRetryLimit()}
	 * and {@link #shouldReRunOnThrowable(Throwable)}.
	 *
	 * @param params
	 * @throws Throwable
	 */
	abstract public Result onRun(RequestParams... params) throws Throwable;

	protected int getRetryLimit() {
		return retryTimes;
	}
	
	public IJobHandler getJobHandler(){
		return mJobHandler;
	} 	
	
	protected RequestParams[] params;
	
	/**
	 * 设置请求参数，当前请求参数可变，外部控制
	 * @param params
	 */
	public void setParms(RequestParams... params){
		// Null or empty input is ignored and the previous params are kept.
		if (params == null || params.length == 0) {
			return;
		}
		this.params=params;
	}
    public void cancel() {
        // The flag is set first, so safeRun and onCallback stop even while the removal and
        // onCancel are still running.
        isCancel = true;
        JobManagerUtils.removeJob(jobId);
        onCancel();
    }
    
	/**
	 * 执行的当前线程的优先级; @link{android.os.Process}
	 * @return {@link BaseJob#threadPriority}
	 */
	public int getThreadPriority() {
		return threadPriority;
	}
	
	public void setThreadPriority(int threadPriority) {
		this.threadPriority = threadPriority;
	}
	
	public boolean isPostResult() {
		return postResult;
	}
	public void setPostResult(boolean postResult) {
		this.postResult = postResult;
	}
}
