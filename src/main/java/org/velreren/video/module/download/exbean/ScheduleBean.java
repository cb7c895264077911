package org.velreren.video.module.download.exbean;

import java.io.Serializable;

/**
 * How the file task manager schedules a task: whether it may download on a mobile network, and
 * its group and own priority (higher first).
 */
public class ScheduleBean implements Serializable {

    public boolean allowDownloadInMobile;
    public int groupPriority;
    public int prority;

    @Override
    public String toString() {
        return "ScheduleBean{" +
                "allowDownloadInMobile=" + allowDownloadInMobile +
                ", groupPriority=" + groupPriority +
                ", prority=" + prority +
                '}';
    }
}
