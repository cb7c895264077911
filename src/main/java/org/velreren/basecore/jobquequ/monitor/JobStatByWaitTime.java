/*
 * Mutable record of one job's name with its wait, execution and add times, ordered by wait time
 * alone with the longest first; JobMonitor.monitor accepts instances of it.
 */
package org.velreren.basecore.jobquequ.monitor;

import android.support.annotation.NonNull;

public class JobStatByWaitTime implements Comparable<JobStatByWaitTime> {
   private String jobName;
   private long   waitTime;
   private long   excutionTime;
   private long   addTime;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public long getExcutionTime() {
        return excutionTime;
    }

    public void setExcutionTime(long excutionTime) {
        this.excutionTime = excutionTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @Override
    public String toString() {
        // The add time is left out of the text, so only name, wait and execution time appear.
        return "jobName='" + jobName + '\'' + ", waitTime=" + waitTime + ", excutionTime=" + excutionTime;
    }

    @Override
    public int compareTo(@NonNull JobStatByWaitTime JobStatByWaitTime) {
        // Only waitTime decides order, so jobs with equal waits compare as 0 even when other times
        // differ; waits 5 and 12 sort as 12, 5.
        return Long.compare(JobStatByWaitTime.waitTime, waitTime);
    }
}
