/*
 * Shows an alarm-clock icon in its own non-focusable window through the Activity's WindowManager,
 * placed near the bottom-left of the parent's on-screen position. It works only when the parent's
 * context is an Activity; otherwise show logs the reason and returns. Each show call re-adds the
 * icon at the current position. It uses no presenter.
 */
package com.iqiyi.video.qyplayersdk.debug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import app.screen.DensityUtil;

import org.teldetix.video.resource.PlayerResourceUtils;

public class ScreenRecordEndView implements IDebugInfoContracts.IView {
    private static final String TAG = "ScreenRecordEndView";
    private ViewGroup mParent;
    private ImageView mRecordEndImg;
    private Activity mActivity;

    public ScreenRecordEndView(ViewGroup parent) {
        this.mParent = parent;
        initView(parent);
    }

    /**
     * mActivity and mRecordEndImg are set only when the context is an Activity, so both stay null
     * in any other case.
     */
    private void initView(ViewGroup parent) {
        Context context = parent.getContext();
        if (context instanceof Activity) {
            mActivity = (Activity) context;
            mRecordEndImg = new ImageView(context);
            mRecordEndImg.setBackgroundResource(PlayerResourceUtils.getDrawableId("qiyi_sdk_player_debug_alarm_clock"));
        }
    }

    @Override
    public void show(Object obj) {
        if (mActivity == null || mRecordEndImg == null) {
            PlayerSdkLog.i("PLAY_SDK", TAG, "; couldn't show screen record end alarm clock view, reason: mActivity=", mActivity);
            return;
        }

        // The two zeros are the window type and flags arguments, and both are replaced on the next
        // lines.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, PixelFormat.TRANSPARENT);

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;

        // getLocationOnScreen fills in [x, y], and only the y value is used below.
        int[] locations = new int[2];
        mParent.getLocationOnScreen(locations);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The offset is a raw pixel value, not converted from dp.
        layoutParams.x = 10;
        // Vertical offset: parent screen top plus its height, minus 32dp, so the icon sits near
        // the player's lower edge.
        layoutParams.y = locations[1] + mParent.getHeight() - DensityUtil.dpToPx(32);

        // WindowManager throws if a view it already holds is added again, so an attached icon is
        // removed before it is re-added.
        if(mRecordEndImg.getParent() != null) {
            hide();
        }
        mActivity.getWindowManager().addView(mRecordEndImg, layoutParams);
    }

    @Override
    public void hide() {
        // Once release has nulled mActivity, this does nothing.
        if (mActivity != null) {
            mActivity.getWindowManager().removeView(mRecordEndImg);
        }
    }

    @Override
    public void release() {
        this.mActivity = null;
        this.mRecordEndImg = null;
        this.mParent = null;
    }

    @Override
    public void setPresenter(IDebugInfoContracts.IPresenter pPresenter) {
        // do nothing
    }
}
