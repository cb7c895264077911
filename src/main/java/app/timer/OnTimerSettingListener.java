/*
 * Callback the timer dialog hands to its TimerSettingView for setting changes.
 */
package app.timer;

public interface OnTimerSettingListener {
    void onTimerSettingChanged(boolean isCancel);
}
