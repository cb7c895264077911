/*
 * Stores the orientation value that the owning web widget writes on each orientation change. While
 * that value is landscape, it consumes the back key and asks the hosting Activity for portrait
 * instead of passing the key on.
 */
package com.iqiyi.webcontainer.nativewidget.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.iqiyi.videoview.player.QiyiVideoView;

public class QYVideoViewNew extends QiyiVideoView {

    // 当前屏幕方向状态（Configuration.ORIENTATION_*），横屏即全屏
    private int playState = 0;

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public QYVideoViewNew(Context context) {
        super(context,true,false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 横屏全屏时按返回键先切回竖屏
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && playState == Configuration.ORIENTATION_LANDSCAPE) {
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Back is consumed even when the context is not an Activity. The stored value changes
            // only when the resulting orientation change reaches setPlayState through the widget's
            // onOrientationChanged.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }
}
