package app.peltetro.pay;

/**
 * Posted to the main thread to hand the updated data to the callback.
 * @see DelayedSkuCallbackTask
 */
class DelayedCallbackTask implements Runnable{
    final ApplyMarketingTask task;

    DelayedCallbackTask(ApplyMarketingTask task) {
        this.task=task;
    }

    @Override
    public void run() {
        // Runs on the main thread with the same data object updated in place.
        task.response.callback.onDataLoaded(task.response.data);
    }
}
