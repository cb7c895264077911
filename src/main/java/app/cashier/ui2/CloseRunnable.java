/*
 * Runs on the UI thread to deliver the countdown's final close callback to the listener held by
 * the task.
 */
package app.cashier.ui2;

class CloseRunnable implements Runnable {
    final CountdownTask countdownTask;

    CloseRunnable(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        countdownTask.listener.close();
    }
}
