package org.velreren.basecore.jobquequ;

import android.os.Looper;
import android.os.Message;

/**
 * The result handler of a {@link BaseJob}: results are delivered to the job's
 * {@link BaseJob#onCallback} on the main thread when the job asks for it or when the thread that
 * made the job has no looper, otherwise on the thread that made the job.
 */
class ClubRequestCallback extends DefaultJobHandler {

    private final BaseJob<?, ?> job;

    ClubRequestCallback(BaseJob<?, ?> job, boolean ensureToMain) {
        super(ensureToMain || Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.job = job;
    }

    @Override
    public void handleMessage(Message msg) {
        job.onCallback(msg.obj);
    }
}
