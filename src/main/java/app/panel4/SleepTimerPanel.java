/*
 * Presenter for the sleep-timer panel. It creates a SleepTimerView as its view and passes the
 * PlayerController on to it. It reports the controller's current sleep-timer value so the view can
 * mark the matching option.
 */
package app.panel4;

import android.app.Activity;
import android.view.ViewGroup;

import app.player4.PlayerController;

import com.iqiyi.videoview.player.ViewConfig;

import player.panel.BasePresenter;
import player.panel.PlayerViewCallback;

public class SleepTimerPanel extends BasePresenter<SleepTimerView> implements OptionSelectionListener {
    private PlayerController controller;

    public SleepTimerPanel(Activity activity, PlayerController playerController, ViewGroup parent, PlayerViewCallback callback, ViewConfig config) {
        super(activity, parent, callback, config);
        controller = playerController;
        presenter.setPlayerInfo(playerController);
    }

    @Override
    public SleepTimerView createPresenter(Activity mActivity, ViewGroup parentView, ViewConfig config) {
        return new SleepTimerView(mActivity, parentView, config);
    }

    public int getSelectedDelay() {
        // Returns -1 without a controller, the same value as the off row, so that row appears
        // selected.
        if (controller == null) {
            return -1;
        }
        return controller.getSleepTimer();
    }
}
