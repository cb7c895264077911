/*
 * Timer job behind CashierBaseFragment.startCountdown. Each run lowers the fragment's
 * countdownSeconds and posts a tick to the UI thread while the count is above zero. At zero it
 * posts the close callback and then cancels and clears the fragment's countdown timer and task
 * itself.
 */
package app.cashier.ui2;

import java.util.TimerTask;

// Counts the fragment's countdown down once a second and stops itself at zero
class CountdownTask extends TimerTask {
    final CashierBaseFragment fragment;
    final CashierBaseFragment.CountdownListener listener;

    CountdownTask(CashierBaseFragment fragment, CashierBaseFragment.CountdownListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void run() {
        fragment.countdownSeconds--;
        if (fragment.countdownSeconds > 0) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new TickRunnable(this));
            }
        } else {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new CloseRunnable(this));
            }
            fragment.countdownTimer.cancel();
            fragment.countdownTimer = null;
            fragment.countdownTask.cancel();
            fragment.countdownTask = null;
        }
    }
}
