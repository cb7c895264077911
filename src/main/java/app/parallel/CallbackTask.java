/*
 * Wraps a Runnable as a BaseTask; execute runs it directly on whatever thread calls execute.
 */
package app.parallel;

import android.text.TextUtils;

/**
 * 把一个 {@link Runnable} 包装成任务执行。
 */

public class CallbackTask extends BaseTask {
    Runnable callback;

    public CallbackTask(Runnable callback) {
        super();
        this.callback = callback;
    }

    @Override
    String getProvideName() {
        // With no explicit name, the callback's toString names the task, or null when there is no
        // callback.
        if (TextUtils.isEmpty(name)) {
            return callback != null ? callback.toString() : null;
        }
        return super.getProvideName();
    }

    @Override
    public void execute() {
        callback.run();
    }
}
