/*
 * Mutable holder pairing a job name with the time it was added, ordered so that sorting puts the
 * largest add time first.
 */
package org.velreren.basecore.jobquequ.monitor;

import android.support.annotation.NonNull;

public class AddTimeJobStat implements Comparable<AddTimeJobStat> {

   private String jobName;
   private long   addTime;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @Override
    public int compareTo(@NonNull AddTimeJobStat AddTimeJobStat) {
        // The arguments are swapped to give descending order: add times 100 and 200 sort as 200
        // then 100.
        return Long.compare(AddTimeJobStat.addTime, addTime);
    }

    @Override
    public String toString() {
        return "AddTimeJobStat{" +
                "jobName='" + jobName + '\'' +
                ", addTime=" + addTime +
                '}';
    }
}
