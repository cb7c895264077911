/*
 * When run, reads a map from com1.b().d() and passes it, along with IpGridRenderer's params, to
 * com.apm.lite.runtime.nul.b().f. Any throwable from either step is swallowed, so a failed read
 * passes null. postStart schedules a runnable after 100 ms, and that runnable posts a new
 * ReportTask through TaskDispatcher. run never reschedules itself.
 */
package app.scheduler;

import android.content.Context;
import android.os.Handler;

import com.apm.lite.com1;

import java.util.Map;

import app.crash.TaskDispatcher;
import app.usercontrol.model.IpGridRenderer;

/**
 * 上报数据的任务
 */
public class ReportTask extends ScheduledTask {

    private static Runnable rescheduleRunnable = new Runnable() {
        @Override
        public void run() {
            TaskDispatcher.getInstance().getHandler().removeCallbacks(this);
            TaskDispatcher.getInstance().post(new ReportTask(TaskDispatcher.getInstance().getHandler(), 0L, 30000L, com1.m()));
        }
    };

    public ReportTask(Handler handler, long initialDelay, long interval, Context context) {
        super(handler, initialDelay, interval);
    }

    public static void postStart() {
        TaskDispatcher.getInstance().postDelayed(rescheduleRunnable, 100L);
    }

    @Override
    public void run() {
        Map<String, Object> data = null;
        try {
            data = com1.b().d();
        } catch (Throwable e) {
        }
        try {
            com.apm.lite.runtime.nul.b().f(data, IpGridRenderer.getParams());
        } catch (Throwable t) {
        }
    }
}
