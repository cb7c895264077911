/*
 * Runs on the UI thread to pass the fragment's current countdownSeconds to the listener's onTick.
 */
package app.cashier.ui2;

class TickRunnable implements Runnable {
    final CountdownTask countdownTask;

    TickRunnable(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        countdownTask.listener.onTick(countdownTask.fragment.countdownSeconds);
    }
}
