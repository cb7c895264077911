/*
 * Shows a full-window sleep-timer prompt that counts down from 15 seconds and lets the user
 * continue playback or exit. showDialog builds the dialog, starts a CountdownHandler that rewrites
 * the message once a second, and then shows it. Continuing (by button or back key), exiting, or
 * reaching zero each send a pingback, call the matching TimerDialogCallback methods and end in
 * dismissDialog. dismissDialog clears activity and callback, so every report and log that reads
 * them runs before it. pauseCountdown and resumeCountdown stop and restart the ticks without
 * resetting the count.
 */
package app.sleeptimer;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.ScreenOrienUtils;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.dialog.AlertDialog2;

import logging.Logger2;
import com.velreren.video.child.R;
import org.teldetix.video.statistics.PingbackReporter;
import playback.stats.PingbackSender;

public class TimerDialogController {

    /**
     * activity and callback are set to null by dismissDialog; the countdown checks activity before
     * touching the dialog, so a tick that arrives after dismissal does nothing.
     */
    private Activity activity;
    /**
     * Created on the first startCountdown and kept afterwards, so pause and resume always act on
     * the same count.
     */
    private CountdownHandler timerHandler;
    private AlertDialog2 dialog;
    private TimerDialogCallback callback;

    public TimerDialogController(Activity activity, TimerDialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    // 构建对话框
    private void buildDialog(int topPadding) {
        dialog = new AlertDialog2.AlertDialog2Builder(activity)
                .setTitleRes(R.string.timer_dialog_title)
                .setPositiveButtonRes(R.string.timer_continue, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the pending tick first keeps the countdown from reaching zero
                        // and auto-closing while the continue path runs.
                        if (timerHandler != null) {
                            timerHandler.removeMessages(0);
                        }
                        if (callback != null) {
                            callback.onContinue();
                        }
                        PlayerSdkLog.d("PLAY_SDK_VIDEO_VIEW", " timer dialog cancel tv:", PlayerInfoUtils.getTvId(callback.getPlayerInfo()));
                        reportTimerAction("clock_continue");
                        dismissDialog();
                    }
                })
                .setNegativeButtonRes(R.string.timer_exit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Logger2.log("Timer", "mExit-click");
                        // The exit path calls onExit, then onStopRequested, then onAutoClose
                        // through notifyTimerEnd, which also dismisses. It reports clock_return,
                        // whereas reaching zero reports clock_auto_cls and never calls
                        // onStopRequested.
                        notifyExit();
                        reportTimerAction("clock_return");
                        if (timerHandler != null) {
                            timerHandler.removeMessages(0);
                        }
                        PlayerSdkLog.d("PLAY_SDK_VIDEO_VIEW", " timer dialog confirm tv:", PlayerInfoUtils.getTvId(callback.getPlayerInfo()));
                        if (callback != null) {
                            callback.onStopRequested();
                        }
                        notifyTimerEnd();
                    }
                }).build();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled like the continue button except that the pending tick is not
                // removed. That tick still fires once, but with activity cleared by dismissDialog
                // it neither updates the text nor posts another tick.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PlayerSdkLog.d("PLAY_SDK_VIDEO_VIEW", " timer dialog keyback tv:", PlayerInfoUtils.getTvId(callback.getPlayerInfo()));
                    if (callback != null) {
                        callback.onContinue();
                    }
                    reportTimerAction("clock_continue");
                    dismissDialog();
                    // Returning true consumes the back key, so the dialog's own cancel handling
                    // does not also run.
                    return true;
                }
                return false;
            }
        });
        // Top padding on the decor view pushes the content down by topPadding pixels inside the
        // full-size window set by adjustDialogWindow.
        dialog.getWindow().getDecorView().setPadding(0,topPadding,0,0);
        adjustDialogWindow();
        // FLAG_NOT_FOCUSABLE is applied to both the flags and the mask.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // startCountdown only queues the first tick on this thread's looper, so it is handled
        // after showDialog returns, when the dialog is already showing.
        startCountdown();
    }

    // 通知播放回调退出
    private void notifyExit() {
        if (callback != null) {
            callback.onExit();
        }
    }

    // 启动定时倒计时
    private void startCountdown() {
        if (timerHandler == null) {
            // The no-argument Handler binds to the calling thread's looper, so the first
            // showDialog has to run on a thread that has one, such as the main thread.
            timerHandler = new CountdownHandler(this);
        }
        // Reset on every build, so a second showDialog starts again at 15 rather than where the
        // previous countdown stopped.
        timerHandler.resetCountdown();
        timerHandler.sendEmptyMessage(0);
    }

    // 通知定时结束
    private void notifyTimerEnd() {
        // Shared by the exit button and the zero-count path; completeAndClose reaches it directly,
        // so all three end with onAutoClose followed by dismissal.
        if (callback != null) {
            callback.onAutoClose();
        }
        dismissDialog();
    }

    // 调整窗口大小
    private void adjustDialogWindow() {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the dialog window spans the full width and height of its parent.
        params.width = -1;
        params.height = -1;
        dialog.getWindow().setAttributes(params);
    }

    // 关闭对话框
    public void dismissDialog() {
        // Dismissal can throw IllegalArgumentException when the window is no longer attached. It
        // is caught so that doDismiss and the field clearing below still run.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {

        }
        if (callback != null) {
            callback.doDismiss();
        }
        activity = null;
        callback = null;
    }

    /**
     * Ends the prompt like the last step of the exit button, onAutoClose then dismissal, but
     * without onExit or a pingback. The pending tick is not removed, but it finds activity cleared
     * and stops.
     */
    public void completeAndClose() {
        notifyTimerEnd();
    }

    /**
     * Drops the pending tick but keeps remainingSeconds, so resumeCountdown continues from where
     * it stopped.
     */
    public void pauseCountdown() {
        if (timerHandler != null) {
            timerHandler.removeMessages(0);
        }
    }

    /**
     * Ticks at once with the current count. For example, paused when the next value was 7, it
     * shows 7 now and 6 a second later.
     */
    public void resumeCountdown() {
        if (timerHandler != null) {
            timerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Reads both activity and callback, so every caller invokes it before dismissDialog clears
     * them.
     */
    public void reportTimerAction(String action) {
        PingbackSender.sendClockPingback(ScreenOrienUtils.isFullScreenForPhone(activity), action, callback.getPageType());
    }

    public void showDialog(int topPadding) {
        buildDialog(topPadding);
        PlayerSdkLog.d("PLAY_SDK_VIDEO_VIEW", " timer showDialog tv:", PlayerInfoUtils.getTvId(callback.getPlayerInfo()));
        PingbackSender.sendShowPingback(PingbackReporter.resolvePageName(callback.getPageType()), "clock");
        dialog.show();
        // The window was made non-focusable before show(). Clearing the flag now lets it take
        // focus, and key events such as back reach the OnKeyListener only while it is focusable.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    // 倒计时Handler
    private static class CountdownHandler extends Handler {
        /**
         * Static and not final, so it is shared by every handler; remainingSeconds is set from it
         * at construction and on each resetCountdown.
         */
        private static int defaultSeconds = 15;
        private int remainingSeconds = defaultSeconds;
        /**
         * The controller is held only weakly, so messages still in the queue do not keep the
         * controller and its activity reachable.
         */
        private WeakReference<TimerDialogController> owner;

        public CountdownHandler(TimerDialogController controller) {
            owner = new WeakReference<>(controller);
        }

        // 重置倒计时
        public void resetCountdown() {
            remainingSeconds = defaultSeconds;
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner.get() == null) {
                return;
            }
            TimerDialogController controller = owner.get();
            if (msg.what == 0) {
                // Clearing any other queued tick first means an extra sendEmptyMessage from
                // resumeCountdown cannot leave two chains running and counting twice per second.
                removeMessages(0);
                // Starting from 15, the ticks show 15 down to 1, one per second; the tick after
                // the one showing 1 sees 0 and closes, about 15 seconds after the first.
                if (remainingSeconds > 0 && controller.dialog != null && controller.activity != null) {
                    controller.dialog.getMessageView().setText(controller.activity.getString(R.string.timer_countdown, "" + remainingSeconds));
                    remainingSeconds--;
                    sendEmptyMessageDelayed(0, 1000L);
                } else if (remainingSeconds == 0 && controller.callback != null) {
                    PlayerSdkLog.d("PLAY_SDK_VIDEO_VIEW", " timer countdown is over tv:", PlayerInfoUtils.getTvId(controller.callback.getPlayerInfo()));
                    controller.notifyExit();
                    controller.reportTimerAction("clock_auto_cls");
                    controller.notifyTimerEnd();
                }
            }
        }
    }
}
