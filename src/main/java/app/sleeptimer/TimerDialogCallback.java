/*
 * Hooks TimerDialogController calls for player info, page type, and continue, stop, exit, dismiss
 * and auto-close events.
 */
package app.sleeptimer;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

public interface TimerDialogCallback {

    PlayerInfo getPlayerInfo();

    int getPageType();

    void onExit();

    void doDismiss();

    void onStopRequested();

    void onContinue();

    void onAutoClose();
}
