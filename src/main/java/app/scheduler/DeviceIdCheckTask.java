/*
 * Polls on the given handler until a device id is handled. Each run logs and stops if com1.h().c()
 * returns true. Otherwise it reads an id from com1.b().f() and, if the id is non-empty and not
 * "0", passes it to com1.h().b. If neither holds, the task reposts itself after its interval, and
 * every outcome is logged.
 */
package app.scheduler;

import android.os.Handler;
import android.text.TextUtils;

import com.apm.lite.com1;

import monitor.AdPresenter;

public class DeviceIdCheckTask extends ScheduledTask {

    DeviceIdCheckTask(Handler handler, long initialDelay, long interval) {
        super(handler, initialDelay, interval);
    }

    @Override
    public void run() {
        String msg;
        //如果已经完成，直接停止计时
        if (com1.h().c()) {
            msg = "[DeviceIdTask] did is done, stop check.";
        } else {
            String deviceId = com1.b().f();
            if (!TextUtils.isEmpty(deviceId) && !"0".equals(deviceId)) {
                com1.h().b(deviceId);
                msg = "[DeviceIdTask] did is " + deviceId;
            } else {
                //继续等待
                scheduleWithDelay(getInterval());
                msg = "[DeviceIdTask] did is null, continue check.";
            }
        }
        AdPresenter.log(msg);
    }
}
