/*
 * Per-job summary of run count and average wait and execution times, set only in the constructor
 * and sorted from most runs to fewest.
 */
package org.velreren.basecore.jobquequ.monitor;

import android.support.annotation.NonNull;

public class JobStatByCount implements Comparable<JobStatByCount> {
    private String jobName;
    private int    jobCount;
    private float  avgWaitTime;
    private float  avgExcutionTime;

    @Override
    public String toString() {
        return "jobName='" + jobName + '\'' + ", jobCount=" + jobCount + ", avgWaitTime=" + avgWaitTime
                + ", avgExcutionTime=" + avgExcutionTime;
    }

    public JobStatByCount(String jobName, int jobCount, float avgWaitTime, float avgExcutionTime) {
        this.jobName = jobName;
        this.jobCount = jobCount;
        this.avgWaitTime = avgWaitTime;
        this.avgExcutionTime = avgExcutionTime;
    }

    @Override
    public int compareTo(@NonNull JobStatByCount jobStatByCount) {
        // Subtracting this count from the other one's gives descending order: counts 3 and 7 sort
        // as 7 then 3.
        return jobStatByCount.jobCount - jobCount;
    }
}
