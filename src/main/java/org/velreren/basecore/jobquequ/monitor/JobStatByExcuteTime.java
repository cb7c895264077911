/*
 * Mutable record of a job name and its execution time, ordered so that sorting lists the longest
 * execution time first.
 */
package org.velreren.basecore.jobquequ.monitor;

import android.support.annotation.NonNull;

public class JobStatByExcuteTime implements Comparable<JobStatByExcuteTime> {
   private String jobName;
   private long   excutionTime;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }


    public long getExcutionTime() {
        return excutionTime;
    }

    public void setExcutionTime(long excutionTime) {
        this.excutionTime = excutionTime;
    }

    @Override
    public String toString() {
        return "jobName='" + jobName + '\'' + ", excutionTime=" + excutionTime;
    }

    @Override
    public int compareTo(@NonNull JobStatByExcuteTime JobStatByExcuteTime) {
        // Comparing the other object's time against this one reverses natural order, so times 40
        // and 90 sort as 90, 40.
        return Long.compare(JobStatByExcuteTime.excutionTime, excutionTime);
    }
}
