/*
 * Shows a dialog for the timer settings of one player, with its window mode taken from the player
 * session for that player id. The constructor stores the callback and the id, then initView sizes
 * the window, blocks cancelling on an outside touch, and hands the pingback statistics and the
 * callback to the bound TimerSettingView. Closing through dismiss, which the close button also
 * uses, detaches the callback from the view first; dismissDialog closes without detaching it.
 */
package org.teldetix.video.cartoon.timmer;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.timer.OnTimerSettingListener;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

import app.merch.PlayerSessionManager;

import org.teldetix.video.view.TimerSettingView;

import app.util6.ScreenUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

import app.globals.AppContext;

import com.velreren.video.child.pingback.PingbackSender;

public class SettingTimmerDialog extends BaseDialog {
    @BindView(R.id.timer_setting_view)
    TimerSettingView mTimerSettingView;

    private OnTimerSettingListener timerCallback;
    private final int playerId;

    public SettingTimmerDialog(Context context, int csrc, OnTimerSettingListener callback) {
        super(context, PlayerSessionManager.sharedInstance().getWindowMode2(csrc));
        timerCallback = callback;
        // Assigned before initView runs, because initView reads it through getRpage.
        playerId = csrc;
        initView();
    }

    @Override
    public void dismiss() {
        // Dropping the callback and the view's listener stops later view events from reaching the
        // caller once the dialog is gone.
        timerCallback = null;
        mTimerSettingView.setListener(null);
        super.dismiss();
    }

    /**
     * 代码初始化
     */
    protected void initView() {

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is 60% of the screen width times the scale, cut to an int: a width of 1080 at
        // scale 1.0 gives 648.
        layoutParams.width = (int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScale() * 0.6);
        layoutParams.height = (int) (AppContext.get().getResources().getDimension(R.dimen.setting_timer_dialog_height));
        getWindow().setAttributes(layoutParams);

        setCanceledOnTouchOutside(false);

        mTimerSettingView.setStatics(getRpage());

        mTimerSettingView.setListener(timerCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_setting_timer;
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.timer_close) {
            PingbackSender.send(PingbackSender.buildClick(getRpage(), "set", "dhw_close"));
            dismiss();
        }
    }

    public void dismissDialog() {
        super.dismiss();
    }

    /** The pingback statistics of the player the dialog was opened for. */
    private BabelStatics getRpage() {
        return PlayerSessionManager.sharedInstance().getBabelStatics(playerId);
    }

}
