/*
 * Wraps the switch query so that on completion, whether success or failure, its result is logged
 * and stored as MiuiAppWidgetUtils' cached switches.
 */
package app.player11;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class SwitchFutureTask extends FutureTask<SwitchData> {
    SwitchFutureTask(Callable<SwitchData> callable) {
        super(callable);
    }

    @Override
    protected void done() {
        // The task has already completed here, so this does not block; a failed query stores null.
        SwitchData result = (SwitchData) MiuiAppWidgetUtils.getTaskResult(this);
        Logger2.debug("MiuiAppWidgetUtils", "done, " + result);
        MiuiAppWidgetUtils.setSwitches(result);
    }
}
