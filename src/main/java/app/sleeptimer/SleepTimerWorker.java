package app.sleeptimer;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * WorkManager worker that does no work and reports success straight away.
 */
public class SleepTimerWorker extends Worker {

    public SleepTimerWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns success without doing any work, so WorkManager does not retry it.
     */
    @Override
    public Result doWork() {
        return Result.success();
    }
}
