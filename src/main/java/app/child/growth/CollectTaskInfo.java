/*
 * Plain data holder for one collect task: theme, time limit, play time, a completion flag and a
 * background value. Only the first three fields have getters, and toString prints all five.
 */
package app.child.growth;

public class CollectTaskInfo {

    private String taskTheme;
    private String taskLimitTime;
    private String playTime;
    /**
     * complete and ipBg can only be set; outside toString nothing here reads them back.
     */
    private boolean complete;
    private String ipBg;

    public String getPlayTime() {
        return playTime;
    }

    public String getTaskLimitTime() {
        return taskLimitTime;
    }

    public String getTaskTheme() {
        return taskTheme;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setIpBg(String ipBg) {
        this.ipBg = ipBg;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setTaskLimitTime(String taskLimitTime) {
        this.taskLimitTime = taskLimitTime;
    }

    public void setTaskTheme(String taskTheme) {
        this.taskTheme = taskTheme;
    }


    @Override
    public String toString() {
        return "IPCollectTaskInfo{" +
                "task_theme='" + taskTheme + '\'' +
                ", task_limit_time='" + taskLimitTime + '\'' +
                ", playTime='" + playTime + '\'' +
                ", complete=" + complete +
                ", ipBg=" + ipBg +
                '}';
    }
}
