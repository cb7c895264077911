package org.velreren.basecore.jobquequ;

import android.os.Handler;
import android.os.Looper;

/**
 * A job result handler bound to a looper: a result posted from the job's worker thread arrives
 * as a message on that looper's thread, where {@link #handleMessage} hands it on.
 */
public abstract class DefaultJobHandler extends Handler implements IJobHandler {

    protected DefaultJobHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void postResult(int what, Object result) {
        obtainMessage(what, result).sendToTarget();
    }
}
