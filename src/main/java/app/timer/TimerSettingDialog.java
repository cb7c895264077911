/*
 * Player dialog for setting a timed close, built around a TimerSettingView. The constructor stores
 * the listener before setupWindow, which finds the views, sizes the window and passes the session
 * statistics and the listener to the view. dismiss detaches the listener from both before closing,
 * while dismissDialog closes without detaching.
 */
package app.timer;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import app.player.dialog.BaseDialog2;

import app.merch.PlayerSessionManager;

import org.teldetix.video.view.TimerSettingView;

import app.util6.ScreenUtils;

import com.velreren.video.child.R;



import app.globals.AppContext;

import app.pingback3.PingbackHelper;

/**
 * 播放器定时关闭对话框
 *
 *
 */
public class TimerSettingDialog extends BaseDialog2 {

    // 自定义view：设置定时的ViewGroup
    TimerSettingView timerView;
    private OnTimerSettingListener listener;

    public TimerSettingDialog(Context context, int sessionId, OnTimerSettingListener listener) {
        // Statistics come from the player session with this id and are later used for the close
        // pingback.
        super(context, PlayerSessionManager.sharedInstance().getBabelStatics(sessionId));
        // Must be set before setupWindow, which hands it to the view.
        this.listener = listener;
        setupWindow();
    }

    // 初始化视图
    private void initViews() {
        timerView = (TimerSettingView) findViewById(R.id.timerSettingView);
        findViewById(R.id.closeButton).setOnClickListener(this::onClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.timer_setting_dialog;
    }
    
    @Override
    public void dismiss() {
        listener = null;
        timerView.setListener(null);
        super.dismiss();
    }
    public void dismissDialog(){
        super.dismiss();
    }

    protected void setupWindow() {
        initViews();
        // 设置窗体大小
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is 60% of the screen width, for example 648 px on a 1080 px screen; height is a
        // fixed dimension resource.
        int dlgWidth = (int)(ScreenUtils.getInstance().getScreenWidth() * 0.6);
        int dlgHeight = (int)AppContext.getContext().getResources().getDimension(R.dimen.timerDialogHeight);
        layoutParams.width = dlgWidth;
        layoutParams.height = dlgHeight;
        getWindow().setAttributes(layoutParams);

        // 点击背景不响应
        setCanceledOnTouchOutside(false);
        timerView.setStatics(getStatics());
        timerView.setListener(listener);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.closeButton) {
            // The close pingback is sent before dismiss clears the listeners.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "set", "dhw_close"));
            dismiss();
        }
    }
}
