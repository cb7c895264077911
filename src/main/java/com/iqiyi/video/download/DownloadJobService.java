/*
 * Lets the system job scheduler wake the download service. Each started job is queued, then starts
 * QiyiDownloadCenterService with the initDownloader and fromJobService extras, and is finished at
 * once with a request to reschedule. callJobFinished lets other code end the oldest queued job
 * without a reschedule, and onStopJob drops a job the system stops.
 */
package com.iqiyi.video.download;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import java.util.LinkedList;

import logging.LogHolder;
import passport.util.ExceptionLogger;

/**
 * 用于通过任务调度启动下载服务
 */
public class DownloadJobService extends JobService {
    /**
     * QiyiDownloadCenterService.startJobService schedules this service under this id, so
     * scheduling again replaces the earlier pending job instead of adding a second one.
     */
    public static final int DOWNLOAD_JOB_ID = 1111;
    private static final String TAG = "DownloadJobService";
    /**
     * Holds the parameters of started jobs in arrival order; entries leave only through
     * callJobFinished, which takes the oldest, or through onStopJob, which removes the stopped
     * one.
     */
    private final LinkedList<JobParameters> jobParamsMap = new LinkedList<>();

    /**
     * @return true:结束任务成功, false:无运行中任务
     */
    public boolean callJobFinished() {
        // poll gives null on an empty list, which yields the false result; a finished job is
        // passed false, so it is not rescheduled.
        JobParameters params = jobParamsMap.poll();
        if (params == null) {
            return false;
        }
        jobFinished(params, false);
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHolder.logDebug(TAG, "DownloadJobService  created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHolder.logDebug(TAG, "DownloadJobService  destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHolder.logDebug(TAG, "DownloadJobService  onStartCommand");
        // START_NOT_STICKY means the system does not recreate this service after its process is
        // killed.
        return START_NOT_STICKY;
    }

    /**
     * Returning true tells the scheduler that work is still going on, even though the finally
     * block has already called jobFinished.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        LogHolder.logDebug(TAG, "DownloadJobService on start job: " + params.getJobId());
        jobParamsMap.add(params);

        try {
            Intent intent = new Intent(this, QiyiDownloadCenterService.class);
            intent.putExtra("initDownloader", true);
            intent.putExtra("fromJobService", true);
            startService(intent);
        } catch (NullPointerException e) {
            ExceptionLogger.logException(e);
        } catch (SecurityException e) {
            ExceptionLogger.logException(e);
        } catch (IllegalStateException e) {
            ExceptionLogger.logException(e);
        } finally {
            // Runs whether or not startService threw one of the caught exceptions, and passes true
            // so the scheduler reschedules the job under its backoff policy.
            jobFinished(params, true);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogHolder.logDebug(TAG, "DownloadJobService on stop job: " + params.getJobId());
        // Returning true below asks the scheduler to reschedule the stopped job.
        jobParamsMap.remove(params);
        return true;
    }
}
